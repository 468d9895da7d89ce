/*
 * Shows a grid of battle achievements that switches between the full catalogue and the ones the
 * signed-in player has earned. Each load runs as an AsyncTask. onPreExecute clears the shared list
 * and hides the toggle button, doInBackground fetches JSON (or reads cached text files when
 * offline) and fills the list, and onPostExecute binds a new adapter and records in type which
 * view is showing. The button reads type to choose the next loader, and tapping a grid cell opens
 * a popup activity with that entry's fields. The account id comes from the "user" preferences and
 * the language from "Language".
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.aldavio.wargaming.Avtivity.WordofShip.Popup.AchivementPopopWoS;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AchivementAdapter;
import com.aldavio.wargaming.entites.Achivement;
import com.aldavio.wargaming.utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class AchivementWoSFragment extends Fragment {

    GridView Achivments;
    AchivementAdapter AchAdapter;
    FileManager file = new FileManager();
    Button buttonAch;
    /**
     * id is the player's account id, read in onCreateView. type is null until the first load
     * finishes, and then holds "AllAchivments" or "MyAchivments".
     */
    String id, type;
    SharedPreferences user, languagePrefs;
    /**
     * Shared by the loaders and the adapter: it is cleared on the main thread, filled on a worker
     * thread, then handed to a new adapter, and grid positions index into it.
     */
    ArrayList<Achivement> ach = new ArrayList<>();
    ProgressBar progress;

    /**
     * Only these eighteen keys of the "battle" section are shown, and the grid follows the array's
     * order.
     */
    String[] id_ach = {"RETRIBUTION", "WARRIOR", "DOUBLE_KILL", "FIRST_BLOOD", "ARSONIST", "LIQUIDATOR", "MAIN_CALIBER", "HEADBUTT", "INSTANT_KILL", "FIREPROOF", "DREADNOUGHT", "ONE_SOLDIER_IN_THE_FIELD", "UNSINKABLE", "WITHERING", "SUPPORT", "CLEAR_SKY", "ATBA_CALIBER", "DETONATED"};

    public AchivementWoSFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_achivment_wow, container, false);
        user = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        languagePrefs = this.getActivity().getSharedPreferences("Language", this.getActivity().MODE_PRIVATE);
        // Empty when no account is stored; that empty value then goes into the account request and
        // the key lookup in AccountAchivment.
        id = user.getString("id_c", "");
        Achivments = (GridView) rootView.findViewById(R.id.achivmentsgrid);
        progress = (ProgressBar) rootView.findViewById(R.id.achivmentProgressSpiner);
        buttonAch = (Button) rootView.findViewById(R.id.btnAchivments);
        // execute runs onPreExecute at once on this thread, so the button is already hidden before
        // its listener is set below. The first load always shows the player's own list.
        new AsycMyAchivments().execute();

        buttonAch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type names the view now shown, so a click loads the other view and labels the
                // button with the view it will switch back to. While type is still null, the else
                // branch reloads the player's list.
                if ("MyAchivments".equals(type)) {
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("My Achivments");
                    new AsycAllAchivments().execute();
                } else {
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("All Achivments");
                    new AsycMyAchivments().execute();
                }
            }
        });
        Achivments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // open the popup with the clicked achievement's details
                Intent i = new Intent(getActivity(), AchivementPopopWoS.class);
                // position indexes ach, the list the adapter was built from after it was filled,
                // so the same index picks the same entry.
                i.putExtra("Description", ach.get(position).getDescription());
                i.putExtra("Condition", ach.get(position).getCondition());
                i.putExtra("image", ach.get(position).getImage());
                i.putExtra("nom", ach.get(position).getName());
                startActivity(i);
            }
        });
        return rootView;
    }

    void AllAchivments() {
        try {
            JSONObject data;

            // Online, the response is saved to a cache file before parsing, so a later offline
            // call can read the same text. If the cached text does not parse, the catch ends the
            // call with ach left empty.
            if (file.isNetworkAvailable(getContext())) {
                String myurl;
                // Any stored language other than "fr", including none, requests English text.
                if (languagePrefs.getString("lang", "").equals("fr"))
                    myurl = "http://api.worldofwarships.eu/wows/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                else
                    myurl = "http://api.worldofwarships.eu/wows/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                final String result = InputStreamOperations.InputStreamToString(is);
                file.CreatFile("AllAchivmentWoS.txt", result);
                data = new JSONObject(result);
            } else
                data = new JSONObject(file.ReadFile("AllAchivmentWoS.txt"));

            // A key missing from data.battle makes getJSONObject throw. The catch then ends the
            // loop, and the entries already added stay in ach.
            for (int j = 0; j < id_ach.length; j++) {

                JSONObject c = data.getJSONObject("data").getJSONObject("battle").getJSONObject(id_ach[j]);
                Achivement achi = new Achivement(c.getString("name"), c.getString("image"), c.getString("description"), "");
                ach.add(achi);
            }
        } catch (Exception ex) {
            // Errors are only logged; the task still returns, and onPostExecute shows whatever ach
            // holds.
            ex.printStackTrace();
        }
    }

    void MyAchivments() {
        try {
            JSONObject data;
            if (file.isNetworkAvailable(getContext())) {
                String myurl;

                if (languagePrefs.getString("lang", "").equals("fr"))
                    myurl = "http://api.worldofwarships.eu/wows/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                else
                    myurl = "http://api.worldofwarships.eu/wows/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                final String result = InputStreamOperations.InputStreamToString(is);
                // The catalogue is cached under a different file name than in AllAchivments, so
                // each view keeps its own offline copy.
                file.CreatFile("MyAchivmentsWoS.txt", result);
                data = new JSONObject(result);
                // The account file is refreshed only on this online path; offline, the loop below
                // reads whatever AccountAchivmentWoS.txt was last written.
                AccountAchfile();
            } else
                data = new JSONObject(file.ReadFile("MyAchivmentsWoS.txt"));

            // Keeps the id_ach order while dropping keys the player's data lacks.
            for (int j = 0; j < id_ach.length; j++) {
                // Membership is a key lookup in the player's "battle" object. That text is re-read
                // from the file for each key.
                if (new JSONObject(AccountAchivment()).has(id_ach[j])) {
                    JSONObject c = data.getJSONObject("data").getJSONObject("battle").getJSONObject(id_ach[j]);
                    Achivement achi = new Achivement(c.getString("name"), c.getString("image"), c.getString("description"), "");
                    ach.add(achi);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //recuperation de tous les acchivement du joueur
    String AccountAchivment() {
        JSONObject data;
        // Stays null if the file is missing, does not parse, or has no entry under id.
        String battle = null;
        try {
            data = new JSONObject(file.ReadFile("AccountAchivmentWoS.txt"));
            data = data.getJSONObject("data");
            // getString on a nested object returns its JSON text, which MyAchivments parses again
            // to test keys.
            battle = data.getJSONObject(id).getString("battle");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return battle;
    }

    //creation du fichier qui contient les achivements du joueur
    void AccountAchfile() throws IOException {
        // Without a network nothing is written, so the previous file, if any, stays in use.
        if (file.isNetworkAvailable(getContext())) {
            String myurl = "http://api.worldofwarships.eu/wows/account/achievements/?application_id=YOUR_APPLICATION_ID&account_id=" + id;
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            final String result = InputStreamOperations.InputStreamToString(is);
            // AccountAchivment reads this file; it is overwritten on each online load of the
            // player's view.
            file.CreatFile("AccountAchivmentWoS.txt", result);
        }
    }

    //chargement de tous les achivements
    class AsycAllAchivments extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Clears again after the click handler did, so this task never adds to a stale list.
            ach.clear();
            // With the button hidden, a second load cannot start while this one fills ach.
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread and fills ach in place; the null result is not used.
            AllAchivments();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // A new adapter is built each time over the refilled list.
            AchAdapter = new AchivementAdapter(getActivity(), R.layout.one_item_achivement, ach, Color.parseColor("#8A8B7D"), Color.parseColor("#1C2834"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            Achivments.setVisibility(View.VISIBLE);
            // type is set only after a load completes, and the button's next click reads it.
            type = "AllAchivments";
            buttonAch.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }

    //chargement de mes achivements
    class AsycMyAchivments extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ach.clear();
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            // The catalogue request and the account-file request both run here, on the worker
            // thread.
            MyAchivments();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            AchAdapter = new AchivementAdapter(getActivity(), R.layout.one_item_achivement, ach, Color.parseColor("#8A8B7D"), Color.parseColor("#1C2834"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            Achivments.setVisibility(View.VISIBLE);
            // Marks the player's view as shown, so the next click loads the full catalogue.
            type = "MyAchivments";
            buttonAch.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }


}
