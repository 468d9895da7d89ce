/*
 * Shows a side-by-side table of two World of Tanks accounts: the signed-in player's, whose id and
 * name come from the "user" preferences, and a friend's, whose id and name arrive as fragment
 * arguments. onCreateView fills the two name labels and starts AsycComparer. Its background step,
 * parseJsonAllStat, downloads both accounts' info, turns selected statistics into ComparerJoueur
 * rows and appends them to comparList. onPostExecute then binds that list to the ListView and
 * swaps the spinner for it. A "lang" value of "fr" picks French labels; any other value, including
 * an unset one, picks English.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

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

import com.aldavio.wargaming.Avtivity.WorldOfTanks.AllStatistiques;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ComparerJoueurAdapter;
import com.aldavio.wargaming.entites.ComparerJoueur;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ComparerFragment extends Fragment {
    ListView comparerListView;
    /**
     * id and nomfriend are the friend's account id and name from the arguments; id_j and nomjoueur
     * are the signed-in player's, read from preferences in onCreateView. id_j and id also serve as
     * keys into each response's "data" object.
     */
    String id,nomfriend,id_j,nomjoueur;
    TextView nomJoueurTextView,nomFriendTextView;
    ProgressBar comparerSpiner;
    /**
     * Scratch values for the win-rate step in AllStatistiques. The plain names hold the player's
     * values and the names ending in "1" hold the friend's; each call overwrites them.
     */
    int victoire,defaite,moyenne,moyenne1,victoire1,defaite1;

    SharedPreferences user;
    SharedPreferences languagePrefs;

    /**
     * Rows for the adapter, replaced with a fresh list each time the view is created. The worker
     * thread adds to it and onPostExecute hands this same list to the adapter, so every row is in
     * place by the time the task finishes.
     */
    ArrayList<ComparerJoueur> comparList=null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding "id" and "friendNom".
        id=getArguments().getString("id");
        nomfriend=getArguments().getString("friendNom");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_comparer, container, false);

        comparerListView=(ListView)rootView.findViewById(R.id.listViewComparer);
        nomJoueurTextView=(TextView)rootView.findViewById(R.id.joueurName);
        nomFriendTextView=(TextView)rootView.findViewById(R.id.friendName);
        comparerSpiner=(ProgressBar)rootView.findViewById(R.id.comparerProgressSpiner);
        comparList=new ArrayList<>();
        languagePrefs=getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);

        // Both preference files are read before execute() below because parseJsonAllStat uses id_j
        // and languagePrefs on the worker thread.
        user=getActivity().getSharedPreferences("user",getContext().MODE_PRIVATE);

        // Missing entries fall back to empty strings.
        id_j=user.getString("id_c", "");
        nomjoueur=user.getString("name","");
        nomFriendTextView.setText(nomfriend);
        nomJoueurTextView.setText(nomjoueur);

        // A new task starts on every view creation; no result is kept from one view to the next.
        AsycComparer asycComparer=new AsycComparer();
        asycComparer.execute();

        return rootView;
    }

    class AsycComparer extends AsyncTask<String, Void, String >{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Fills comparList as a side effect; the String result is unused and is always null.
            parseJsonAllStat();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }


           // Binds whatever rows were added, so after a network or parse error the list may be
           // short or empty. No error message appears; only the spinner is hidden.
           ComparerJoueurAdapter comparerAdapter=new ComparerJoueurAdapter(getActivity(),R.layout.one_item_comparer_joueur,comparList);
              comparerListView.setAdapter(comparerAdapter);

              comparerSpiner.setVisibility(View.GONE);
              comparerListView.setVisibility(View.VISIBLE);


              super.onPostExecute(s);
        }
    }

    /**
     * Makes two blocking requests in sequence, player first and then friend, so it has to run off
     * the main thread. Rows are appended in a fixed order: WN8, rating, the rows from
     * AllStatistiques, then trees cut. Any exception, such as a failed connection or a missing
     * JSON key, stops adding rows from that point on and is only printed.
     */
    void parseJsonAllStat(){




        try {


           String myurl =  "http://api.worldoftanks.eu/wot/account/info/?application_id=YOUR_APPLICATION_ID&account_id="+id_j;
            HttpURLConnection urlConnection = null;
            URL url = new URL(myurl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            InputStream in = urlConnection.getInputStream();

            String c = InputStreamOperations.InputStreamToString(in);
            JSONObject json = new JSONObject(c);


            // The account sits under "data", then the account id, then "statistics", then "all".
            // getJSONObject throws if any level is missing, which sends control to the catch
            // below.
            JSONObject joueur = json.getJSONObject("data").getJSONObject(id_j);
            JSONObject global_statistics = json.getJSONObject("data").getJSONObject(id_j).getJSONObject("statistics");
            JSONObject all = json.getJSONObject("data").getJSONObject(id_j).getJSONObject("statistics").getJSONObject("all");




            // The friend's request repeats the same steps with id in place of id_j.
            String myurl1 =  "http://api.worldoftanks.eu/wot/account/info/?application_id=YOUR_APPLICATION_ID&account_id="+id;
            HttpURLConnection urlConnection1 = null;
            URL url1 = new URL(myurl1);

            urlConnection1 = (HttpURLConnection) url1.openConnection();

            urlConnection1.connect();

            InputStream in1= urlConnection1.getInputStream();

            String c1 = InputStreamOperations.InputStreamToString(in1);
            JSONObject json1 = new JSONObject(c1);


            JSONObject joueur1 = json1.getJSONObject("data").getJSONObject(id);
            JSONObject global_statistics1 = json1.getJSONObject("data").getJSONObject(id).getJSONObject("statistics");
            JSONObject all1 = json1.getJSONObject("data").getJSONObject(id).getJSONObject("statistics").getJSONObject("all");

            // Both branches build the same rows with the same values; only the labels differ.
            if(languagePrefs.getString("lang", "").equals("fr")){

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer0 = new ComparerJoueur("WN8 Rating",new AllStatistiques().WN8Calculation(global_statistics,id_j),new AllStatistiques().WN8Calculation(global_statistics1,id));
                // Each row is built as label, player value, friend value. WN8 comes from a new
                // instance of the imported AllStatistiques class, not from this fragment's method
                // of the same name, given each account's statistics object and id.
                comparList.add(comparer0);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer1 = new ComparerJoueur("Cote personelle",joueur.getInt("global_rating"),joueur1.getInt("global_rating"));
                comparList.add(comparer1);

                /*
                la methode qui calcule tous les statistiques
                 */

                AllStatistiques(all,all1,comparList);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer11 = new ComparerJoueur("Arbres couchés",global_statistics.getInt("trees_cut"),global_statistics1.getInt("trees_cut"));
                // AllStatistiques catches its own exceptions, so the trees-cut row is still added
                // even if that method stopped part way.
                comparList.add(comparer11);


            }else{
                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer0 = new ComparerJoueur("WN8 Rating",new AllStatistiques().WN8Calculation(global_statistics,id_j),new AllStatistiques().WN8Calculation(global_statistics1,id));
                comparList.add(comparer0);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer1 = new ComparerJoueur("WG rating",joueur.getInt("global_rating"),joueur1.getInt("global_rating"));
                comparList.add(comparer1);

                /*
                la methode qui calcule tous les statistiques
                 */

                  AllStatistiques(all,all1,comparList);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer11 = new ComparerJoueur("trees cut",global_statistics.getInt("trees_cut"),global_statistics1.getInt("trees_cut"));
                comparList.add(comparer11);

            }

        }catch (Exception e){

            // The task still finishes normally, and onPostExecute shows the rows collected so far.
            e.printStackTrace();

        }
    }

    /**
     * Appends twelve rows to the given list, taking player values from all and friend values from
     * all1. A missing key throws and is printed, leaving only the rows added before it.
     */
    void AllStatistiques(JSONObject all,JSONObject all1,ArrayList<ComparerJoueur> List){

        try {

            if(languagePrefs.getString("lang", "").equals("fr")) {

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer0 = new ComparerJoueur("Batailles menées",all.getInt("battles"),all1.getInt("battles"));
                List.add(comparer0);

                //calcul du winrate
                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                victoire1=all1.getInt("wins");
                defaite1=all1.getInt("losses");


                // Win rate is wins * 100 / (wins + losses) in integer arithmetic, so draws are
                // left out and the result is truncated: 531 wins and 469 losses give 53100 / 1000
                // = 53. A player with neither wins nor losses gets 0 instead of a division by
                // zero. The first branch also guards the friend's sum, and the other two branches
                // are reached only when each divided sum has a nonzero term.
                if(victoire==0 && defaite==0){
                    moyenne1=(victoire1+defaite1)==0 ? 0 : victoire1*100/(victoire1+defaite1);

                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Taux de victoire",0,moyenne1);
                    List.add(comparer1);
                }else if (victoire1==0 && defaite1==0){
                    moyenne=victoire*100/(victoire+defaite);
                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Taux de victoire",moyenne,0);
                    List.add(comparer1);

                }else{
                    moyenne=victoire*100/(victoire+defaite);
                    moyenne1=victoire1*100/(victoire1+defaite1);

                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Taux de victoire",moyenne,moyenne1);
                    List.add(comparer1);
                }

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer2 = new ComparerJoueur("Partie(s) nulle",all.getInt("draws"),all1.getInt("draws"));
                List.add(comparer2);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer3 = new ComparerJoueur("taux de coups au but",all.getInt("hits_percents"),all1.getInt("hits_percents"));
                List.add(comparer3);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer4 = new ComparerJoueur("Batailles Survécues",all.getInt("survived_battles"),all1.getInt("survived_battles"));
                List.add(comparer4);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer10 = new ComparerJoueur("Points de capture de base",all.getInt("capture_points"),all1.getInt("capture_points"));
                List.add(comparer10);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer5 = new ComparerJoueur("Points de défense de base",all.getInt("dropped_capture_points"),all1.getInt("dropped_capture_points"));
                List.add(comparer5);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer6 = new ComparerJoueur("Expérience",all.getInt("xp"),all1.getInt("xp"));
                List.add(comparer6);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer7 = new ComparerJoueur("Tank détruit",all.getInt("frags"),all1.getInt("frags"));
                List.add(comparer7);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer8 = new ComparerJoueur("Dégâts causés",all.getInt("damage_dealt"),all1.getInt("damage_dealt"));
                List.add(comparer8);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer9 = new ComparerJoueur("Dégâts recues",all.getInt("damage_received"),all1.getInt("damage_received"));
                List.add(comparer9);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer12 = new ComparerJoueur("repéré ",all.getInt("spotted"),all1.getInt("spotted"));
                List.add(comparer12);



            }else{



                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer0 = new ComparerJoueur("Battles fought",all.getInt("battles"),all1.getInt("battles"));
                // The English branch repeats the French rows in the same order, with English
                // labels.
                List.add(comparer0);

                //calcul du winrate
                victoire=all.getInt("wins");
                defaite=all.getInt("losses");
                victoire1=all1.getInt("wins");
                defaite1=all1.getInt("losses");


                if(victoire==0 && defaite==0){
                    moyenne1=(victoire1+defaite1)==0 ? 0 : victoire1*100/(victoire1+defaite1);

                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Win rate",0,moyenne1);
                    List.add(comparer1);
                }else if (victoire1==0 && defaite1==0){
                    moyenne=victoire*100/(victoire+defaite);
                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Win rate",moyenne,0);
                    List.add(comparer1);

                }
                else{
                    moyenne=victoire*100/(victoire+defaite);
                    moyenne1=victoire1*100/(victoire1+defaite1);

                    //Instantiation une ligne dans notre arraylist
                    ComparerJoueur comparer1 = new ComparerJoueur("Win rate",moyenne,moyenne1);
                    List.add(comparer1);
                }


                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer2 = new ComparerJoueur("Draws",all.getInt("draws"),all1.getInt("draws"));
                List.add(comparer2);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer3 = new ComparerJoueur("Hits percents",all.getInt("hits_percents"),all1.getInt("hits_percents"));
                List.add(comparer3);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer4 = new ComparerJoueur("Survived battles",all.getInt("survived_battles"),all1.getInt("survived_battles"));
                List.add(comparer4);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer10 = new ComparerJoueur("Capture points",all.getInt("capture_points"),all1.getInt("capture_points"));
                List.add(comparer10);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer5 = new ComparerJoueur("Dropped capture points",all.getInt("dropped_capture_points"),all1.getInt("dropped_capture_points"));
                List.add(comparer5);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer6 = new ComparerJoueur("Experience",all.getInt("xp"),all1.getInt("xp"));
                List.add(comparer6);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer7 = new ComparerJoueur("Tank destroyed",all.getInt("frags"),all1.getInt("frags"));
                List.add(comparer7);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer8 = new ComparerJoueur("Damage dealt",all.getInt("damage_dealt"),all1.getInt("damage_dealt"));
                List.add(comparer8);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer9 = new ComparerJoueur("Damage received",all.getInt("damage_received"),all1.getInt("damage_received"));
                List.add(comparer9);

                //Instantiation une ligne dans notre arraylist
                ComparerJoueur comparer12 = new ComparerJoueur("Spotted ",all.getInt("spotted"),all1.getInt("spotted"));
                List.add(comparer12);
            }

        }catch (Exception e){
            // Ends the row list early without affecting the caller, which goes on to add its last
            // row.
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

}
