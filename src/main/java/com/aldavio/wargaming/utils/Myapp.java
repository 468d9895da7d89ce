package com.aldavio.wargaming.utils;

import android.app.Application;

import com.aldavio.wargaming.R;
import com.parse.Parse;

/**
 * The application: holds whether an account is connected, starting from the stored "user"
 * preference "login", and sets up Parse, the messages backend, once.
 */
public class Myapp extends Application {
    static Myapp app;
    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        connected = getSharedPreferences("user", MODE_PRIVATE).getBoolean("login", false);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
