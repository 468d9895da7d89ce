/*
 * Builds the home screen's three game buttons, labelled in French when the "Language" preference
 * "lang" is "fr" and in English otherwise, and opens the help pager on top while the first-start
 * flag is unset or true. A tap turns the button into a game code, stores it as "game" in the
 * "Game" preferences and starts the assistant that assistant() picks for that code. The connection
 * screen calls assistant() as well, so both routes open the same screen for a given code.
 */
package com.aldavio.wargaming.Avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.WordofShip.WorldofWarshipsassistant;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.worldoftanksassistant;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.worldofwarplanesassistant;
import com.aldavio.wargaming.Helper.HelperPageViewer;
import com.aldavio.wargaming.R;

/**
 * Home screen: the first start opens the help, then the player picks one of the three games,
 * which is stored in the "Game" preferences and opens that game's assistant.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    // WN8 bands and comparison colours, read by the adapters
    public static int redColor = Color.parseColor("#E53935");
    public static int orangeColor = Color.parseColor("#FB8C00");
    public static int greenColor = Color.parseColor("#43A047");
    public static int bleuColor = Color.parseColor("#1E88E5");
    public static int purpelColor = Color.parseColor("#8E24AA");
    public static int whiteColor = Color.parseColor("#FFFFFF");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The flag defaults to true, so a device that never stored it opens the help. This screen
        // still builds its buttons underneath, and the player sees them once the help is left.
        if (getSharedPreferences(HelperPageViewer.Prefence_filename, MODE_PRIVATE).getBoolean("my_first_time", true)) {
            startActivity(new Intent(this, HelperPageViewer.class));
        }
        boolean fr = getSharedPreferences("Language", MODE_PRIVATE).getString("lang", "").equals("fr");
        ((TextView) findViewById(R.id.textChooseGame)).setText(fr ? "Choisissez votre jeu" : "Choose your game");
        // Labels and ids are paired by index, labels[i] going on ids[i], so both arrays must keep
        // the tanks, ships, planes order.
        String[] labels = fr ? new String[]{"Chars", "Navires", "Avions"} : new String[]{"Tanks", "Warships", "Warplanes"};
        int[] ids = {R.id.buttonTanks, R.id.buttonShips, R.id.buttonPlanes};
        for (int i = 0; i < ids.length; i++) {
            Button button = (Button) findViewById(ids[i]);
            button.setText(labels[i]);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the tanks or ships button falls through to "wowp", so only the three
        // buttons registered above should reach this listener.
        String game = v.getId() == R.id.buttonTanks ? "wot" : v.getId() == R.id.buttonShips ? "wows" : "wowp";
        getSharedPreferences("Game", MODE_PRIVATE).edit().putString("game", game).apply();
        startActivity(new Intent(this, assistant(game)));
    }

    /** The assistant of a game as the "Game" preferences store it. */
    static Class<?> assistant(String game) {
        // Any code other than "wows" or "wowp", including the default "wot", gives the tanks
        // assistant; a null code throws here.
        if (game.equals("wows"))
            return WorldofWarshipsassistant.class;
        if (game.equals("wowp"))
            return worldofwarplanesassistant.class;
        return worldoftanksassistant.class;
    }
}
