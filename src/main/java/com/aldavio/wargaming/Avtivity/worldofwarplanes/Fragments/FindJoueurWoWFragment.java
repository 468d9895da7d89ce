/*
 * Lets the user search players by name once at least three characters are typed, lists the
 * matching nicknames, and opens ComparerWoWFragment for the one tapped. Each text change clears
 * the shown rows and stores the text in name, then an Asycfindjoueurs task fetches and parses
 * matches off the UI thread into its own list. On the UI thread, the task copies those matches
 * into listItem only if its query still equals name. The adapter and the click handler both read
 * listItem by position, so it must hold exactly the rows on screen. Messages are French when the
 * "Language" preferences hold "lang" equal to "fr", otherwise English.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class FindJoueurWoWFragment extends Fragment{

    ProgressBar spinner;
    ListView joueurs;
    /**
     * Refers to the row parseJsonFindJoueur built last; each row gets a fresh map, so reassigning
     * this field leaves rows already added unchanged.
     */
    HashMap<String, String> map;
    /**
     * Rows backing the list, each with keys "Titre" for the nickname and "Id" for the account id;
     * it is only changed on the UI thread.
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
    TextView notFound;
    SearchView searchPLayer;
    /**
     * Latest search text, overwritten on every keystroke; a finished task compares its own query
     * against it.
     */
    String name;
    /**
     * Static and reassigned on each view creation; the task's onPostExecute reads it to pick the
     * message language.
     */
    public static SharedPreferences languagePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_find_joueur_wow, container, false);
        spinner = (ProgressBar) rootView.findViewById(R.id.findPlayerProgressSpiner);
        searchPLayer = (SearchView) rootView.findViewById(R.id.searchViewFindPLayer);
        joueurs = (ListView) rootView.findViewById(R.id.listViewFindPLayer);
        notFound = (TextView) rootView.findViewById(R.id.textViewPlayerNotFound);
        languagePrefs =getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);
        // All three views start hidden, so only the search box shows until something is typed.
        spinner.setVisibility(View.GONE);
        joueurs.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);
        // The "" default means an unset language falls through to English, like any value other
        // than "fr".
        if(languagePrefs.getString("lang","").equals("fr")){
            searchPLayer.setQueryHint("Tapez le nom du joueur ici...");
        }else{
            searchPLayer.setQueryHint("Search for players here...");
        }
        searchPLayer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Returning false leaves submit to the SearchView's default handling; searches
                // start only from text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the rows and detaching the adapter on every keystroke keeps the list
                // from showing rows of an older query while a new one loads.
                listItem.clear();
                joueurs.setAdapter(null);
                name=newText;

                // Three or more characters start a search: "abc" has length 3 and starts a task,
                // "ab" shows the minimum-length message instead. Every qualifying keystroke starts
                // its own task, and only the one whose query still equals name fills the list.
                if(newText.length()>2){
                    listItem.clear();
                    spinner.setVisibility(View.VISIBLE);
                    // The task builds its URL from the name field as it is when the task is
                    // created, so it uses the text stored just above.
                    new Asycfindjoueurs().execute();
                    // The list shows before results arrive; onPostExecute hides it again if
                    // nothing is found.
                    joueurs.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.GONE);

                }else{
                    listItem.clear();
                    joueurs.setVisibility(View.GONE);
                    notFound.setVisibility(View.VISIBLE);
                    if(languagePrefs.getString("lang","").equals("fr")){
                        notFound.setText("Longueur minimale de recherche : 3 caractères");
                    }else{
                        notFound.setText("Minimum length : 3 characters");
                    }
                }
                return false;
            }
        });


        joueurs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Bundle args = new Bundle();
                // position indexes listItem, which is the list given to the adapter, so the tapped
                // row yields its own id and nickname.
                args.putString("id", listItem.get(position).get("Id"));
                args.putString("friendNom", listItem.get(position).get("Titre"));
                Fragment f = new ComparerWoWFragment();
                f.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.container_body, f).commit();


            }
        });
        return rootView;
    }


    /**
     * Appends one row per element of a JSON array of accounts to the list passed in; the task
     * passes its own list, not the field. For [{"nickname":"Ace","account_id":42}] it adds
     * {Titre=Ace, Id=42}, since optString turns the number into "42" and gives "" for a missing
     * key.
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
            // The exception stops here and rows added before it stay, so a malformed array never
            // sets the task's failed flag; the screen then shows the no-match text.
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

    /**
     * Fetches accounts matching name and fills found. It always returns null, so results reach
     * onPostExecute through found, not through the result argument.
     */
    class Asycfindjoueurs extends AsyncTask<String, Void, String> {
        // The query this task searches and the players it finds: the shown list changes on the UI
        // thread only, and only for the latest query.
        String query = name;
        /**
         * Filled on the background thread and read only in onPostExecute, after the background
         * work has finished.
         */
        ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
        /**
         * Set when opening the connection, reading the body, or parsing the outer object throws.
         */
        boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {


                // Encoding the query as UTF-8 lets spaces and other characters pass in the URL:
                // "Red Baron" becomes "Red+Baron".
                String myURL1 = "http://api.worldofwarplanes.eu/wowp/account/list/?application_id=YOUR_APPLICATION_ID&search="+URLEncoder.encode(query, "UTF-8");


                URL url1 = new URL(myURL1);
                HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();
                connection1.connect();
                InputStream inputStream1 = connection1.getInputStream();
                // The whole response body is read into one string before any JSON parsing.
                String result1 = InputStreamOperations.InputStreamToString(inputStream1);
                JSONObject json1 = new JSONObject(result1);
                // "data" is read as a string and parsed again as an array. If the key is missing,
                // the catch below handles the exception and found stays empty.
                String joueurarray = json1.getString("data");
                parseJsonFindJoueur(found, joueurarray);

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }

            // The null result is passed to onPostExecute unused.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A task whose screen is gone, or whose query was typed over since, shows nothing.
            if (getActivity() == null || !query.equals(name)) {
                return;
            }
            // Replacing the rows here, on the UI thread, keeps listItem and the adapter from being
            // changed while the background work runs.
            listItem.clear();
            listItem.addAll(found);
            // An empty list covers both a search with no matches and any failure in the request or
            // the parsing; failed tells them apart.
            if(listItem.isEmpty()){

                if(languagePrefs.getString("lang","").equals("fr")){
                    notFound.setText("Pas de joueur trouvez avec le nom '" + name + "'");
                }else{
                    notFound.setText("No player found with name '" + name + "'");
                }
                // The connection message replaces the no-match text set just above.
                if (failed) {
                    notFound.setText(languagePrefs.getString("lang", "").equals("fr") ? "Verifiez votre connexion internet et réessayer." : "Check your internet connexion and Try again.");
                }
                notFound.setVisibility(View.VISIBLE);
                joueurs.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);

            }else {
                // Binds each row's "Titre" value to the row layout's text view; the adapter keeps
                // listItem itself, so later changes to listItem show in the list.
                SimpleAdapter mSimpleAd = new SimpleAdapter(getActivity(), listItem, R.layout.one_item_find_joueur,
                        new String[]{"Titre"}, new int[]{R.id.textViewFindJoueur});

                joueurs.setAdapter(mSimpleAd);
                spinner.setVisibility(View.GONE);
                joueurs.setVisibility(View.VISIBLE);
                notFound.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }
}
