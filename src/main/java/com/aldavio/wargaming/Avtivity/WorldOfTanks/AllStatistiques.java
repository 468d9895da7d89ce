/*
 * Shows a player's account statistics as a list, with a spinner offering three categories: random,
 * team and historical battles. Labels are French or English, following the "Language" preference.
 * onCreateView reads the account id and name from the "user" preferences, fills the spinner and
 * starts an AsyncTask. In the background step, the task fetches the account info JSON when the
 * network is up and caches it to a file, or reads the cached file otherwise. It then fills one
 * list per category. The random list also gets a WN8 row, computed from per-tank statistics and
 * expected tank values, plus rating and trees-cut rows. onPostExecute binds the random list, and
 * later spinner choices swap in the matching list.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AllStatistiquesAdapter;
import com.aldavio.wargaming.entites.Statistique;
import com.aldavio.wargaming.utils.FileManager;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllStatistiques extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Account id read from "id_c" in the "user" preferences; it is the key under "data" in both
     * API replies.
     */
    String id;
    /**
     * Scratch values for the win-rate row; each AllStatistiques call overwrites them.
     */
    int victoire;
    int moyenne;
    int defaite;
    ListView aleatoire;
    /**
     * Rows for the random, team and historical categories, in that order; created in onCreateView
     * and filled on the background thread.
     */
    ArrayList<Statistique> statlist = null;
    ArrayList<Statistique> statlist1 = null;
    ArrayList<Statistique> statlist2 = null;
    SharedPreferences user,languagePrefs;
    FileManager file=new FileManager();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_all_statistiques,
                container, false);

        aleatoire=(ListView)rootView.findViewById(R.id.listAleatoire);
        Spinner spinner = (MaterialSpinner) rootView.findViewById(R.id.categories);
        TextView name = (TextView) rootView.findViewById(R.id.nameallstat);

        // New lists are created on every view creation; the task later clears and fills these
        // instances.
        statlist=new ArrayList<Statistique>();
        statlist1=new ArrayList<Statistique>();
        statlist2=new ArrayList<Statistique>();

        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);



        id=user.getString("id_c", "");
        name.setText(user.getString("name", ""));

        List<String> categories = new ArrayList<String>();

        if(languagePrefs.getString("lang", "").equals("fr")){

            // onItemSelected matches these labels literally, so a label changed here must also be
            // changed there.
            categories.add("Aléatoire et compagnies");
            categories.add("En équipe");
            categories.add("Batailles historiques");

        }else{

            categories.add("Random");
            categories.add("Team");
            categories.add("Historical Battles");

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The spinner can report its initial position once attached; the null-adapter check in
        // onItemSelected ignores that until loading has finished.
        spinner.setOnItemSelectedListener(this);

        new AsycAllStat().execute();
        return rootView;
    }
    class AsycAllStat extends AsyncTask<String, Void, String>{
        /**
         * Built when the task object is constructed, from the activity attached at that moment.
         */
        ProgressDialog barProgressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            barProgressDialog.setTitle("Loading ...");
            barProgressDialog.setMessage("Load Data in progress ...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();

            // Clearing on the UI thread before the background fill means a repeated run starts
            // from empty lists instead of appending to earlier rows.
            statlist.clear();
            statlist1.clear();
            statlist2.clear();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // parseJsonAllStat catches its own failures, so this returns normally and the lists
            // keep whatever rows were added before an error.
            parseJsonAllStat();
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            barProgressDialog.dismiss();
            // The spinner starts at position 0, which matches the random list bound here.
            aleatoire.setAdapter(new AllStatistiquesAdapter(getActivity(), R.layout.one_item_all_statistiques, statlist,Color.parseColor("#8A8B7D")));
            super.onPostExecute(result);
        }
    }
    /**
     * Runs on the worker thread. With a network connection it downloads the account info, saves
     * the raw reply to AllStatistiques.txt and parses it; without one it parses the contents of
     * that file instead. It then fills statlist with the WN8, rating, general and trees-cut rows,
     * and fills statlist1 and statlist2 with the team and historical general rows. Any exception
     * here, from the download or from a JSON lookup, ends the method through the outer catch, and
     * the rows already added remain.
     */
    void parseJsonAllStat() {
        try {
            String myURL2, result2;
            HttpURLConnection connection2;
            JSONObject jsonObject2;

            if(file.isNetworkAvailable(getContext())){

                myURL2="http://api.worldoftanks.eu/wot/account/info/?application_id=YOUR_APPLICATION_ID&account_id="+id;
                connection2 = (HttpURLConnection) new URL(myURL2).openConnection();
                connection2.connect();
                result2 = InputStreamOperations.InputStreamToString(connection2.getInputStream());
                file.CreatFile("AllStatistiques.txt",result2);
                jsonObject2 = new JSONObject(result2);

            }else{

                jsonObject2=new JSONObject(file.ReadFile("AllStatistiques.txt"));

            }



            // Each getJSONObject throws JSONException when its key is missing, for example when
            // the reply has no entry for this id; the outer catch then ends the parse with no rows
            // added.
            JSONObject globalRating=jsonObject2.getJSONObject("data").getJSONObject(id);
            JSONObject statistics=jsonObject2.getJSONObject("data").getJSONObject(id).getJSONObject("statistics");
            JSONObject all=jsonObject2.getJSONObject("data").getJSONObject(id).getJSONObject("statistics").getJSONObject("all");
            JSONObject Enequipe=jsonObject2.getJSONObject("data").getJSONObject(id).getJSONObject("statistics").getJSONObject("team");
            JSONObject classee=jsonObject2.getJSONObject("data").getJSONObject(id).getJSONObject("statistics").getJSONObject("historical");
            // Both branches add the same rows in the same order; only the labels differ.
            if(languagePrefs.getString("lang","").equals("fr")){

                // WN8Calculation makes its own network or cache reads. Row order here is WN8,
                // rating, the general rows, then trees cut. A failed WN8 leaves its row out and
                // keeps the others.
                try {
                    // Float.toString applies no rounding, so the row shows the full float value,
                    // such as 1234.5677.
                    Statistique A=new Statistique("WN8 Rating",Float.toString(this.WN8Calculation(statistics, id)),"");
                    statlist.add(A);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Statistique A2=new Statistique("Cote personelle ",globalRating.getString("global_rating"),"cote");
                statlist.add(A2);
                AllStatistiques(all,statlist);
                Statistique A1=new Statistique("Arbres couchés ",statistics.getString("trees_cut"),"arbre");
                statlist.add(A1);
            } else{

                try {
                    Statistique A=new Statistique("WN8 Rating",Float.toString(this.WN8Calculation(statistics, id)),"");
                    statlist.add(A);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Statistique A2=new Statistique("WG rating",globalRating.getString("global_rating"),"cote");
                statlist.add(A2);
                AllStatistiques(all,statlist);
                Statistique A1=new Statistique("trees cut",statistics.getString("trees_cut"),"arbre");
                statlist.add(A1);
            }
            // The team and historical lists get only the general rows, with no WN8, rating or
            // trees-cut rows.
            AllStatistiques(Enequipe,statlist1);
            AllStatistiques(classee,statlist2);
            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The long id parameter hides the account id field inside this method.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id){
        // The lists are shown only once loaded: onPostExecute binds the first one.
        if (aleatoire.getAdapter() == null) {
            return;
        }
        // The list is chosen by label text rather than by position, so labels in both languages
        // are tested; any other label, including the historical ones, selects statlist2.
        String item = parent.getItemAtPosition(position).toString();
        if(item.equals("Aléatoire et compagnies")||item.equals("Random")){
            aleatoire.setAdapter(new AllStatistiquesAdapter(getActivity(), R.layout.one_item_all_statistiques, statlist,Color.parseColor("#8A8B7D")));
        }else if(item.equals("En équipe")||item.equals("Team")){
            aleatoire.setAdapter(new AllStatistiquesAdapter(getActivity(), R.layout.one_item_all_statistiques, statlist1,Color.parseColor("#8A8B7D")));
        }else{
            aleatoire.setAdapter(new AllStatistiquesAdapter(getActivity(), R.layout.one_item_all_statistiques, statlist2,Color.parseColor("#8A8B7D")));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Appends the general rows for one category object to the given list in a fixed order:
     * battles, win rate, draws, hit percentage, survived battles, capture points, dropped capture
     * points, experience, frags, damage dealt, damage received and spotted. The third argument of
     * each row is a tag string passed to Statistique. A missing key throws at that row and is
     * caught here, so the rows added before it stay in the list.
     */
    void AllStatistiques(JSONObject all,ArrayList<Statistique> statlist){
        try
        {
            if(languagePrefs.getString("lang","").equals("fr")){

                Statistique A3=new Statistique("Batailles menées ",all.getString("battles"),"battles");
                statlist.add(A3);
                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                // With no wins and no losses there are no decided battles, so "-" is shown instead
                // of dividing by zero.
                if(victoire==0&&defaite==0)
                {
                    Statistique A4=new Statistique("Taux de victoire ","-","win");
                    statlist.add(A4);
                }
                else
                {
                    // Draws are left out of the denominator and integer division truncates. For
                    // example, 53 wins and 47 losses give 5300/100 = 53, and 2 wins and 1 loss
                    // give 200/3 = 66, shown as 66%.
                    moyenne=victoire*100/(victoire+defaite);
                    Statistique A4=new Statistique("Taux de victoire ",String.valueOf(moyenne)+"%","win");
                    statlist.add(A4);
                }
                Statistique A5=new Statistique("Partie(s) nulle ",all.getString("draws"),"null");
                statlist.add(A5);
                // The API value is shown as given, with a % sign appended and no rounding.
                Statistique A6=new Statistique("taux de coups au but ",all.getString("hits_percents")+"%","hits");
                statlist.add(A6);
                Statistique A7=new Statistique("Batailles Survécues ",all.getString("survived_battles"),"survived");
                statlist.add(A7);
                Statistique A8=new Statistique("Points de capture de base ", all.getString("capture_points"),"captured");
                statlist.add(A8);
                Statistique A9=new Statistique("Points de défense de base ", all.getString("dropped_capture_points"),"dropped");
                statlist.add(A9);
                Statistique A13=new Statistique("Expérience ",all.getString("xp"),"xp");
                statlist.add(A13);
                Statistique A10=new Statistique("Tank détruit ",all.getString("frags"),"frags");
                statlist.add(A10);
                Statistique A11=new Statistique("Dégâts causés ",all.getString("damage_dealt"),"damageDealt");
                statlist.add(A11);
                Statistique A12=new Statistique("Dégâts recues ",all.getString("damage_received"),"damageReceived");
                statlist.add(A12);
                Statistique A14=new Statistique("repéré ",all.getString("spotted"),"damageReceived");
                statlist.add(A14);
            }else{

                Statistique A3=new Statistique("Battles fought ",all.getString("battles"),"battles");
                statlist.add(A3);
                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                if(victoire==0&&defaite==0)
                {
                    Statistique A4=new Statistique("Win rate ","-","win");
                    statlist.add(A4);
                }
                else
                {
                    // Same truncating formula as the French branch: 2 wins and 1 loss also show
                    // 66%.
                    moyenne=victoire*100/(victoire+defaite);
                    Statistique A4=new Statistique("Win rate ",String.valueOf(moyenne)+"%","win");
                    statlist.add(A4);
                }
                Statistique A5=new Statistique("Draws ",all.getString("draws"),"null");
                statlist.add(A5);
                Statistique A6=new Statistique("Hits percents ",all.getString("hits_percents")+"%","hits");
                statlist.add(A6);
                Statistique A7=new Statistique("Survived battles ",all.getString("survived_battles"),"survived");
                statlist.add(A7);
                Statistique A8=new Statistique("Capture points ", all.getString("capture_points"),"captured");
                statlist.add(A8);
                Statistique A9=new Statistique("Dropped capture points ", all.getString("dropped_capture_points"),"dropped");
                statlist.add(A9);
                Statistique A13=new Statistique("Experience ",all.getString("xp"),"xp");
                statlist.add(A13);
                Statistique A10=new Statistique("Tank destroyed ",all.getString("frags"),"frags");
                statlist.add(A10);
                Statistique A11=new Statistique("Damage dealt ",all.getString("damage_dealt"),"damageDealt");
                statlist.add(A11);
                Statistique A12=new Statistique("Damage received",all.getString("damage_received"),"damageReceived");
                statlist.add(A12);
                Statistique A14=new Statistique("Spotted ",all.getString("spotted"),"damageReceived");
                statlist.add(A14);
            }
        }
        catch(Exception e)
        {

            e.printStackTrace();
        }
    }

    // WN8 rating: account totals compared against the expected values of every tank played, weighted by battles
    public float WN8Calculation(JSONObject statistics,String id)throws JSONException, IOException
    {
        double expDAMAGE = 0 ;
        double expFRAGS = 0 ;
        double expSPOT = 0;
        double expDEF = 0;
        double expWIN = 0;
        // Despite the "avg" names, these are account totals over all battles. The expected side
        // below is also summed over battles, so each ratio compares a total with a total.
        int avgDAMAGE = statistics.getJSONObject("all").getInt("damage_dealt");
        int avgFRAGS = statistics.getJSONObject("all").getInt("frags");
        int avgSPOT = statistics.getJSONObject("all").getInt("spotted");
        int avgDEF = statistics.getJSONObject("all").getInt("dropped_capture_points");
        int avgWIN = statistics.getJSONObject("all").getInt("wins");

        String myURL2, tanksarray, tanksarray2, result2, result;

        JSONObject jsonObject2;




        // Per-tank statistics come from the network when it is available and are saved to
        // WN8avg.txt; otherwise they are read from that file. An exception from either path
        // reaches the caller, which then leaves out the WN8 row.
        if(file.isNetworkAvailable(getContext())){

            myURL2="http://api.worldoftanks.eu/wot/tanks/stats/?application_id=YOUR_APPLICATION_ID&account_id="+id;
            HttpURLConnection connection2 = (HttpURLConnection) new URL(myURL2).openConnection();
            connection2.connect();
            result2 = InputStreamOperations.InputStreamToString(connection2.getInputStream());
            file.CreatFile("WN8avg.txt",result2);
            jsonObject2 = new JSONObject(result2);

        }else{

            jsonObject2=new JSONObject(file.ReadFile("WN8avg.txt"));

        }

        // The value under the account id is read as text and reparsed as an array. Each element is
        // a per-tank entry with a tank_id and an "all" block holding its battle count.
        tanksarray = jsonObject2.getJSONObject("data").getString(id);
        JSONArray array = new JSONArray(tanksarray);


        for(int i=0;i<array.length();i=i+1){
            JSONObject k = array.getJSONObject(i);
            long battles = k.getJSONObject("all").getInt("battles");
            int tank_id = k.getInt("tank_id");

            JSONObject jsonObject;

            // The expected-values table is downloaded (or read from WN8exp.txt) once per tank in
            // the array, and the whole table is scanned again for each tank.
            if(file.isNetworkAvailable(getContext())){

                String myURL ="http://www.wnefficiency.net/exp/expected_tank_values_25.json";
                HttpURLConnection connection = (HttpURLConnection) new URL(myURL).openConnection();
                connection.connect();
                result = InputStreamOperations.InputStreamToString(connection.getInputStream());
                file.CreatFile("WN8exp.txt",result);
                jsonObject = new JSONObject(result);

            }else{

                jsonObject=new JSONObject(file.ReadFile("WN8exp.txt"));
            }
            tanksarray2 = jsonObject.getString("data");
            JSONArray array2 = new JSONArray(tanksarray2);


            // A tank with no IDNum match in the expected table adds nothing to any of the expected
            // sums.
            for(int j=0;j<array2.length();j=j+1){
                JSONObject l = array2.getJSONObject(j);

                if(l.getInt("IDNum")==tank_id){
                    // Per-battle expected value times that tank's battles gives its expected
                    // total; e.g. 1200 expected damage over 50 battles adds 60000.
                    // expWinRate is a percentage (51.9 for 51.9 %).
                    expDAMAGE = expDAMAGE+l.getDouble("expDamage")*battles;
                    expFRAGS = expFRAGS+l.getDouble("expFrag")*battles;
                    expSPOT = expSPOT+l.getDouble("expSpot")*battles;
                    expDEF = expDEF+l.getDouble("expDef")*battles;
                    expWIN = expWIN+l.getDouble("expWinRate")/100*battles;
                }
            }
        }
        // Ratios of actual to expected totals. If no tank matched, the expected sums stay 0, and
        // double division then yields Infinity for a positive total or NaN for a zero total.
        double rDAMAGE = (float)avgDAMAGE/expDAMAGE;
        double rSPOT = (float)avgSPOT/expSPOT;
        double rFRAG = (float)avgFRAGS/expFRAGS;
        double rDEF = (float)avgDEF/expDEF;
        double rWIN = (float)avgWIN/expWIN;
        // Each ratio is normalised so that its offset maps to 0 and 1.0 maps to 1, and negative
        // results are clamped to 0. For example, rWIN 0.855 gives (0.855 - 0.71) / 0.29 = 0.5.
        float rWINc = (float) Math.max(0,(rWIN-0.71)/(1-0.71));
        float rDAMAGEc = (float) Math.max(0,(rDAMAGE-0.22)/(1-0.22));
        // The frag, spot and defence terms are also capped at the damage term plus 0.2, 0.1 and
        // 0.1; for example, rDAMAGEc 0.5 limits rFRAGc to 0.7.
        float rFRAGc = (float) Math.max(0,Math.min(rDAMAGEc+0.2,(rFRAG-0.12)/(1-0.12)));
        float rSPOTc = (float) Math.max(0,Math.min(rDAMAGEc+0.1,(rSPOT-0.38)/(1-0.38)));
        float rDEFc = (float) Math.max(0,Math.min(rDAMAGEc+0.1,(rDEF-0.10)/(1-0.10)));
        // Weighted sum of the normalised ratios. With every one of them at 1, the result is 980 +
        // 210 + 155 + 75 + 145 = 1565. The win term's factor is capped at 1.8.
        float wn8 = (float) (980*rDAMAGEc+210*rDAMAGEc*rFRAGc+155*rFRAGc*rSPOTc+75*rDEFc*rFRAGc+145*Math.min(1.8,rWINc)) ;
        return wn8;
    }

}
