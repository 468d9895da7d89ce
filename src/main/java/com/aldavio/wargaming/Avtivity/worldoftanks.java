/*
 * Connects a player's account. The trimmed nickname is searched through the account/list endpoint
 * of the game stored in the "Game" preferences, and a background task picks the first result whose
 * nickname equals it, ignoring case. On a match, onPostExecute stores the nickname and account id
 * in the "user" preferences with login set, marks the application connected, starts the game's
 * assistant through MainActivity.assistant and finishes, so Back does not return here. No match or
 * a failed request puts a not-found message in the status text instead.
 */
package com.aldavio.wargaming.Avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.utils.Myapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Connects an account of the chosen game: the nickname is looked up through the game API's
 * account/list; on a match the account is stored in the "user" preferences and the game's
 * assistant opens.
 */
public class worldoftanks extends AppCompatActivity {
    /**
     * Written on connection; VehiclesFragment reads "id_c" and ListMessages reads "name" from this
     * same file.
     */
    SharedPreferences user;
    SharedPreferences languagePrefs;
    /**
     * Read once in onCreate and defaulting to "wot"; both the lookup URL and the assistant opened
     * depend on it.
     */
    String game;
    EditText nickname;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldoftanks);
        user = getSharedPreferences("user", MODE_PRIVATE);
        languagePrefs = getSharedPreferences("Language", MODE_PRIVATE);
        game = getSharedPreferences("Game", MODE_PRIVATE).getString("game", "wot");
        nickname = (EditText) findViewById(R.id.editNickname);
        status = (TextView) findViewById(R.id.textConnectStatus);
        Button connect = (Button) findViewById(R.id.buttonConnect);
        if (isFrench()) {
            ((TextView) findViewById(R.id.textNickname)).setText("Votre pseudo :");
            connect.setText("Se connecter");
        } else {
            ((TextView) findViewById(R.id.textNickname)).setText("Your nickname:");
            connect.setText("Connect");
        }
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a nickname of only spaces counts as empty and sends no request.
                String name = nickname.getText().toString().trim();
                if (name.length() == 0) {
                    status.setText(isFrench() ? "Entrez votre pseudo" : "Enter your nickname");
                } else {
                    new AsycConnexion().execute(name);
                }
            }
        });
    }

    /**
     * Reads the preference on each call, so status messages follow the current language setting.
     */
    boolean isFrench() {
        return languagePrefs.getString("lang", "").equals("fr");
    }

    /**
     * Codes other than "wows" and "wowp" use the tanks API, which matches the tanks fallback in
     * MainActivity.assistant.
     */
    String accountListUrl() {
        if (game.equals("wows"))
            return "http://api.worldofwarships.eu/wows/account/list/?application_id=YOUR_APPLICATION_ID&search=";
        if (game.equals("wowp"))
            return "http://api.worldofwarplanes.eu/wowp/account/list/?application_id=YOUR_APPLICATION_ID&search=";
        return "http://api.worldoftanks.eu/wot/account/list/?application_id=YOUR_APPLICATION_ID&search=";
    }

    /**
     * Returns the matching account (nickname, account_id), or null when none matches or the
     * lookup fails.
     */
    class AsycConnexion extends AsyncTask<String, Void, JSONObject> {
        /**
         * Kept so that onPostExecute can quote the searched name in the not-found message.
         */
        String name;

        @Override
        protected JSONObject doInBackground(String... params) {
            name = params[0];
            try {
                // URL-encoding keeps spaces and symbols in the nickname from breaking the query;
                // for example "a b" is sent as "a+b".
                HttpURLConnection connection = (HttpURLConnection) new URL(accountListUrl() + URLEncoder.encode(name, "UTF-8")).openConnection();
                connection.connect();
                JSONArray accounts = new JSONObject(InputStreamOperations.InputStreamToString(connection.getInputStream())).getJSONArray("data");
                // The answer may list several accounts. Only one whose nickname equals the typed
                // name, ignoring case, is accepted, and the first such account wins.
                for (int i = 0; i < accounts.length(); i++) {
                    if (accounts.getJSONObject(i).getString("nickname").equalsIgnoreCase(name)) {
                        return accounts.getJSONObject(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on no match, on a network error or on an answer without a data array, and
            // all three are reported the same way.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject account) {
            if (account == null) {
                status.setText(isFrench() ? "Pas de joueur trouvez avec le nom '" + name + "'" : "No player found with name '" + name + "'");
                return;
            }
            // optString gives "" instead of throwing when a field is missing, and a numeric
            // account_id is stored in its string form.
            user.edit().putString("name", account.optString("nickname"))
                    .putString("id_c", account.optString("account_id"))
                    .putBoolean("login", true).apply();
            ((Myapp) getApplication()).setConnected(true);
            startActivity(new Intent(worldoftanks.this, MainActivity.assistant(game)));
            finish();
        }
    }
}
