/*
 * Shows the encyclopedia details of one World of Warplanes plane, whose id arrives as the "id"
 * argument. onCreateView binds the views, picks the warning text from the "Language" preference
 * and starts Asycjoueurstanks. The task's background step requests planeinfo in French for "fr"
 * and in English otherwise, then AllStatistiques turns the plane object into TankDetail rows in
 * detailPlanes. onPostExecute shows those rows through a DetailTanksAdapter, or shows the warning.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class DetailPlanesFragment extends Fragment {
    ListView planes;
    ProgressBar progress;
    LinearLayout linear;
    /**
     * Static, and set in onCreateView just before the task starts. doInBackground and
     * AllStatistiques read it on the background thread, so the task must not be started before
     * that assignment.
     */
    public static SharedPreferences languagePrefs;
    TextView warning;
    FileManager file = new FileManager();

    public String id_t;
    /**
     * Created with the fragment, filled on the background thread and read in onPostExecute.
     */
    ArrayList<TankDetail>detailPlanes=new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id_t is both the plane_id query value and the key under "data" in the response.
        id_t =getArguments().getString("id","");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detailtank, container, false);
        planes =(ListView)rootView.findViewById(R.id.detailtank);
        progress =(ProgressBar)rootView.findViewById(R.id.ProgressSpinerdetailtank);
        linear=(LinearLayout)rootView.findViewById(R.id.lineardetailtank);
        warning=(TextView)rootView.findViewById(R.id.warningdetailtank);
        // The warning text is chosen here. It is only shown if the request or the network check in
        // onPostExecute fails.
        languagePrefs =getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);
        if (languagePrefs.getString("lang","").equals("fr")){
            warning.setText("Verifiez votre connexion internet et réessayer.");

        }else{
            warning.setText("Check your internet connexion and Try again.");
        }
        // Started after languagePrefs and the warning text are set, because the background step
        // reads languagePrefs.
        new Asycjoueurstanks().execute();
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

    public class Asycjoueurstanks extends AsyncTask<String,Void,String>{
        /**
         * Set only when the request or its parsing in doInBackground throws. Errors inside
         * AllStatistiques are caught there and leave it false, so a partly filled list can still
         * be shown.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // When the fragment is not attached, nothing is fetched and failed stays false.
            if (isAdded()){
                try{
                    // The two branches differ only in the language query parameter, so the server
                    // returns localized names and description.
                    if (languagePrefs.getString("lang","").equals("fr")){
                        String myurl="http://api.worldofwarplanes.eu/wowp/encyclopedia/planeinfo/?application_id=YOUR_APPLICATION_ID&language=fr&plane_id="+id_t;
                        URL url=new URL(myurl);
                        HttpURLConnection con=(HttpURLConnection)url.openConnection();
                        con.connect();
                        InputStream stream=con.getInputStream();
                        String json= InputStreamOperations.InputStreamToString(stream);
                        JSONObject jsonobject = new JSONObject(json);
                        // The plane object is found under "data", keyed by the id string that was
                        // sent.
                        JSONObject plane = jsonobject.getJSONObject("data").getJSONObject(id_t);
                        AllStatistiques(plane);


                    }else{
                        String myurl="http://api.worldofwarplanes.eu/wowp/encyclopedia/planeinfo/?application_id=YOUR_APPLICATION_ID&language=en&plane_id="+id_t;
                        URL url=new URL(myurl);
                        HttpURLConnection con=(HttpURLConnection)url.openConnection();
                        con.connect();
                        InputStream stream=con.getInputStream();
                        String json= InputStreamOperations.InputStreamToString(stream);
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject plane = jsonobject.getJSONObject("data").getJSONObject(id_t);
                        AllStatistiques(plane);

                    }


                }catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }

            }

            return null;
        }
        /**
         * Adds nine rows in a fixed order: name, nation, level, mass, gun damage, max speed,
         * maneuverability, hp and description. Name, nation and description are text rows. The
         * others are numeric rows read from the plane itself ("level") or from its "features"
         * object, each with its own fixed last argument. A missing key stops the remaining rows
         * without marking the task as failed.
         */
        void AllStatistiques(JSONObject plane){
            try {
                if(languagePrefs.getString("lang","").equals("fr")){

                    TankDetail detail= new TankDetail("Nom",plane.getString("name_i18n"));
                    detailPlanes.add(detail);
                    detail= new TankDetail("Nation",plane.getString("nation_i18n"));
                    detailPlanes.add(detail);
                    detail= new TankDetail("Niveau",plane.getLong("level"),"",10);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Masse",plane.getJSONObject("features").getLong("mass"),"",1000);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Puissance de l'arme",plane.getJSONObject("features").getLong("dps"),"",2250);
                    detailPlanes.add(detail);
                    detail=new TankDetail("vitesse max",plane.getJSONObject("features").getLong("max_speed"),"",1200);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Maniabilité",plane.getJSONObject("features").getLong("maneuverability"),"",500);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Hp",plane.getJSONObject("features").getLong("hp"),"",1500);
                    detailPlanes.add(detail);
                    detail= new TankDetail("Description",plane.getString("description"));
                    detailPlanes.add(detail);

                }else{

                    TankDetail detail= new TankDetail("Name",plane.getString("name_i18n"));
                    detailPlanes.add(detail);
                    detail= new TankDetail("Nation",plane.getString("nation_i18n"));
                    detailPlanes.add(detail);
                    detail= new TankDetail("Level",plane.getLong("level"),"",10);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Mass",plane.getJSONObject("features").getLong("mass"),"",1000);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Gun damage",plane.getJSONObject("features").getLong("dps"),"",2250);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Max speed",plane.getJSONObject("features").getLong("max_speed"),"",1200);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Maneuverability",plane.getJSONObject("features").getLong("maneuverability"),"",500);
                    detailPlanes.add(detail);
                    detail=new TankDetail("Hp",plane.getJSONObject("features").getLong("hp"),"",1500);
                    detailPlanes.add(detail);
                    detail= new TankDetail("Description",plane.getString("description"));
                    detailPlanes.add(detail);

                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // A failed fetch, or no network when the task finishes, shows the warning.
            if (!failed && file.isNetworkAvailable(getContext())){
                // The adapter gets the rows plus two fixed colours parsed from hex strings.
                DetailTanksAdapter adapter=new DetailTanksAdapter(getActivity(),
                        R.layout.one_item_detail_tank, detailPlanes, Color.parseColor("#1C2834"),Color.parseColor("#7F8C94"));
                warning.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                planes.setAdapter(adapter);
            }else{
                // On the error path the spinner and the content are both hidden, so only the
                // warning remains.
                warning.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }



}
