/*
 * Searches World of Warships accounts by name as the user types and lists the matching nicknames;
 * tapping one opens a comparison screen for that account. onCreateView wires up the views and
 * listeners. Each query of three or more characters starts an Asycfindjoueurs task, which fetches
 * and parses matches off the UI thread into its own list. Its onPostExecute then copies them into
 * listItem, the list the adapter shows. The name field holds the latest query, so a finished task
 * can tell whether it is still current, and item clicks read listItem by position, so it must stay
 * in step with the adapter.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Fragments;

import android.app.Activity;
import android.content.Context;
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

public class FindJoueurWoSFragment extends Fragment {
    ListView joueurs;
    SearchView searchPLayer;
    String name;
    TextView notFound;
    /**
     * Backing rows for the list adapter, each a map holding "Titre" (the nickname, the only column
     * shown) and "Id" (the account id).
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map;
    /**
     * Static and reassigned on every onCreateView; a missing "lang" key reads as "", which selects
     * English everywhere in this class.
     */
    public static SharedPreferences languagePrefs;
    ProgressBar spinner;

    public FindJoueurWoSFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_find_joueur_wos, container, false);
        spinner = (ProgressBar) rootView.findViewById(R.id.findPlayerProgressSpiner);
        searchPLayer = (SearchView) rootView.findViewById(R.id.searchViewFindPLayer);
        joueurs = (ListView) rootView.findViewById(R.id.listViewFindPLayer);
        notFound = (TextView) rootView.findViewById(R.id.textViewPlayerNotFound);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // The spinner, results and message all stay hidden until the first query change.
        spinner.setVisibility(View.GONE);
        joueurs.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);
        if (languagePrefs.getString("lang", "").equals("fr"))
            searchPLayer.setQueryHint(("Tapez le nom du joueur ici..."));
        else
            searchPLayer.setQueryHint(("Search for players here..."));
        searchPLayer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra; searches are driven by text changes alone.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke first empties the rows and detaches the adapter, so a stale list
                // is never shown or clicked while a new search runs.
                listItem.clear();
                joueurs.setAdapter(null);
                name = newText;
                // Three characters is the minimum: "ab" shows the minimum-length message, while
                // "abc" starts a search.
                if (newText.length() > 2) {
                    listItem.clear();
                    spinner.setVisibility(View.VISIBLE);
                    // The task keeps the name it was created with; a later query makes its results
                    // stale.
                    new Asycfindjoueurs().execute();
                    joueurs.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.GONE);
                } else {
                    listItem.clear();
                    joueurs.setVisibility(View.GONE);
                    notFound.setVisibility(View.VISIBLE);
                    if (languagePrefs.getString("lang", "").equals("fr"))
                        notFound.setText("Longueur minimale de recherche : 3 caractères");
                    else
                        notFound.setText("Minimum length : 3 characters");
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        joueurs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Position indexes listItem directly, which matches the rows shown because the
                // adapter is built on that same list.
                bundle.putString("id", listItem.get(position).get("Id"));
                bundle.putString("friendNom", listItem.get(position).get("Titre"));
                Fragment fragment = new ComparerWoSFragment();
                fragment.setArguments(bundle);
                // The comparison screen replaces this one in container_body, and no back-stack
                // entry is added.
                getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
            }
        });
        return rootView;
    }

    void parseJsonFindJoueur(ArrayList<HashMap<String, String>> listItem, String result) {
        try {
            // The input must be a JSON array; each element gives one row, and optString stores ""
            // for a missing nickname or account_id. On a parse error, rows added before it stay in
            // the list.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                // Each row gets a fresh map; reusing one would leave every row pointing at the
                // last player.
                map = new HashMap<>();
                map.put("Titre", j.optString("nickname"));
                map.put("Id", j.optString("account_id"));
                listItem.add(map);
            }
        } catch (JSONException e) {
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

    class Asycfindjoueurs extends AsyncTask<String, Void, String> {
        // The query this task searches and the players it finds: the shown list changes on the UI
        // thread only, and only for the latest query.
        String query = name;
        ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
        boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String joueurarray;
                    // URLEncoder turns spaces into "+" and escapes other characters, so "big ship"
                    // is sent as search=big+ship.
                    String myURL1 = "http://api.worldofwarships.eu/wows/account/list/?application_id=YOUR_APPLICATION_ID&search=" + URLEncoder.encode(query, "UTF-8");
                    URL url1 = new URL(myURL1);
                    HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();
                    connection1.connect();
                    InputStream inputStream1 = connection1.getInputStream();
                    String result1 = InputStreamOperations.InputStreamToString(inputStream1);
                    // The response wraps the array of matches in its "data" member, and only that
                    // array is parsed.
                    joueurarray = new JSONObject(result1).getString("data");
                parseJsonFindJoueur(found, joueurarray);

            } catch (Exception e) {
                failed = true;
                // Any network or parse failure is printed and adds no rows, so onPostExecute shows
                // the connection warning.
                e.printStackTrace();
            }
            // The result is always null; onPostExecute decides only from found and failed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A task whose screen is gone, or whose query was typed over since, shows nothing.
            if (getActivity() == null || !query.equals(name)) {
                return;
            }
            // Replacing rather than appending keeps listItem equal to exactly this query's
            // matches.
            listItem.clear();
            listItem.addAll(found);
            if (listItem.isEmpty()) {
                if (languagePrefs.getString("lang", "").equals("fr"))
                    notFound.setText("Pas de joueur trouvez avec le nom '" + name + "'");
                else
                    notFound.setText("No player found with name '" + name + "'");
                // No rows came back in either case, so a failure replaces the not-found text with
                // the connection warning.
                if (failed) {
                    notFound.setText(languagePrefs.getString("lang", "").equals("fr") ? "Verifiez votre connexion internet et réessayer." : "Check your internet connexion and Try again.");
                }
                notFound.setVisibility(View.VISIBLE);
                joueurs.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
            } else {
                // Each row shows only its "Titre" value, in textViewFindJoueur.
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
