/*
 * Compares the signed-in player's statistics with a friend's in a two-column list. onCreate takes
 * the friend's account id and name from the fragment arguments. onCreateView reads the player's id
 * and name from the "user" preferences, shows both names and starts AsycComparer. Its background
 * step fetches each account's statistics in turn, and AllStatistiques turns them into seven
 * ComparerJoueur rows in comparList when parsing succeeds. The main-thread step then binds that
 * list to the ListView and swaps the spinner for it. Row labels are French when the "Language"
 * preference is "fr" and English otherwise.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Fragments;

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

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ComparerJoueurAdapter;
import com.aldavio.wargaming.entites.ComparerJoueur;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ComparerWoSFragment extends Fragment {
    /**
     * id is the friend's account id from the arguments, and id_j is the player's own from
     * preferences. nomjoueur and nomfriend are the two display names.
     */
    String id, id_j, nomjoueur, nomfriend;
    ListView comparerListView;
    ProgressBar comparerSpiner;
    ArrayList<ComparerJoueur> comparList = null;
    TextView nomJoueurTextView, nomFriendTextView;
    /**
     * Hold the raw pvp win and loss counts of the last comparison; only AllStatistiques reads
     * them.
     */
    int victoire, defaite, friendWins, friendLosses;
    /**
     * Integer percentages, truncated: 523 wins and 477 losses give 52300 / 1000 = 52.
     */
    int winRate, friendWinRate;

    SharedPreferences user, languagePrefs;

    public ComparerWoSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a bundle, so this fragment has to be created with arguments
        // set. A missing "id" or "friendNom" reads as null.
        this.id = getArguments().getString("id");
        this.nomfriend = getArguments().getString("friendNom");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_comparer, container, false);
        comparerListView = (ListView) rootView.findViewById(R.id.listViewComparer);
        nomJoueurTextView = (TextView) rootView.findViewById(R.id.joueurName);
        nomFriendTextView = (TextView) rootView.findViewById(R.id.friendName);
        comparerSpiner = (ProgressBar) rootView.findViewById(R.id.comparerProgressSpiner);
        // A fresh list per view; the background task fills it and the adapter reads it afterwards.
        comparList = new ArrayList<ComparerJoueur>();
        user = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        languagePrefs = this.getActivity().getSharedPreferences("Language", this.getActivity().MODE_PRIVATE);
        // Empty when no account is stored, and that same empty value is then the key looked up for
        // the player's data.
        id_j = user.getString("id_c", "");
        nomjoueur = user.getString("name", "");
        nomFriendTextView.setText(nomfriend);
        nomJoueurTextView.setText(nomjoueur);
        // The spinner stays visible until onPostExecute hides it and shows the list.
        new AsycComparer().execute();
        return rootView;
    }

    void parseJsonAllStat() {
        try {
            JSONObject StatistiqueJoueur, StatistiqueFriend;
            //player
            String myurl = "http://api.worldofwarships.eu/wows/account/info/?application_id=YOUR_APPLICATION_ID&language=fr&account_id=" + id_j;
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            final String result = InputStreamOperations.InputStreamToString(is);
            JSONObject data = new JSONObject(result);
            // The response nests each account's data under its id as a key, so the id sent in the
            // query is the one used to pick it out.
            StatistiqueJoueur = data.getJSONObject("data").getJSONObject(id_j).getJSONObject("statistics");

            //friend
            String myurl1 = "http://api.worldofwarships.eu/wows/account/info/?application_id=YOUR_APPLICATION_ID&language=fr&account_id=" + id;
            URL url1 = new URL(myurl1);
            HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
            conn1.connect();
            InputStream is1 = conn1.getInputStream();
            final String result1 = InputStreamOperations.InputStreamToString(is1);
            JSONObject data1 = new JSONObject(result1);
            StatistiqueFriend = data1.getJSONObject("data").getJSONObject(id).getJSONObject("statistics");
            // Reached only when both requests and lookups succeed. A failure in either skips it
            // and leaves comparList empty, so the list shows no rows.
            AllStatistiques(StatistiqueJoueur, StatistiqueFriend, comparList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Appends rows to ListStat in a fixed order: battles, win rate, draws, survived battles,
     * experience, destroyed units, damage. Battles come from the top-level statistics and the rest
     * from the pvp object. A missing field throws, and the catch keeps the rows appended before
     * it.
     */
    void AllStatistiques(JSONObject joueur, JSONObject friend, ArrayList<ComparerJoueur> ListStat) {
        try {
            // Any language value other than "fr" selects the English labels; both branches read
            // the same fields.
            if (languagePrefs.getString("lang", "").equals("fr")) {
                ComparerJoueur battlesfamilis = new ComparerJoueur("Batailles menées", joueur.getInt("battles"), friend.getInt("battles"));
                ListStat.add(battlesfamilis);
                // Prints both battle counts to standard output; the rows are unaffected.
                System.out.println(joueur.getInt("battles") + "  //  " + friend.getInt("battles"));
                victoire = joueur.getJSONObject("pvp").getInt("wins");
                defaite = joueur.getJSONObject("pvp").getInt("losses");
                friendWins = friend.getJSONObject("pvp").getInt("wins");
                friendLosses = friend.getJSONObject("pvp").getInt("losses");
                // A side with neither wins nor losses is shown as 0, and only the other side's
                // rate is computed, when it has one.
                if (victoire == 0 && defaite == 0) {
                    // For example, a player with 0 wins and 0 losses against a friend with 30 wins
                    // and 20 losses gives the row 0 against 3000 / 50 = 60.
                    friendWinRate = friendWins + friendLosses == 0 ? 0 : (friendWins * 100) / (friendWins + friendLosses);
                    ComparerJoueur friendWinRateComparer = new ComparerJoueur("Taux de victoire", 0, friendWinRate);
                    ListStat.add(friendWinRateComparer);
                } else if (friendWins == 0 && friendLosses == 0) {
                    // Here only the player has games: 2 wins and 1 loss give 200 / 3 = 66, shown
                    // against 0 for the friend.
                    winRate = (victoire * 100) / (victoire + defaite);
                    ComparerJoueur WinRateComparer = new ComparerJoueur("Taux de victoire", winRate, 0);
                    ListStat.add(WinRateComparer);
                } else {
                    // Both sides have games, so each rate is its own wins times 100 over its own
                    // total.
                    winRate = (victoire * 100) / (victoire + defaite);
                    friendWinRate = (friendWins * 100) / (friendWins + friendLosses);
                    ComparerJoueur WinRateComparer = new ComparerJoueur("Taux de victoire", winRate, friendWinRate);
                    ListStat.add(WinRateComparer);
                }
                // Draws, survived battles, experience, frags and damage are passed through as raw
                // pvp counts, with no rate applied.
                ComparerJoueur drawscomparer = new ComparerJoueur("Partie(s) nulle", joueur.getJSONObject("pvp").getInt("draws"), friend.getJSONObject("pvp").getInt("draws"));
                ListStat.add(drawscomparer);
                ComparerJoueur survivedBattlescomparer = new ComparerJoueur("Batailles Survécues", joueur.getJSONObject("pvp").getInt("survived_battles"), friend.getJSONObject("pvp").getInt("survived_battles"));
                ListStat.add(survivedBattlescomparer);
                ComparerJoueur XpComparer = new ComparerJoueur("Expérience", joueur.getJSONObject("pvp").getInt("xp"), friend.getJSONObject("pvp").getInt("xp"));
                ListStat.add(XpComparer);
                ComparerJoueur fragsComparer = new ComparerJoueur("Unité détruite", joueur.getJSONObject("pvp").getInt("frags"), friend.getJSONObject("pvp").getInt("frags"));
                ListStat.add(fragsComparer);
                ComparerJoueur degatsComparer = new ComparerJoueur("Dégâts causés", joueur.getJSONObject("pvp").getInt("damage_dealt"), friend.getJSONObject("pvp").getInt("damage_dealt"));
                ListStat.add(degatsComparer);

            } else {
                ComparerJoueur battlesfamilis = new ComparerJoueur("Battles fought", joueur.getInt("battles"), friend.getInt("battles"));
                ListStat.add(battlesfamilis);
                System.out.println(joueur.getInt("battles") + "  //  " + friend.getInt("battles"));
                victoire = joueur.getJSONObject("pvp").getInt("wins");
                defaite = joueur.getJSONObject("pvp").getInt("losses");
                friendWins = friend.getJSONObject("pvp").getInt("wins");
                friendLosses = friend.getJSONObject("pvp").getInt("losses");
                if (victoire == 0 && defaite == 0) {
                    friendWinRate = (friendWins * 100) / (friendWins + friendLosses);
                    ComparerJoueur friendWinRateComparer = new ComparerJoueur("Win rate", 0, friendWinRate);
                    ListStat.add(friendWinRateComparer);
                } else if (friendWins == 0 && friendLosses == 0) {
                    winRate = (victoire * 100) / (victoire + defaite);
                    ComparerJoueur WinRateComparer = new ComparerJoueur("Win rate", winRate, 0);
                    ListStat.add(WinRateComparer);
                } else {
                    winRate = (victoire * 100) / (victoire + defaite);
                    friendWinRate = (friendWins * 100) / (friendWins + friendLosses);
                    ComparerJoueur WinRateComparer = new ComparerJoueur("Win rate", winRate, friendWinRate);
                    ListStat.add(WinRateComparer);
                }
                ComparerJoueur drawscomparer = new ComparerJoueur("Draws", joueur.getJSONObject("pvp").getInt("draws"), friend.getJSONObject("pvp").getInt("draws"));
                ListStat.add(drawscomparer);
                ComparerJoueur survivedBattlescomparer = new ComparerJoueur("Survived battles", joueur.getJSONObject("pvp").getInt("survived_battles"), friend.getJSONObject("pvp").getInt("survived_battles"));
                ListStat.add(survivedBattlescomparer);
                ComparerJoueur XpComparer = new ComparerJoueur("Experience", joueur.getJSONObject("pvp").getInt("xp"), friend.getJSONObject("pvp").getInt("xp"));
                ListStat.add(XpComparer);
                ComparerJoueur fragsComparer = new ComparerJoueur("Warships destroyed", joueur.getJSONObject("pvp").getInt("frags"), friend.getJSONObject("pvp").getInt("frags"));
                ListStat.add(fragsComparer);
                ComparerJoueur degatsComparer = new ComparerJoueur("Damage dealt", joueur.getJSONObject("pvp").getInt("damage_dealt"), friend.getJSONObject("pvp").getInt("damage_dealt"));
                ListStat.add(degatsComparer);

            }
        } catch (Exception ex) {
            // Only logged; the rows added so far still reach the adapter.
            ex.printStackTrace();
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

    /**
     * Runs parseJsonAllStat off the main thread so the two network calls do not block the UI, then
     * binds comparList back on the main thread.
     */
    class AsycComparer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Fills comparList in place; the null result carries nothing.
            parseJsonAllStat();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // Built only after the background step has finished adding to comparList, so the
            // adapter sees every row that was added.
            ComparerJoueurAdapter adapter = new ComparerJoueurAdapter(getActivity(), R.layout.one_item_comparer_joueur, comparList);
            comparerListView.setAdapter(adapter);
            // The spinner is hidden only once the list has an adapter, so the empty list never
            // shows first.
            comparerSpiner.setVisibility(View.GONE);
            comparerListView.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }
}
