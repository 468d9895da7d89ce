/*
 * Shows a player's aircraft-game account statistics as a list. When the view is created, the
 * fragment reads the account id and name from the "user" preferences and starts a background task.
 * That task fetches the account-info JSON for the id, or reads the last cached copy when no
 * network is available, and turns it into Statistique rows in statlist. The rows come in a fixed
 * order: a computed skill score, the global rating, then the totals that AllStatistiques appends.
 * Labels are French when the "Language" preference "lang" is "fr" and English otherwise, and the
 * finished list is handed to an adapter on the ListView.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes;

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

import org.json.JSONException;
import org.json.JSONObject;

public class AllStatistiquesWoW extends Fragment{
    /**
     * ListView that gets its adapter only after the background task has filled statlist.
     */
    ListView aleatoire;
    FileManager file=new FileManager();
    /**
     * Rows to display. They are built on the worker thread and read on the UI thread in
     * onPostExecute, and a new empty list is made each time the view is created.
     */
    ArrayList<Statistique> statlist=null;
    /**
     * Wins, losses and the integer win percentage, set by AllStatistiques while it builds rows.
     */
    int victoire,defaite,moyenne;
    SharedPreferences user;
    SharedPreferences languagePrefs;
    /**
     * Account id from the "user" preferences, used both in the request URL and as the key under
     * "data" in the response.
     */
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_all_statistiques_wow, container, false);
        aleatoire=(ListView) rootView.findViewById(R.id.listAleatoire);
        statlist=new ArrayList<Statistique>();
        user=getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        languagePrefs= getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        id=user.getString("id_c","");
        TextView name=(TextView) rootView.findViewById(R.id.nameallstat);
        name.setText(user.getString("name",""));
        // The request and parsing run off the UI thread, and the list is shown only when the task
        // finishes.
        new AsycAllStat().execute();
        return rootView;
    }


    /**
     * Loads the account JSON and fills statlist. With a network, the response body is saved to
     * "AllStatistiquesWoW.txt" before it is parsed, so a later offline run reads that copy
     * instead. Any failure (no network and no cache, an HTTP error, a missing key) is caught and
     * printed, and statlist keeps whatever rows were added before it.
     */
    void parseJsonAllStat(){
        try {
            JSONObject object=null;
            if(file.isNetworkAvailable(getContext())) {
                String mystr = "http://api.worldofwarplanes.eu/wowp/account/info/?application_id=YOUR_APPLICATION_ID"
                        + "&account_id=" + id;

                URL myurl = new URL(mystr);
                HttpURLConnection connection = (HttpURLConnection) myurl.openConnection();
                connection.connect();
                InputStream Is = connection.getInputStream();
                String st = InputStreamOperations.InputStreamToString(Is);

                file.CreatFile("AllStatistiquesWoW.txt",st);
                object = new JSONObject(st);
            }
            else {
                object=new JSONObject(file.ReadFile("AllStatistiquesWoW.txt"));
            }

            // Both objects come from data.<id>, and the statistics object holds the totals that
            // the skill score and the later rows read.
            JSONObject moy=object.getJSONObject("data").getJSONObject(id);
            JSONObject all=object.getJSONObject("data").getJSONObject(id).getJSONObject("statistics");
            if (languagePrefs.getString("lang", "").equals("fr")) {
                // A JSONException thrown inside XVMcalculation ends the method before any row is
                // added, because the skill row is the first one built.
                Statistique c = new Statistique("Compétence", Float.toString(XVMcalculation(all)),"null_wow");
                statlist.add(c);

                Statistique g = new Statistique("Cote personelle", moy.getString("global_rating"),"cote_wow");
                statlist.add(g);
                AllStatistiques(all,statlist);
            }
            else {
                Statistique c = new Statistique("Skill", Float.toString(XVMcalculation(all)),"null_wow");
                statlist.add(c);

                Statistique g = new Statistique("WG rating", moy.getString("global_rating"),"cote_wow");
                statlist.add(g);
                AllStatistiques(all,statlist);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the remaining rows in a fixed order, each label paired with an icon key. A missing
     * field throws, and any rows added before it stay in the list.
     */
    void AllStatistiques(JSONObject all,ArrayList<Statistique> statlist){
        try{
            if(languagePrefs.getString("lang","").equals("fr")){
                Statistique a=new Statistique("Batailles menées",all.getString("battles"),"battles_wow");
                statlist.add(a);

                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                // With no wins and no losses the rate would divide by zero, so a dash is shown
                // instead.
                if(victoire ==0 && defaite==0){
                    Statistique t=new Statistique("Taux de victoire","-","win");
                    statlist.add(t);
                }
                else{
                    // The percentage is truncated and draws are not counted: 7 wins and 3 losses
                    // give 70, and 2 wins and 1 loss give 66.
                    moyenne=victoire*100/(victoire+defaite);
                    Statistique t=new Statistique("Taux de victoire",String.valueOf(moyenne)+"%","win_wow");
                    statlist.add(t);
                }

                Statistique nul=new Statistique("Partie(s) nulle",all.getString("draws"),"null_wow");
                statlist.add(nul);

                Statistique surv=new Statistique("Batailles Survécues",all.getString("survived_battles"),"survived_wow");
                statlist.add(surv);

                Statistique exp=new Statistique("Experience Moyenne",all.getString("battle_avg_xp"),"xp_wow");
                statlist.add(exp);

                // Destroyed units are air frags plus ground objects, so 12 frags and 30 ground
                // objects give 42.
                int unite=all.getJSONObject("frags").getInt("total")+all.getJSONObject("ground_objects_destroyed").getInt("total");
                Statistique totalUnite=new Statistique("Unité détruite",Integer.toString(unite),"");
                statlist.add(totalUnite);

                Statistique frags=new Statistique("Avion détruite",all.getJSONObject("frags").getString("total"),"frags_wow");
                statlist.add(frags);
                Statistique total=new Statistique("Structures détruite",all.getJSONObject("ground_objects_destroyed").getString("total"),"frags_wow");
                statlist.add(total);

                Statistique dega=new Statistique("Dégâts causés",all.getJSONObject("damage_dealt").getString("total"),"damageDealt_wow");
                statlist.add(dega);

                Statistique assist=new Statistique("Assistes",all.getString("assists"),"damageDealt_wow");
                statlist.add(assist);
            }
            else{
                Statistique a=new Statistique("Battles fought",all.getString("battles"),"battles_wow");
                statlist.add(a);

                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                if(victoire ==0 && defaite==0){
                    Statistique t=new Statistique("Win rate","-","win");
                    statlist.add(t);
                }
                else{
                    moyenne=victoire*100/(victoire+defaite);
                    Statistique t=new Statistique("Win rate",String.valueOf(moyenne)+"%","win_wow");
                    statlist.add(t);
                }

                Statistique nul=new Statistique("Draws",all.getString("draws"),"null_wow");
                statlist.add(nul);

                Statistique surv=new Statistique("Survived battles",all.getString("survived_battles"),"survived_wow");
                statlist.add(surv);

                Statistique exp=new Statistique("Avg experience",all.getString("battle_avg_xp"),"xp_wow");
                statlist.add(exp);

                int unite=all.getJSONObject("frags").getInt("total")+all.getJSONObject("ground_objects_destroyed").getInt("total");
                Statistique totalUnite=new Statistique("destroyed unit",Integer.toString(unite),"");
                statlist.add(totalUnite);

                Statistique frags=new Statistique("Airplane destroyed",all.getJSONObject("frags").getString("total"),"frags_wow");
                statlist.add(frags);

                Statistique total=new Statistique("Structures destroyed",all.getJSONObject("ground_objects_destroyed").getString("total"),"frags_wow");
                statlist.add(total);

                Statistique dega=new Statistique("Damage dealt",all.getJSONObject("damage_dealt").getString("total"),"damageDealt_wow");
                statlist.add(dega);


                Statistique assist=new Statistique("Assists",all.getString("assists"),"damageDealt_wow");
                statlist.add(assist);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Combines per-battle averages into one score: (frags + assists + ground objects / 2) /
     * battles, plus half the win ratio, plus the survival ratio, plus average experience / 2000,
     * plus average damage / 500. The halving of ground objects is integer division. With 10
     * battles, 20 frags plus assists, 5 ground objects, 6 wins, 4 survived, 1000 average xp and
     * 50000 damage, the score is (20 + 2) / 10 + 0.3 + 0.4 + 0.5 + 10 = 13.4.
     */
    public float XVMcalculation(JSONObject all) throws JSONException{
        int fragsair=all.getJSONObject("frags").getInt("total");
        int fragsground=all.getJSONObject("ground_objects_destroyed").getInt("total");
        int assist=all.getInt("assists");
        int battles=all.getInt("battles");
        int win=all.getInt("wins");
        int battelsurvived=all.getInt("survived_battles");
        int avgexp=all.getInt("battle_avg_xp");
        // This is float division, so zero battles gives infinity or NaN here without throwing, and
        // the value is used only when battles is above zero.
        float avgdamage=(float) all.getJSONObject("damage_dealt").getInt("total")/battles;
        int fragsAndAssists=fragsair+assist;
        float xvm=0;
        try {
            // per-battle terms are float divisions; with no battles the score stays 0
            if (battles > 0)
                xvm=(((float)(fragsAndAssists)+fragsground/2)/battles)+(((float)win/battles)/2)+((float)battelsurvived/battles)+(avgexp/2000f)+(avgdamage/500);
        }
        catch (Exception e){}


        return xvm;
    }

    /**
     * Runs parseJsonAllStat on a worker thread, then installs the adapter on the UI thread. The
     * String result is always null and is not used.
     */
    class AsycAllStat extends AsyncTask<String,Void,String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            parseJsonAllStat();
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // The adapter gets the list built in the background and a fixed text colour.
            aleatoire.setAdapter(new AllStatistiquesAdapter(getActivity(),R.layout.one_item_all_statistiques,statlist, Color.parseColor("#7F8C94")));
            super.onPostExecute(aVoid);
        }

    }
}
