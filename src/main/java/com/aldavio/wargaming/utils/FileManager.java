package com.aldavio.wargaming.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.aldavio.wargaming.InputStreamOperations;

/**
 * The offline cache: the raw API answers are kept as files in the application's files folder and
 * read back when there is no network.
 */
public class FileManager {

    /**
     * A fragment that is not attached gives a null context; the application's own then answers.
     */
    public boolean isNetworkAvailable(Context context) {
        Context c = context != null ? context : Myapp.app;
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void CreatFile(String name, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(Myapp.app.getFilesDir(), name));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public String ReadFile(String name) throws IOException {
        return InputStreamOperations.InputStreamToString(new FileInputStream(new File(Myapp.app.getFilesDir(), name)));
    }

    /**
     * Deletes every cached answer.
     */
    public void clearApplicationData(Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
