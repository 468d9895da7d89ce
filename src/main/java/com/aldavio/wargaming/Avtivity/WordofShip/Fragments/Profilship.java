/*
 * Shows the signed-in player's World of Warships profile as a list of statistics, with the
 * nickname above it. onCreateView reads the account id from the "user" preferences and starts
 * Asycjoueurs. The task's background step calls parseJsonTeachers, which fetches the account data
 * and caches it in Profilship.txt, or reads that cache when offline. It then fills nickname and
 * statlist through the French or English builder. onPostExecute runs after that step finishes and
 * binds statlist and nickname to the views, so these fields carry the results from the background
 * work to the UI.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AllStatistiquesAdapter;
import com.aldavio.wargaming.entites.Statistique;
import com.aldavio.wargaming.utils.FileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class Profilship extends Fragment {
    ListView profil;
    TextView nicknam;
    SharedPreferences user;
    SharedPreferences languagePrefs;
    /**
     * Both the network check and the Profilship.txt cache go through this helper.
     */
    FileManager file = new FileManager();
    String id;
    String nickname;
    /**
     * PvP wins and losses and the derived win percentage, written by whichever builder runs.
     */
    int victoire;
    int defaite;
    int moyenne;
    /**
     * Rows for the adapter, appended by the builders in a fixed order, at most ten per call.
     */
    ArrayList<Statistique> statlist = new ArrayList<Statistique>();

    public Profilship() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profilship, container, false);
        profil = (ListView) rootView.findViewById(R.id.profilship);
        nicknam = (TextView) rootView.findViewById(R.id.nameprofil);
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // An absent "id_c" gives "", so the lookup by id in parseJsonTeachers finds no account and
        // no rows are built.
        id = user.getString("id_c", "");
        new Asycjoueurs().execute();
        return rootView;
    }

    void parseJsonTeachers() {
        try {
            JSONObject jsonObject2;
            // Online: fetch and cache the profile; offline: read the cached copy
            if (file.isNetworkAvailable(getContext())) {
                // The account id goes into the URL as it is, and the language parameter is fixed;
                // the chosen UI language only changes the row labels.
                String myURL2 = "http://api.worldofwarships.eu/wows/account/info/?application_id=YOUR_APPLICATION_ID&language=fr&account_id=" + id;
                URL url2 = new URL(myURL2);
                HttpURLConnection connection2 = (HttpURLConnection) url2.openConnection();
                connection2.connect();
                InputStream inputStream2 = connection2.getInputStream();
                String result2 = InputStreamOperations.InputStreamToString(inputStream2);
                // Every online fetch overwrites the cache, so offline mode shows the last profile
                // fetched.
                file.CreatFile("Profilship.txt", result2);
                jsonObject2 = new JSONObject(result2);
            } else
                jsonObject2 = new JSONObject(file.ReadFile("Profilship.txt"));
            // The account's data sits under "data", keyed by the account id as a string.
            JSONObject all = jsonObject2.getJSONObject("data").getJSONObject(id);
            if (languagePrefs.getString("lang", "").equals("fr"))
                AllStatistiques(all);
            else
                AllStatistiquesen(all);
        } catch (Exception e) {
            // Any failure in fetching, reading or lookup ends here quietly; onPostExecute still
            // runs and binds whatever statlist holds.
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    class Asycjoueurs extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs the network and file work off the UI thread, and the builders it reaches write
            // the fields that onPostExecute reads.
            parseJsonTeachers();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            profil.setAdapter(new AllStatistiquesAdapter(getActivity(), R.layout.one_item_all_statistiques, statlist, Color.parseColor("#7F8C94")));
            // nickname is still null if no builder ran, and the TextView then shows empty text.
            nicknam.setText(nickname);
            super.onPostExecute(result);
        }
    }

    void AllStatistiquesen(JSONObject all) {
        try {
            // A missing field throws and ends the method; rows added before it stay, and those
            // after it are skipped.
            nickname = all.getString("nickname");
            victoire = all.getJSONObject("statistics").getJSONObject("pvp").getInt("wins");
            defaite = all.getJSONObject("statistics").getJSONObject("pvp").getInt("losses");
            Statistique A1;
            // With no battles there is no rate, so the row shows "-" instead of dividing by zero.
            if (victoire == 0 && defaite == 0) {
                A1 = new Statistique("Win rate", "-", "win");
                statlist.add(A1);
            } else {
                // Integer division truncates: 7 wins and 3 losses give 700 / 10 = 70, shown as
                // "70%", while 2 wins and 1 loss give 200 / 3 = 66. Draws are not counted in the
                // denominator.
                moyenne = (int) (victoire * 100 / (victoire + defaite));
                A1 = new Statistique("Win rate", String.valueOf(moyenne) + "%", "win_wos");
                statlist.add(A1);
            }
            // The remaining values are read with getString, so they are shown as their JSON text
            // without any number formatting.
            Statistique A2 = new Statistique("Leveling points", all.getString("leveling_points"), "xp_wos");
            statlist.add(A2);
            Statistique A3 = new Statistique("Leveling tier", all.getString("leveling_tier"), "leveling_wos");
            statlist.add(A3);
            Statistique A4 = new Statistique("Battles fought", all.getJSONObject("statistics").getString("battles"), "battles_wos");
            statlist.add(A4);
            Statistique A5 = new Statistique("Miles travelled", all.getJSONObject("statistics").getString("distance"), "mile_wos");
            statlist.add(A5);
            Statistique A6 = new Statistique("Base capture points", all.getJSONObject("statistics").getJSONObject("pvp").getString("capture_points"), "captured_wos");
            statlist.add(A6);
            Statistique A7 = new Statistique("Base defense points", all.getJSONObject("statistics").getJSONObject("pvp").getString("dropped_capture_points"), "dropped_wos");
            statlist.add(A7);
            Statistique A8 = new Statistique("Damage dealt", all.getJSONObject("statistics").getJSONObject("pvp").getString("damage_dealt"), "damageDealt_wos");
            statlist.add(A8);
            Statistique A9 = new Statistique("Draws", all.getJSONObject("statistics").getJSONObject("pvp").getString("draws"), "null_wos");
            statlist.add(A9);
            Statistique A10 = new Statistique("Warships destroyed", all.getJSONObject("statistics").getJSONObject("pvp").getString("frags"), "frags_wos");
            statlist.add(A10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same rows, in the same order and with the same third values, as
     * AllStatistiquesen, but with French labels; a change to one list needs the same change in the
     * other.
     */
    void AllStatistiques(JSONObject all) {
        try {
            nickname = all.getString("nickname");
            victoire = all.getJSONObject("statistics").getJSONObject("pvp").getInt("wins");
            defaite = all.getJSONObject("statistics").getJSONObject("pvp").getInt("losses");
            Statistique A1;
            if (victoire == 0 && defaite == 0) {
                A1 = new Statistique("Taux de victoire", "-", "win");
                statlist.add(A1);
            } else {
                moyenne = (int) (victoire * 100 / (victoire + defaite));
                A1 = new Statistique("Taux de victoire", String.valueOf(moyenne) + "%", "win_wos");
                statlist.add(A1);
            }
            Statistique A2 = new Statistique("Experience", all.getString("leveling_points"), "xp_wos");
            statlist.add(A2);
            Statistique A3 = new Statistique("Niveau", all.getString("leveling_tier"), "leveling_wos");
            statlist.add(A3);
            Statistique A4 = new Statistique("Batailles menées", all.getJSONObject("statistics").getString("battles"), "battles_wos");
            statlist.add(A4);
            Statistique A5 = new Statistique("miles parcourus", all.getJSONObject("statistics").getString("distance"), "mile_wos");
            statlist.add(A5);
            Statistique A6 = new Statistique("Points de capture de base", all.getJSONObject("statistics").getJSONObject("pvp").getString("capture_points"), "captured_wos");
            statlist.add(A6);
            Statistique A7 = new Statistique("Points de défence de base", all.getJSONObject("statistics").getJSONObject("pvp").getString("dropped_capture_points"), "dropped_wos");
            statlist.add(A7);
            Statistique A8 = new Statistique("Dégâts causés", all.getJSONObject("statistics").getJSONObject("pvp").getString("damage_dealt"), "damageDealt_wos");
            statlist.add(A8);
            Statistique A9 = new Statistique("Partie nulle", all.getJSONObject("statistics").getJSONObject("pvp").getString("draws"), "null_wos");
            statlist.add(A9);
            Statistique A10 = new Statistique("unité détruites", all.getJSONObject("statistics").getJSONObject("pvp").getString("frags"), "frags_wos");
            statlist.add(A10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
