/*
 * Lets the user search game accounts by nickname while typing, and opens a comparison screen for
 * the account they tap. onCreateView binds the views and listeners. Each text change of three or
 * more characters starts an Asycfindjoueurs task. The task reads the World of Tanks account list,
 * parses it with parseJsonFindJoueur into nickname/id maps and, back on the UI thread, swaps them
 * into listItem and binds that list to the list view. The "lang" preference picks French texts
 * when it is "fr" and English texts otherwise.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindJoueurFragment  extends Fragment {
    /**
     * Latest text typed in the search view; each task compares its own query with it, so that only
     * the newest search is shown.
     */
    String name;
    ProgressBar spinner;
    SearchView searchPLayer;
    ListView joueurs;
    TextView notFound;
    /**
     * Holds the entry parseJsonFindJoueur is building; a fresh map is made for each array element,
     * so list entries never share one map.
     */
    HashMap<String, String> map;
    /**
     * Static, and reassigned on every view creation; with no stored "lang" value, the default ""
     * selects the English texts.
     */
    public static  SharedPreferences languagePrefs;
    /**
     * Rows shown in the list, each a map with the nickname under "Titre" and the account id under
     * "Id"; the same list backs the adapter and the click lookup.
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_joueur, container, false);

        spinner = (ProgressBar) rootView.findViewById(R.id.findPlayerProgressSpiner);
        searchPLayer = (SearchView) rootView.findViewById(R.id.searchViewFindPLayer);
        joueurs = (ListView) rootView.findViewById(R.id.listViewFindPLayer);
        notFound = (TextView) rootView.findViewById(R.id.textViewPlayerNotFound);
        // The "Language" preferences are opened before any text is set, because the hint and every
        // message below branch on their "lang" value.
        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        // All three views stay hidden until the first change to the query decides between results
        // and a message.
        spinner.setVisibility(View.GONE);
        joueurs.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);
        if(languagePrefs.getString("lang","").equals("fr")){
            searchPLayer.setQueryHint("Tapez le nom du joueur ici...");

        }else{searchPLayer.setQueryHint("Search for players here...");
        }

        searchPLayer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra here; searches run only from text changes, and
                // returning false keeps the search view's default handling.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the rows and detaching the adapter first removes the previous query's
                // results at once, even when the new text is too short to search.
                listItem.clear();
                joueurs.setAdapter(null);
                name = newText;
                // The search is only launched from 3 characters on
                if (newText.length() > 2) {
                    listItem.clear();
                    // The spinner stays visible until the task for the current query finishes; a
                    // task that has been typed over leaves it alone.
                    spinner.setVisibility(View.VISIBLE);
                    // A new task starts for each change of 3 or more characters. The task keeps the
                    // name it was created for.
                    new Asycfindjoueurs().execute();
                    joueurs.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.GONE);


                } else {
                listItem.clear();
                    joueurs.setVisibility(View.GONE);
                    // For example, "ab" lands here and shows the minimum-length hint, while "abc"
                    // takes the branch above.
                    notFound.setVisibility(View.VISIBLE);
                    if(languagePrefs.getString("lang","").equals("fr")){
                        notFound.setText("Longueur minimale de recherche : 3 caractères");
                    }
                    else{
                        notFound.setText("Minimum length : 3 characters");
                    }
                }
                return false;
            }
        });

        joueurs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, final long id) {
                // Position indexes listItem directly because the adapter was built from that list;
                // the "Id" and "Titre" values reach ComparerFragment as "id" and "friendNom".
                Bundle args = new Bundle();
                args.putString("id", listItem.get(position).get("Id"));
                args.putString("friendNom", listItem.get(position).get("Titre"));
                Fragment f = new ComparerFragment();
                f.setArguments(args);
                // Replaces whatever fragment occupies container_body with the comparison screen.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, f).commit();


            }
        });
        return rootView;
    }

    /**
     * Expects result to be a JSON array of account objects and adds one map per element to the
     * given list. optString returns "" for a missing field instead of throwing, and turns a
     * numeric account_id such as 123 into "123". On a malformed array, entries parsed before the
     * error stay in the list.
     */
    void parseJsonFindJoueur(ArrayList<HashMap<String, String>> listItem, String result) {

        try {


            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {

                JSONObject j = array.getJSONObject(i);
                map = new HashMap<String, String>();
                map.put("Titre", j.optString("nickname"));
                map.put("Id", j.optString("account_id"));

                listItem.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();  }}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches matching accounts off the UI thread. doInBackground fills found, and onPostExecute
     * moves it into listItem and shows either the list or the not-found text.
     */
    class  Asycfindjoueurs extends AsyncTask<String, Void, String> {
        // The query this task searches and the players it finds: the shown list changes on the UI
        // thread only, and only for the latest query.
        String query = name;
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * returned.
         */
        ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
        /**
         * Set when any step of the request or the parse throws.
         */
        boolean failed;


        @Override
        protected void onPreExecute() {


            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
               // The query is URL-encoded for the search parameter, so "ab c" is sent as "ab+c".
               String myURL1 = "http://api.worldoftanks.eu/wot/account/list/?application_id=YOUR_APPLICATION_ID&search="+URLEncoder.encode(query, "UTF-8") ;
                URL url1 = new URL(myURL1);
                HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();
                connection1.connect();
                InputStream inputStream1 = connection1.getInputStream();
                String result1 = InputStreamOperations.InputStreamToString(inputStream1);
                JSONObject jsonObject = new JSONObject(result1);
                // The account array sits under "data" and comes back as text, which
                // parseJsonFindJoueur parses again; a missing "data" key throws and sets failed.
                String joueurarray = jsonObject.getString("data");
                parseJsonFindJoueur(found, joueurarray);
            } catch (Exception e) { failed = true; e.printStackTrace();}

            // Results travel through found, not the return value. A network or parse failure
            // leaves the list empty and shows the connection warning.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A task whose screen is gone, or whose query was typed over since, shows nothing.
            if (getActivity() == null || !query.equals(name)) {
                return;
            }
            listItem.clear();
            listItem.addAll(found);
            // An empty list covers both zero matches and a failed request; failed tells them apart.
            if(listItem.isEmpty()) {
                if(languagePrefs.getString("lang","").equals("fr")){
                    // name equals this task's query here, because the check above returned for any
                    // other value.
                    notFound.setText("Pas de joueur trouvez avec le nom '" + name + "'");
            }
                else{ notFound.setText("No player found with name '"+name+"'");}
                // A failed request replaces the no-match text with the connection message, so the
                // user is not told a player does not exist when the lookup never completed.
                if (failed) {
                    notFound.setText(languagePrefs.getString("lang", "").equals("fr") ? "Verifiez votre connexion internet et réessayer." : "Check your internet connexion and Try again.");
                }
                notFound.setVisibility(View.VISIBLE);
                joueurs.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);

            }
            else{
            // Each row shows only the "Titre" value in its text view; the id stays in the map for
            // the click handler.
            SimpleAdapter mSimpleAd = new SimpleAdapter(getActivity(),listItem, R.layout.one_item_find_joueur,
                    new String[]{"Titre"},
                    new int[]{R.id.textViewFindJoueur});
            joueurs.setAdapter(mSimpleAd);
            spinner.setVisibility(View.GONE);
            joueurs.setVisibility(View.VISIBLE);
            notFound.setVisibility(View.GONE);

        }

            super.onPostExecute(result);
        }
    }}
