/*
 * Shows a grid of achievement cards in one of two modes, toggled by one button: the achievements
 * the account has earned, or a fixed list from the game's encyclopedia. Each load runs in an
 * AsyncTask. Its background step fills the shared ach list from the web API, or from the text file
 * cached by the last successful request when there is no network. Its UI step wraps the list in a
 * new adapter and records the mode in type. The button is hidden while a load runs and comes back
 * only after type is set, so a click reads the mode of the last finished load. Tapping a card
 * opens a popup activity with that card's details.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.aldavio.wargaming.Avtivity.worldofwarplanes.popup.AchivementPopopWoW;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AchivementAdapter;
import com.aldavio.wargaming.entites.Achivement;
import com.aldavio.wargaming.utils.FileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both loaders write to ach from a background thread, while the UI thread clears it and hands it
 * to the adapter, so only one load should run at a time.
 */
public class AchivementWoWFragment extends Fragment {

    /**
     * user supplies the account id and languagePrefs the response language; both are read in
     * onCreateView before any load starts.
     */
    SharedPreferences user, languagePrefs;
    FileManager file = new FileManager();
    /**
     * id is the account id used in the request and as the key into its response; type holds
     * "MyAchivments" or "AllAchivments" once a load has finished, and stays null before that.
     */
    String id,type ;
    GridView Achivments;
    /**
     * The single list behind the grid and the click handler; each load clears it and refills it,
     * so a position in the grid is an index into it.
     */
    ArrayList<Achivement> ach = new ArrayList<>();
    AchivementAdapter AchAdapter ;
    ProgressBar progress ;
    Button buttonAch ;
    /**
     * Encyclopedia keys for the "all" mode; the grid shows them in this order, and each one must
     * exist under the response's "data" object, or the loop in AllAchivments stops at the first
     * missing key.
     */
    String[] id_ach ={"ground_defender",
                      "tournament_2_place",
                      "weighty_contribution",
                      "interceptor",
                      "bombing",
                      "strong_team",
                      "tournament_player",
                      "experienced_hunter",
                      "tester_8",
                      "tester_9",
                      "heavy_test",
                      "tester_5",
                      "bird_of_prey",
                      "tester_7",
                      "1st_class",
                      "bong2",
                      "assistant",
                      "heavy_fighter_1",
                      "habrezki",
                      "akamatsu",
                      "graf4",
                      "goliaphs_nemesis",
                      "banshee",
                      "tournament_1_place",
                      "sky_n_ground",
                      "gorovets",
                      "fire_breath",
                      "begeldinov4",
                      "begeldinov1",
                      "begeldinov2",
                      "begeldinov3",
                      "blitz",
                      "heavyweight",
                      "superheavy",
                      "secret_santa",
                      "seversky3",
                      "seversky2",
                      "yefimov",
                      "thunder",
                      "ny_snowball",
                      "leader",
                      "legendary_navy_1",
                      "ny_luck",
                      "sikorsky4",
                      "ny_watch",
                      "winter_veteran",
                      "sikorsky2",
                      "sikorsky1",
                      "unstoppable",
                      "legendary_fighter_1",
                      "sikorsky3",
                      "ny_set",
                      "destroyer",
                      "survivor",
                      "rocket_shooter",
                      "riddled",
                      "closterman",
                      "sky_scourge",
                      "tester_6",
                      "rocket_strike",
                      "mcguire",
                      "ny_shooter",
                      "absolute_champion",
                      "sure_cover",
                      "ny_frost",
                      "legendary_ace",
                      "crossfire",
                      "wingman",
                      "meyer1" ,
                      "meyer2" ,
                      "meyer3" ,
                      "firestarter",
                      "sky_fire",
                      "gotcha",
                      "squall_of_steel",
                      "meaningful_contribution",
                      "tournament_3_place",
                      "rear_gunner",
                      "bong1" ,
                      "bong3" ,
                      "champion_destroyer",
                      "first_in_team",
                      "stable_result",
                      "rear_guard",
                      "cleaner",
                      "scythe_of_death",
                      "assault_test",
                      "strike_team",
                      "as",
                      "tester_10",
                      "lightweight",
                      "clear_sky",
                      "first_blood",
                      "ny_marksman",
                      "summer_veteran",
                      "legendary_assault_1",
                      "falconry",
                      "2nd_class",
                      "crucialcontribution",
                      "kill_saucer",
                      "zvonarev",
                      "seversky1",
                      "graf3",
                      "graf2" ,
                      "graf1" ,
                      "bombardier",
                      "galland1" ,
                      "lindbergh",
                      "galland3",
                      "galland2",
                      "beware_of_bombs",
                      "dominator",
                      "fly_saucer" ,
                      "fighter_test" ,
                      "persistent",
                      "rudorffer" ,
                      "fire_billow",
                      "special_award",
                      "scorched_earth",
                       };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_achivment_wow, container, false);


        // Both preference files are read here, before the first AsyncTask starts, because the
        // background methods use id and languagePrefs directly.
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // A missing id gives an empty string, which is still sent as account_id and used as the
        // JSON key in MyAchivments.
        id = user.getString("id_c","");

        Achivments = (GridView)rootView.findViewById(R.id.achivmentsgrid);
        progress = (ProgressBar)rootView.findViewById(R.id.achivmentProgressSpiner);
        buttonAch = (Button)rootView.findViewById(R.id.btnAchivments);
        // The screen opens in the earned-achievements mode; execute calls onPreExecute right away,
        // so the button is hidden before it could be clicked with type still null.
        new AsycMyAchivments().execute();




        // The button always switches to the mode that is not showing, and its new label names the
        // mode it will switch back to.
        buttonAch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type describes the current grid, so "MyAchivments" here leads to loading the
                // full list and relabelling the button "My Achivments".
                if(type.equals("MyAchivments")){

                    // The progress spinner replaces the grid until onPostExecute swaps them back.
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("My Achivments");
                    new AsycAllAchivments().execute();
                }else {
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("All Achivments");
                    new AsycMyAchivments().execute();
                }


            }
        });


        // position indexes ach, which is the same list the current adapter displays.
        Achivments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), AchivementPopopWoW.class);
                // The popup reads these four extras under the keys "Description", "Condition",
                // "image" and "nom".
                intent.putExtra("Description",ach.get(position).getDescription());
                intent.putExtra("Condition",ach.get(position).getCondition());
                intent.putExtra("image",ach.get(position).getImage());
                intent.putExtra("nom",ach.get(position).getName());
                startActivity(intent);
            }
        });
        return rootView;
    }

  /**
   * Loads the full list: onPreExecute and onPostExecute run on the UI thread, and doInBackground
   * runs AllAchivments off it.
   */
  class AsycAllAchivments extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {

            ach.clear();
            // Hiding the button stops a second load from starting while this one fills ach.
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Failures are caught inside AllAchivments, so this always returns null, and the grid
            // shows whatever entries were added before an error.
            AllAchivments();


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }

            // A new adapter is built on each load rather than reused; the two parsed colours are
            // passed to it unchanged.
            AchAdapter = new AchivementAdapter(getActivity(),R.layout.one_item_achivement,ach, Color.parseColor("#8A8B7D"),
                    Color.parseColor("#1C2834"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            Achivments.setVisibility(View.VISIBLE);
            // Set only after a load succeeds, so the next click toggles away from the mode that is
            // now on screen.
            type = "AllAchivments";
            buttonAch.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }
   /**
    * Same flow as AsycAllAchivments, but it fills ach with the account's earned achievements and
    * records the "MyAchivments" mode.
    */
   class AsycMyAchivments extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {

            ach.clear();
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Errors are caught inside MyAchivments, so an empty or partial ach still reaches
            // onPostExecute.
            MyAchivments();


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }

            AchAdapter = new AchivementAdapter(getActivity(),R.layout.one_item_achivement,ach,Color.parseColor("#8A8B7D"),
                    Color.parseColor("#1C2834"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            Achivments.setVisibility(View.VISIBLE);
            type = "MyAchivments";
            buttonAch.setVisibility(View.VISIBLE);

            super.onPostExecute(result);
        }
    }

    /**
     * Builds one Achivement for each key in id_ach from the encyclopedia response, passing an
     * empty string as the fourth constructor argument.
     */
    void AllAchivments() {
        JSONObject jsonObject;
        Achivement ach_info = null;
        InputStream inputStream;
        try {
            // Without a network, the last response saved to AllAchivmentWoW.txt is parsed instead;
            // if it was never written, the parse throws and ach stays empty.
            if (file.isNetworkAvailable(getContext())) {
                URL url;

                // Only the exact value "fr" selects French; any other value, including the empty
                // default, requests English.
                if(languagePrefs.getString("lang","").equals("fr")){
                    String myurl = "http://api.worldofwarplanes.eu/wowp/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                    url = new URL(myurl);
                }else {
                    String myurl = "http://api.worldofwarplanes.eu/wowp/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                    url = new URL(myurl);
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                String result = InputStreamOperations.InputStreamToString(inputStream);

                // The raw response is cached before parsing, so the offline branch can read it
                // next time.
                file.CreatFile("AllAchivmentWoW.txt", result);
                jsonObject = new JSONObject(result);
            } else {
                jsonObject = new JSONObject(file.ReadFile("AllAchivmentWoW.txt"));
            }



            // An exception on any key ends the whole loop through the catch below; for example, if
            // the fifth key is missing, only four cards are shown.
            for(int i=0;i<id_ach.length;i++) {
                    JSONObject res = jsonObject.getJSONObject("data").getJSONObject(id_ach[i]);
                    ach_info = new Achivement(res.getString("name_i18n"), res.getString("image"), res.getString("description"), "");

                    ach.add(ach_info);
            }

        }catch (Exception e){
            // Every failure (network, I/O, JSON) is only logged, and the task goes on to show the
            // partial list.
            e.printStackTrace();
        }


    }

    /**
     * Joins two responses: the account's earned achievement names, and the encyclopedia that
     * supplies the name, image and description for each of them.
     */
    void MyAchivments() {
        JSONObject jsonObject;
        Achivement ach_info = null;
        try {
            if (file.isNetworkAvailable(getContext())) {
                // fields=achievements.name limits the response to the names of the achievements,
                // which are then matched against the encyclopedia keys.
                String myurl = "http://api.worldofwarplanes.eu/wowp/account/info/?application_id=YOUR_APPLICATION_ID&fields=achievements.name&account_id="+id;
                URL url = new URL(myurl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                String result = InputStreamOperations.InputStreamToString(connection.getInputStream());
                file.CreatFile("MyAchivmentsWoW.txt", result);
                jsonObject = new JSONObject(result);
            } else {
                jsonObject = new JSONObject(file.ReadFile("MyAchivmentsWoW.txt"));
            }
            JSONObject res = jsonObject.getJSONObject("data");
            // The account's entry sits under its own id inside "data", so the lookup fails when id
            // does not match the account that was requested.
            String Myach = res.getJSONObject(id).getString("achievements");
            // The achievements value is read as a string and parsed again as an array of objects,
            // each carrying a "name".
            JSONArray array = new JSONArray(Myach);
            // The encyclopedia is fetched after the account data; if that fetch fails it returns
            // null, the next line throws, and ach stays empty.
            JSONObject accountAch = AccountAchivment();
            JSONObject data = accountAch.getJSONObject("data");
            // Each earned name adds one card; for example, [{"name":"bombing"},{"name":"x"}] gives
            // one card when only "bombing" is a key in the encyclopedia data, because names it
            // lacks are skipped.
            for(int i=0;i<array.length();i++){
                JSONObject j = array.getJSONObject(i);
               // Membership is a key lookup in the encyclopedia's "data" object.
               if(data.has(j.optString("name"))){
                   JSONObject jsn = accountAch.getJSONObject("data").getJSONObject(j.optString("name"));
                   ach_info = new Achivement(jsn.getString("name_i18n"), jsn.getString("image"), jsn.getString("description"), "");

                   ach.add(ach_info);
               }

            }




        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Fetches the encyclopedia the same way AllAchivments does, but caches it in its own file and
     * returns the parsed object instead of filling ach.
     */
    JSONObject AccountAchivment() {
        JSONObject jsonObject = null;
        InputStream inputStream;
        try {
            if (file.isNetworkAvailable(getContext())) {
                URL url;

                if(languagePrefs.getString("lang","").equals("fr")){
                    String myurl = "http://api.worldofwarplanes.eu/wowp/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                    url = new URL(myurl);
                }else {
                    String myurl = "http://api.worldofwarplanes.eu/wowp/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                    url = new URL(myurl);
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                String result = InputStreamOperations.InputStreamToString(inputStream);

                // This cache is kept apart from AllAchivmentWoW.txt, so each mode can work offline
                // only after that mode's own request has succeeded once.
                file.CreatFile("AccountAchivmentWoW.txt", result);
                jsonObject = new JSONObject(result);
            } else {
                jsonObject = new JSONObject(file.ReadFile("AccountAchivmentWoW.txt"));
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns null when both the network read and the cached-file read fail, because
        // jsonObject keeps its initial value.
        return jsonObject;
    }
}
