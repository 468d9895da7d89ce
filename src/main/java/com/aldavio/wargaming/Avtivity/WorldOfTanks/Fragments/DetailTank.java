/*
 * Shows encyclopedia details for one tank, whose id arrives as the "id" argument. onCreateView
 * sets the warning text in the chosen language and starts Asycjoueurstanks. Its background step
 * requests the tank info in French or English according to the "lang" preference, hands the raw
 * text to FileManager, and AllStatistiques turns the fields into TankDetail rows in detailTanks.
 * onPostExecute then shows either the list or the warning.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.DetailTanksAdapter;
import com.aldavio.wargaming.entites.TankDetail;
import com.aldavio.wargaming.utils.FileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class DetailTank extends Fragment {
    ListView tanks;
    LinearLayout linear;
    public String id_t;
    public static SharedPreferences languagePrefs;
    /**
     * Used only in onPostExecute for the network check; the response is written through a separate
     * local instance.
     */
    FileManager file=new FileManager();
    TextView warning;
    ProgressBar progress;
    /**
     * Filled on the worker thread and bound to the adapter on the main thread; onPreExecute clears
     * it, so each run starts from zero rows.
     */
    ArrayList<TankDetail> detailTanks=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_t = getArguments().getString("id", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.detailtank, container, false);
        tanks=(ListView) rootView.findViewById(R.id.detailtank);
        progress=(ProgressBar) rootView.findViewById(R.id.ProgressSpinerdetailtank);
        linear=(LinearLayout) rootView.findViewById(R.id.lineardetailtank);
        warning=(TextView)rootView.findViewById(R.id.warningdetailtank);
        // languagePrefs is static, so every DetailTank instance shares the last value assigned.
        languagePrefs=getActivity().getSharedPreferences("Language", getContext().MODE_PRIVATE);
        if(languagePrefs.getString("lang", "").equals("fr")){
            warning.setText("Verifiez votre connexion internet et réessayer.");
        }else{
            warning.setText("Check your internet connexion and Try again.");
        }
        // Started after languagePrefs is assigned, because the background step reads it.
        Asycjoueurstanks asycjoueurstanks=new Asycjoueurstanks();
        asycjoueurstanks.execute();
        return rootView;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    public class Asycjoueurstanks extends AsyncTask<String, Void, String >{
        /**
         * Set only when something in the try block of doInBackground throws. Errors inside
         * AllStatistiques are caught there and leave it false.
         */
        boolean failed;
        @Override
        protected void onPreExecute() {
            // A view created again, back from the back stack, loads the rows afresh.
            detailTanks.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {



            // When the fragment is not attached, no request is made, the list stays empty and
            // failed stays false.
            if(isAdded()){

                String c="";
                FileManager file=new FileManager();
                try {


                    URL url;
                    JSONObject json;
                    // The language parameter follows the same "fr" test as the labels, so names
                    // and nations come back in the matching language.
                    if(languagePrefs.getString("lang", "").equals("fr"))
                        url = new URL("http://api.worldoftanks.eu/wot/encyclopedia/tankinfo/?application_id=YOUR_APPLICATION_ID&language=fr&tank_id="+id_t);
                    else
                        url = new URL("http://api.worldoftanks.eu/wot/encyclopedia/tankinfo/?application_id=YOUR_APPLICATION_ID&language=en&tank_id="+id_t);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    conn.connect();

                    InputStream in = conn.getInputStream();

                    c = InputStreamOperations.InputStreamToString(in);



                    // The raw response goes to FileManager.CreatFile under "DetailTank.txt" before
                    // parsing, so it is handed over even when the JSON turns out unusable.
                    file.CreatFile("DetailTank.txt", c);
                    json = new JSONObject(c);

                    // The tank object sits under "data", then the tank id; a missing key throws
                    // and sets failed.
                    JSONObject all = json.getJSONObject("data").getJSONObject(id_t);


                    AllStatistiques(all);

                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }




            }


            return null;
        }

        /**
         * Appends nine rows in a fixed order: name and nation as text, then level, weight, gun
         * damage, engine power, speed, armour and health as long values, each with an empty string
         * and a per-row constant. A missing or non-numeric field stops the list at that point. The
         * rows already added are still shown, because failed is not set.
         */
        void AllStatistiques(JSONObject all){

            try {


                if(languagePrefs.getString("lang", "").equals("fr")){


                    TankDetail tank0 = new TankDetail("Nom", all.getString("name_i18n"));
                    detailTanks.add(tank0);

                    TankDetail tank=new TankDetail("Nation", all.getString("nation_i18n"));
                    detailTanks.add(tank);

                    TankDetail tank2 = new TankDetail("Niveau", all.getLong("level"),"",10);
                    detailTanks.add(tank2);

                    TankDetail tank3 = new TankDetail("Masse", all.getLong("weight"),"",100);
                    detailTanks.add(tank3);

                    TankDetail tank4 = new TankDetail("Puissance de l'arme", all.getLong("gun_damage_min"),"",2250);
                    detailTanks.add(tank4);

                    TankDetail tank5 = new TankDetail("puissance du moteur", all.getLong("engine_power"),"",640);
                    detailTanks.add(tank5);

                    TankDetail tank6 = new TankDetail("vitesse max", all.getLong("speed_limit"),"",60);
                    detailTanks.add(tank6);

                    TankDetail tank7 = new TankDetail("Armure", all.getLong("vehicle_armor_fedd"),"",500);
                    detailTanks.add(tank7);

                    TankDetail tank8 = new TankDetail("Hp", all.getLong("max_health"),"",3000);
                    detailTanks.add(tank8);

                } else {

                    TankDetail tank0 = new TankDetail("Name", all.getString("name_i18n"));
                    detailTanks.add(tank0);

                    TankDetail tank=new TankDetail("Nation", all.getString("nation_i18n"));
                    detailTanks.add(tank);

                    TankDetail tank2 = new TankDetail("Level", all.getLong("level"),"",10);
                    detailTanks.add(tank2);

                    TankDetail tank3 = new TankDetail("Weight", all.getLong("weight"),"",100);
                    detailTanks.add(tank3);

                    TankDetail tank4 = new TankDetail("Gun damage", all.getLong("gun_damage_min"),"",2250);
                    detailTanks.add(tank4);

                    TankDetail tank5 = new TankDetail("Engine power", all.getLong("engine_power"),"",640);
                    detailTanks.add(tank5);

                    TankDetail tank6 = new TankDetail("Max speed", all.getLong("speed_limit"),"",60);
                    detailTanks.add(tank6);

                    TankDetail tank7 = new TankDetail("Armour", all.getLong("vehicle_armor_fedd"),"",500);
                    detailTanks.add(tank7);

                    TankDetail tank8 = new TankDetail("Health", all.getLong("max_health"),"",3000);
                    detailTanks.add(tank8);
                }



            }catch (Exception e){
                e.printStackTrace();
            }

        }



        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }


            // A failed request or parse, or no network when the result is displayed, shows the
            // warning.
            if(!failed && file.isNetworkAvailable(getContext())){
                warning.setVisibility(TextView.GONE);
                progress.setVisibility(ProgressBar.GONE);
                linear.setVisibility(LinearLayout.VISIBLE);
                // Binds whatever rows were collected and passes two fixed colours to the adapter.
                DetailTanksAdapter detailTanksAdapter=new DetailTanksAdapter(getActivity(),R.layout.one_item_detail_tank,detailTanks,Color.parseColor("#ba3c14"),Color.parseColor("#8a8b7d"));
                tanks.setAdapter(detailTanksAdapter);
            }else{
                warning.setVisibility(TextView.VISIBLE);
                progress.setVisibility(ProgressBar.GONE);
                linear.setVisibility(LinearLayout.GONE);
            }



            super.onPostExecute(s);
        }
    }
    /**
     * Replaces the content of container_body with a new ListTanks and adds the change to the back
     * stack, so Back returns to the previous screen. Fragment has no such callback, so this runs
     * only when called directly.
     */
    public void onBackPressed() {

        Fragment frag =  new ListTanks();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container_body,frag).addToBackStack(null).commit();

    }

}
