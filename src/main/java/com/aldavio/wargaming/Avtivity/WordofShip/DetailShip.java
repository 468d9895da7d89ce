/*
 * Shows the details of one ship whose id arrives in the fragment arguments under "id".
 * onCreateView stores the "Language" preferences in a static field and then starts AsycAllStat. On
 * a background thread, parseJsonAllStat fetches the ship's encyclopedia entry in French or
 * English, and AllStatistiques turns it into TankDetail rows appended to detailShip. onPostExecute
 * then binds those rows to the ListView on the UI thread. languagePrefs must be set before the
 * task starts, because both parse methods read it.
 */
package com.aldavio.wargaming.Avtivity.WordofShip;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.DetailTanksAdapter;
import com.aldavio.wargaming.entites.TankDetail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DetailShip extends Fragment implements AdapterView.OnItemSelectedListener{
    /**
     * Empty when the argument is missing; it is appended raw to the query string and reused as the
     * key under "data".
     */
    String id;
    ListView ships;
    /**
     * Static, so every instance shares it; it is assigned on the UI thread before the task starts
     * and read later on the background thread.
     */
    public static SharedPreferences languagePrefs;
    /**
     * Written on the background thread and read by onPostExecute. Rows are only ever appended, so
     * a second run in the same instance would add a second set.
     */
    ArrayList<TankDetail>detailShip=new ArrayList<>() ;

    public DetailShip() {
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detailship, container, false);

        ships=rootView.findViewById(R.id.detailship);

        // getArguments() must not be null here; ListWar always supplies a Bundle holding "id".
        id = getArguments().getString("id", "");
        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        // Started only after languagePrefs is set, since both parse methods dereference it.
        new AsycAllStat().execute();
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Uses French only when "lang" equals "fr"; any other value, including a missing key, takes
     * the English branch, and the two branches differ only in that query parameter. Any failure
     * (network, HTTP, JSON) is printed and swallowed, so detailShip may end up empty and the list
     * shows no rows.
     */
    void parseJsonAllStat() {
        try {
            if (languagePrefs.getString("lang","").equals("fr")) {
                String myURL2= "http://api.worldofwarships.eu/wows/encyclopedia/ships/?application_id=YOUR_APPLICATION_ID&language=fr&ship_id="+id;
                URL url2 = new URL(myURL2);
                HttpURLConnection connection2 = (HttpURLConnection) url2.openConnection();
                connection2.connect();
                InputStream inputStream2 = connection2.getInputStream();
                String result2 = InputStreamOperations.InputStreamToString(inputStream2);
                JSONObject ject = new JSONObject(result2);
                // The response is expected as {"data":{"<id>":{...}}}; getJSONObject throws if the
                // id key is absent or null, and the catch below handles it.
                JSONObject all = ject.getJSONObject("data").getJSONObject(id);
                AllStatistiques(all);

            }else {
                String myURL2= "http://api.worldofwarships.eu/wows/encyclopedia/ships/?application_id=YOUR_APPLICATION_ID&language=en&ship_id="+id;
                URL url2 = new URL(myURL2);
                HttpURLConnection connection2 = (HttpURLConnection) url2.openConnection();
                connection2.connect();
                InputStream inputStream2 = connection2.getInputStream();
                String result2 = InputStreamOperations.InputStreamToString(inputStream2);
                JSONObject ject = new JSONObject(result2);
                JSONObject all = ject.getJSONObject("data").getJSONObject(id);
                AllStatistiques(all);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds rows in a fixed order: name, type, nation, tier, max speed, armour, health,
     * description. Text fields use the two-argument TankDetail constructor, and numeric fields use
     * the four-argument one with a long, an empty string and a fixed per-row number. An exception
     * stops the sequence midway: if "armour" is missing, the five rows before it stay in
     * detailShip.
     */
    void AllStatistiques(JSONObject all) {
        try {

            if (languagePrefs.getString("lang","").equals("fr")) {

                TankDetail A1 = new TankDetail("Nom",all.getString("name"));
                detailShip.add(A1);

                TankDetail A11=new TankDetail("Type" , all.getString("type"));
                detailShip.add(A11);

                TankDetail A5=new TankDetail("Nation" , all.getString("nation"));
                detailShip.add(A5);

                TankDetail A2 = new TankDetail("Niveau",all.getLong("tier"),"",10);
                detailShip.add(A2);

                TankDetail A7 = new TankDetail("Vitesse max",all.getJSONObject("default_profile").getJSONObject("engine").getLong("max_speed"),"",100);
                detailShip.add(A7);

                TankDetail A8 = new TankDetail("Armure",all.getJSONObject("default_profile").getJSONObject("armour").getLong("total"),"",200);
                detailShip.add(A8);

                TankDetail A9 = new TankDetail("Hp",all.getJSONObject("default_profile").getJSONObject("armour").getLong("health"),"",1500);
                detailShip.add(A9);

                TankDetail A10=new TankDetail("Description" , all.getString("description"));
                detailShip.add(A10);


            }else {

                TankDetail A1 = new TankDetail("Name",all.getString("name"));
                detailShip.add(A1);

                TankDetail A11=new TankDetail("Type" , all.getString("type"));
                detailShip.add(A11);

                TankDetail A5=new TankDetail("Nation" , all.getString("nation"));
                detailShip.add(A5);

                TankDetail A2 = new TankDetail("Tier",all.getLong("tier"),"",10);
                detailShip.add(A2);

                TankDetail A7 = new TankDetail("Max speed",all.getJSONObject("default_profile").getJSONObject("engine").getLong("max_speed"),"",100);
                detailShip.add(A7);

                TankDetail A8 = new TankDetail("Armour",all.getJSONObject("default_profile").getJSONObject("armour").getLong("total"),"",200);
                detailShip.add(A8);

                TankDetail A9 = new TankDetail("Health",all.getJSONObject("default_profile").getJSONObject("armour").getLong("health"),"",1500);
                detailShip.add(A9);

                TankDetail A10=new TankDetail("Description" , all.getString("description"));
                detailShip.add(A10);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes no parameters and always returns null; it only serves to move the fetch off the UI
     * thread.
     */
    class AsycAllStat extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The network call runs here because HttpURLConnection may not be used on the main
            // thread.
            parseJsonAllStat();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }

            // Binds whatever rows were collected, including none after a failed fetch, using two
            // fixed colours for the adapter.
            ships.setAdapter(new DetailTanksAdapter(getActivity(), R.layout.one_item_detail_tank, detailShip, Color.parseColor("#1C2834"), Color.parseColor("#7F8C94")));
            super.onPostExecute(s);

        }

    }

}
