/*
 * Shows the signed-in player's World of Warplanes account statistics side by side with a friend's.
 * The friend's account id and name come from the fragment arguments. The player's id and name come
 * from the "user" preferences. onCreateView starts AsycComparer, whose background step calls
 * parseJsonAllStat to fetch both accounts and fill comparList, and AllStatistiques adds most of
 * the rows. onPostExecute hands the list to a ComparerJoueurAdapter and swaps the spinner for the
 * list. The "Language" preference gives French labels for "fr" and English labels for any other
 * value.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.worldofwarplanes.AllStatistiquesWoW;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ComparerJoueurAdapter;
import com.aldavio.wargaming.entites.ComparerJoueur;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

import org.json.JSONObject;

public class ComparerWoWFragment extends Fragment{
    TextView nomJoueurTextView;
    TextView nomFriendTextView;
    ListView comparerListView;
    ProgressBar comparerSpiner;
    /**
     * victoire and defaite hold the player's wins and losses, and the names ending in 1 hold the
     * friend's. They are set in AllStatistiques on the background thread and are only read there.
     */
    int victoire, defaite,victoire1, defaite1;
    /**
     * Win rates as whole percentages, truncated by integer division.
     */
    int moyenne, moyenne1;
    String id, id_j, nomjoueur,nomfriend;
    /**
     * Created in onCreateView before the task starts, filled on the background thread, and handed
     * to the adapter only in onPostExecute, so it must exist before execute is called.
     */
    ArrayList<ComparerJoueur>comparList = null;
    SharedPreferences userPrefs,languagePrefs;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" argument is the friend's account id. It is used both in the request and as the
        // key into the response, so it must match the server's id string.
        id = getArguments().getString("id");
        nomfriend = getArguments().getString("friendNom");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comparer, container, false);

        comparerListView = (ListView)rootView.findViewById(R.id.listViewComparer);
        nomJoueurTextView =(TextView)rootView.findViewById(R.id.joueurName);
        nomFriendTextView = (TextView)rootView.findViewById(R.id.friendName);
        AutofitHelper.create(nomJoueurTextView);
        AutofitHelper.create(nomFriendTextView);
        comparerSpiner=(ProgressBar)rootView.findViewById(R.id.comparerProgressSpiner);
        comparList=new ArrayList<>();
        userPrefs =getActivity().getSharedPreferences("user",getActivity().MODE_PRIVATE);
        languagePrefs =getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);
        // The player's account id stored under "id_c" keys both the first request and the lookup
        // in its response.
        id_j=userPrefs.getString("id_c","");
        nomjoueur=userPrefs.getString("name","");
        nomFriendTextView.setText(nomfriend);
        nomJoueurTextView.setText(nomjoueur);
        // The fetch starts only after every field the background step reads (id_j, id,
        // languagePrefs, comparList) has been assigned above.
        new AsycComparer().execute();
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
    /**
     * Runs on the AsyncTask thread and makes two GETs to the account info endpoint in turn, first
     * for id_j and then for id. Each response is read as data, then the account id, then
     * statistics. The first two rows are skill, from AllStatistiquesWoW.XVMcalculation for each
     * side, and "global_rating". AllStatistiques then appends the rest. Any network or JSON
     * exception is printed and ends the method, so comparList keeps only the rows added before it.
     */
    void parseJsonAllStat(){
        try {
            URL url = new URL("http://api.worldofwarplanes.eu/wowp/account/info/?application_id=YOUR_APPLICATION_ID&account_id=" + id_j);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            InputStream stream = conn.getInputStream();

            String myplayerstats = InputStreamOperations.InputStreamToString(stream);
            JSONObject playerstats = new JSONObject(myplayerstats);
            // The account object under "data" is keyed by the same id string that was sent in the
            // query.
            JSONObject playerglobalStat = playerstats.getJSONObject("data").getJSONObject(id_j);
            JSONObject playerstat = playerstats.getJSONObject("data").getJSONObject(id_j).getJSONObject("statistics");
            URL url1 = new URL("http://api.worldofwarplanes.eu/wowp/account/info/?application_id=YOUR_APPLICATION_ID&account_id=" + id);
            HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
            conn1.connect();

            InputStream stream1 = conn1.getInputStream();

            String myfriendstats = InputStreamOperations.InputStreamToString(stream1);
            JSONObject friendstats = new JSONObject(myfriendstats);
            JSONObject friendglobalStat=friendstats.getJSONObject("data").getJSONObject(id);
            JSONObject friendstat = friendstats.getJSONObject("data").getJSONObject(id).getJSONObject("statistics");
            // Both branches add the same rows in the same order, and only the labels differ.
            if (languagePrefs.getString("lang","").equals("fr")){
                ComparerJoueur comp = new ComparerJoueur("Compétence", new AllStatistiquesWoW().XVMcalculation(playerstat),
                        new AllStatistiquesWoW().XVMcalculation(friendstat));
                comparList.add(comp);
                comp= new ComparerJoueur("Cote personelle",playerglobalStat.getInt("global_rating"),friendglobalStat.getInt("global_rating"));
                comparList.add(comp);
                AllStatistiques(playerstat,friendstat,comparList);
            }else{
                ComparerJoueur comp = new ComparerJoueur("Skill", new AllStatistiquesWoW().XVMcalculation(playerstat),
                        new AllStatistiquesWoW().XVMcalculation(friendstat));
                comparList.add(comp);
                comp= new ComparerJoueur("WG rating",playerglobalStat.getInt("global_rating"),friendglobalStat.getInt("global_rating"));
                comparList.add(comp);
                AllStatistiques(playerstat,friendstat,comparList);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends ten rows in a fixed order: battles, win rate, draws, survived battles, average
     * experience, destroyed units, planes destroyed, structures destroyed, damage dealt and
     * assists. The player's value is the first number of each row and the friend's is the second.
     * A missing key throws, is printed here, and skips all later rows.
     */
    void AllStatistiques(JSONObject playerstats,JSONObject friendstats,ArrayList<ComparerJoueur> statlist){
        try {
            if(languagePrefs.getString("lang","").equals("fr")){
                ComparerJoueur comp = new ComparerJoueur("Batailles menées",playerstats.getInt("battles"),friendstats.getInt("battles"));
                statlist.add(comp);
                victoire=playerstats.getInt("wins");
                defaite=playerstats.getInt("losses");
                victoire1=friendstats.getInt("wins");
                defaite1=friendstats.getInt("losses");
                // The win-rate branch depends on which side has no wins and no losses, and that
                // side shows 0. For example, if the player has 0/0 and the friend 7 wins and 3
                // losses, the rows are 0 and 700/10 = 70.
                if (victoire==0&&defaite==0){
                    // both players may have no battles yet
                    moyenne1=(victoire1+defaite1)==0 ? 0 : (victoire1*100)/(victoire1+defaite1);
                    comp= new ComparerJoueur("Taux de victoire",0,moyenne1);
                    statlist.add(comp);
                }else if (victoire1==0&&defaite1==0){
                    // Here the player has results and the friend has none. For example, 45 wins
                    // and 55 losses give 4500/100 = 45.
                    moyenne=(victoire*100)/(victoire+defaite);
                    comp= new ComparerJoueur("Taux de victoire",moyenne,0);
                    statlist.add(comp);
                }else{
                    // Neither side is 0/0 here. For example, 2 wins and 1 loss give 200/3 = 66
                    // after truncation.
                    moyenne=(victoire*100)/(victoire+defaite);
                    moyenne1=(victoire1*100)/(victoire1+defaite1);
                    comp= new ComparerJoueur("Taux de victoire",moyenne,moyenne1);
                    statlist.add(comp);
                }

                comp= new ComparerJoueur("Partie(s) nulle",playerstats.getInt("draws"),friendstats.getInt("draws"));
                statlist.add(comp);
                comp= new ComparerJoueur("Batailles Survécues",playerstats.getInt("survived_battles"),friendstats.getInt("survived_battles"));
                statlist.add(comp);
                comp= new ComparerJoueur("Avg experience ",playerstats.getInt("battle_avg_xp"),friendstats.getInt("battle_avg_xp"));
                statlist.add(comp);
                // Destroyed units add air kills (the "frags" total) to ground objects destroyed,
                // for example 12 + 30 = 42.
                int player=playerstats.getJSONObject("frags").getInt("total")+playerstats.getJSONObject("ground_objects_destroyed").getInt("total");
                int friend=friendstats.getJSONObject("frags").getInt("total")+friendstats.getJSONObject("ground_objects_destroyed").getInt("total");
                comp= new ComparerJoueur("Unité détruite",player,friend);
                statlist.add(comp);
                comp= new ComparerJoueur("Avion détruite",playerstats.getJSONObject("frags").getInt("total"),friendstats.getJSONObject("frags").getInt("total"));
                statlist.add(comp);

                comp= new ComparerJoueur("Structures détruite",playerstats.getJSONObject("ground_objects_destroyed").getInt("total")
                        ,friendstats.getJSONObject("ground_objects_destroyed").getInt("total"));
                statlist.add(comp);

                comp= new ComparerJoueur("Dégâts causés",playerstats.getJSONObject("damage_dealt").getInt("total"),
                        friendstats.getJSONObject("damage_dealt").getInt("total"));
                statlist.add(comp);

                comp= new ComparerJoueur("Assistes",playerstats.getInt("assists"),friendstats.getInt("assists"));
                statlist.add(comp);


            }else{
                // Same row order and same win-rate rules as the French branch, with English
                // labels.
                ComparerJoueur comp = new ComparerJoueur("Battles fought",playerstats.getInt("battles"),friendstats.getInt("battles"));
                statlist.add(comp);
                victoire=playerstats.getInt("wins");
                defaite=playerstats.getInt("losses");
                victoire1=friendstats.getInt("wins");
                defaite1=friendstats.getInt("losses");
                if (victoire==0&&defaite==0){
                    // both players may have no battles yet
                    moyenne1=(victoire1+defaite1)==0 ? 0 : (victoire1*100)/(victoire1+defaite1);
                    comp= new ComparerJoueur("Win rate",0,moyenne1);
                    statlist.add(comp);
                }else if (victoire1==0&&defaite1==0){
                    moyenne=(victoire*100)/(victoire+defaite);
                    comp= new ComparerJoueur("Win rate",moyenne,0);
                    statlist.add(comp);
                }else{
                    moyenne=(victoire*100)/(victoire+defaite);
                    moyenne1=(victoire1*100)/(victoire1+defaite1);
                    comp= new ComparerJoueur("Win rate",moyenne,moyenne1);
                    statlist.add(comp);
                }

                comp= new ComparerJoueur("Draws",playerstats.getInt("draws"),friendstats.getInt("draws"));
                statlist.add(comp);
                comp= new ComparerJoueur("Survived battles",playerstats.getInt("survived_battles"),friendstats.getInt("survived_battles"));
                statlist.add(comp);
                comp= new ComparerJoueur("Avg experience ",playerstats.getInt("battle_avg_xp"),friendstats.getInt("battle_avg_xp"));
                statlist.add(comp);
                int player=playerstats.getJSONObject("frags").getInt("total")+playerstats.getJSONObject("ground_objects_destroyed").getInt("total");
                int friend=friendstats.getJSONObject("frags").getInt("total")+friendstats.getJSONObject("ground_objects_destroyed").getInt("total");
                comp= new ComparerJoueur("destroyed unit",player,friend);
                statlist.add(comp);
                comp= new ComparerJoueur("Airplane destroyed",playerstats.getJSONObject("frags").getInt("total"),friendstats.getJSONObject("frags").getInt("total"));
                statlist.add(comp);

                comp= new ComparerJoueur("Structures destroyed",playerstats.getJSONObject("ground_objects_destroyed").getInt("total")
                        ,friendstats.getJSONObject("ground_objects_destroyed").getInt("total"));
                statlist.add(comp);

                comp= new ComparerJoueur("Damage dealt",playerstats.getJSONObject("damage_dealt").getInt("total"),
                        friendstats.getJSONObject("damage_dealt").getInt("total"));
                statlist.add(comp);
                comp= new ComparerJoueur("Assists",playerstats.getInt("assists"),friendstats.getInt("assists"));
                statlist.add(comp);

            }

        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The String type parameters carry nothing: doInBackground ignores params and returns null.
     */
    class AsycComparer extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // All network work happens here, off the UI thread, and fills comparList as a side
            // effect.
            parseJsonAllStat();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // comparList is read on the UI thread only after doInBackground has returned. Rows
            // skipped because of an error simply don't appear.
            ComparerJoueurAdapter comparerjoueur=new ComparerJoueurAdapter(getActivity(),R.layout.one_item_comparer_joueur,comparList);
            comparerListView.setAdapter(comparerjoueur);
            // The spinner is hidden and the list shown even when no rows were fetched.
            comparerSpiner.setVisibility(View.GONE);
            comparerListView.setVisibility(View.VISIBLE);
            super.onPostExecute(s);
        }
    }



}
