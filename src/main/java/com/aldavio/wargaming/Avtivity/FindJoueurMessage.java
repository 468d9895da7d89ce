/*
 * Lets the user search player accounts by name and pick one to message. Preferences under "Game"
 * choose the layout and those under "Language" choose French or English text. Each query of three
 * or more characters starts an Asycfindjoueurs task, which fetches and parses accounts off the UI
 * thread into its own list. The task then copies that list into listItem only if its query is
 * still the latest one. listItem backs the list view and is read by the item click handler, which
 * opens Envoyermessage with the chosen account's id and nickname.
 */
package com.aldavio.wargaming.Avtivity;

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

import com.aldavio.wargaming.Envoyermessage;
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

public class FindJoueurMessage extends Fragment{
    /**
     * Static, so it is shared by every instance of this class and reassigned each time a view is
     * created.
     */
    public static SharedPreferences languagePrefs;
    SearchView searchPLayer;
    ListView joueurs;
    TextView notFound;
    /**
     * The latest search text; each task compares its own query against this before showing
     * results.
     */
    String name;
    /**
     * Reassigned by parseJsonFindJoueur for each parsed account; it is not read anywhere else
     * here.
     */
    HashMap<String, String> map;
    /**
     * Rows shown by the list, each with keys "Titre" (nickname) and "Id" (account id); list
     * positions index straight into it.
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
    ProgressBar spinner;
    SharedPreferences gamePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // "wot" inflates fragment_find_joueur, and any other value, including the "" default when
        // nothing is stored, inflates the wow layout; both branches look up the same view ids and
        // set the same listeners.
        gamePrefs = getActivity().getSharedPreferences("Game", getActivity().MODE_PRIVATE);
        View rootView;
        if (gamePrefs.getString("game", "").equals("wot")) {
            rootView = inflater.inflate(R.layout.fragment_find_joueur, container, false);
            spinner= (ProgressBar)rootView.findViewById(R.id.findPlayerProgressSpiner);
            searchPLayer=(SearchView)rootView.findViewById(R.id.searchViewFindPLayer);
            joueurs=(ListView)rootView.findViewById(R.id.listViewFindPLayer);
            notFound=(TextView)rootView.findViewById(R.id.textViewPlayerNotFound);
            languagePrefs=getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);
            // All three views start hidden and are shown only once the user types.
            spinner.setVisibility(View.GONE);
            joueurs.setVisibility(View.GONE);
            notFound.setVisibility(View.GONE);

            if (languagePrefs.getString("lang", "").equals("fr")){
                searchPLayer.setQueryHint("Tapez le nom du joueur ici...");
            }else {
                searchPLayer.setQueryHint("Search for players here...");
            }

            searchPLayer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke drops the old rows and adapter, so stale results never show
                    // and a click can't land on a row whose data is gone.
                    listItem.clear();
                    joueurs.setAdapter(null);
                    name=newText;
                    // Needs at least three characters: "abc" (length 3) starts a search, while
                    // "ab" or empty text shows the minimum-length message instead.
                    if (newText.length()>2) {
                        listItem.clear();
                        spinner.setVisibility(View.VISIBLE);
                        // A new task starts on every qualifying keystroke; older tasks keep
                        // running but discard their results in onPostExecute.
                        new Asycfindjoueurs().execute();
                        joueurs.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);
                    }
                    else {
                        listItem.clear();
                        joueurs.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);

                        if (languagePrefs.getString("lang", "").equals("fr")){
                            notFound.setText("Longueur minimale de recherche : 3 caractères");
                        }else {
                            notFound.setText("Minimum length : 3 characters");
                        }
                    }
                    // Returning false leaves the SearchView's default handling in place.
                    return false;
                }
            });

            joueurs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Bundle args = new Bundle();
                    // The tapped position indexes listItem, which matches the rows because the
                    // adapter is built from that same list.
                    args.putString("id",listItem.get(position).get("Id"));
                    args.putString("friendNom",listItem.get(position).get("Titre"));


                    Fragment f = new Envoyermessage();
                    f.setArguments(args);
                    // Swaps the message screen into container_body without calling addToBackStack.
                    getFragmentManager().beginTransaction().replace(R.id.container_body,f ).commit();
                }
            });
        }
        else {rootView = inflater.inflate(R.layout.fragment_find_joueur_wow, container, false);
            spinner= (ProgressBar)rootView.findViewById(R.id.findPlayerProgressSpiner);
            searchPLayer=(SearchView)rootView.findViewById(R.id.searchViewFindPLayer);
            joueurs=(ListView)rootView.findViewById(R.id.listViewFindPLayer);
            notFound=(TextView)rootView.findViewById(R.id.textViewPlayerNotFound);
            languagePrefs=getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);
            spinner.setVisibility(View.GONE);
            joueurs.setVisibility(View.GONE);
            notFound.setVisibility(View.GONE);

            if (languagePrefs.getString("lang", "").equals("fr")){
                searchPLayer.setQueryHint("Tapez le nom du joueur ici...");
            }else {
                searchPLayer.setQueryHint("Search for players here...");
            }

            searchPLayer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    listItem.clear();
                    joueurs.setAdapter(null);
                    name=newText;
                    if (newText.length()>2) {
                        listItem.clear();
                        spinner.setVisibility(View.VISIBLE);
                        new Asycfindjoueurs().execute();
                        joueurs.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);
                    }
                    else {
                        listItem.clear();
                        joueurs.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);

                        if (languagePrefs.getString("lang", "").equals("fr")){
                            notFound.setText("Longueur minimale de recherche : 3 caractères");
                        }else {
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
                    args.putString("id",listItem.get(position).get("Id"));
                    args.putString("friendNom",listItem.get(position).get("Titre"));


                    Fragment f = new Envoyermessage();
                    f.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.container_body,f ).commit();
                }
            });

        }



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
     * Runs one account search; the String parameters and result are not used.
     */
    class Asycfindjoueurs extends AsyncTask<String, Void, String> {
        // The query this task searches and the players it finds: the shown list changes on the UI
        // thread only, and only for the latest query.
        String query = name;
        /**
         * Filled off the UI thread so the background work never touches listItem while the adapter
         * may read it.
         */
        ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
        /**
         * Set when anything in the fetch or parse throws, so the empty-result message can ask the
         * user to check the connection.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String myURL1;
            String joueurarray;
            String result;
            try {
                // URL-encoding the query turns spaces and symbols into valid query-string
                // characters.
                myURL1 = "http://api.worldofwarplanes.eu/wowp/account/list/?application_id=YOUR_APPLICATION_ID&search="+URLEncoder.encode(query, "UTF-8");
                URL url1 = new URL(myURL1);
                HttpURLConnection connection1 = (HttpURLConnection) url1
                        .openConnection();
                connection1.connect();
                InputStream inputStream1 = connection1.getInputStream();
                result = InputStreamOperations.InputStreamToString(inputStream1);
                // The response's "data" member holds the account array as text, which is then
                // parsed into this task's own list.
                joueurarray = new JSONObject(result).getString("data");
                parseJsonFindJoueur(found, joueurarray);



            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A task whose screen is gone, or whose query was typed over since, shows nothing.
            if (getActivity() == null || !query.equals(name)) {
                return;
            }
            // Replaces the rows rather than appending, so results from earlier queries never mix
            // in.
            listItem.clear();
            listItem.addAll(found);
            if (listItem.isEmpty()) {
                if (languagePrefs.getString("lang", "").equals("fr")){
                    notFound.setText("Pas de joueur trouvez avec le nom '"+name+"'");
                }else {
                    notFound.setText("No player found with name '"+name+"'");
                }
                // A failure overrides the "no player found" text with the connection message.
                if (failed) {
                    notFound.setText(languagePrefs.getString("lang", "").equals("fr") ? "Verifiez votre connexion internet et réessayer." : "Check your internet connexion and Try again.");
                }
                notFound.setVisibility(View.VISIBLE);
                joueurs.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
            }else{
                // Binds each row's "Titre" value to the row's text view.
                SimpleAdapter mSimpleAd = new SimpleAdapter(getActivity(),listItem,R.layout.one_item_find_joueur,new String[] {"Titre"},new int[] {R.id.textViewFindJoueur});
                joueurs.setAdapter(mSimpleAd);
                spinner.setVisibility(View.GONE);
                joueurs.setVisibility(View.VISIBLE);
                notFound.setVisibility(View.GONE);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Turns a JSON array of accounts into rows keyed "Titre" (from "nickname") and "Id" (from
     * "account_id"); optString gives "" for a missing field. The parameter shadows the field of
     * the same name, and the task passes its own list here. A JSONException stops the loop but
     * keeps the rows already added.
     */
    void parseJsonFindJoueur(ArrayList<HashMap<String, String>> listItem, String result) {
        JSONArray array;
        try {
            array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.getJSONObject(i);
                map = new HashMap<String, String>(); // Object has to be
                // created here to avoid
                // duplication of only the
                // last item in all the
                // list
                map.put("Titre", j.optString("nickname"));
                map.put("Id", j.optString("account_id"));

                listItem.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
