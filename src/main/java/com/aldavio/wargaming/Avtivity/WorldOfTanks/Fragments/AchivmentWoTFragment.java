/*
 * Shows a grid of achievements that toggles between the ones the stored account has earned and the
 * full list. Both AsyncTasks clear the shared ach list on the UI thread and fill it in the
 * background through MyAchivments or AllAchivments. Each then wraps the list in a new adapter,
 * shows the grid and records the loaded mode in type, which the button reads to load the other
 * mode. When online, the downloaded JSON is cached to a file, and offline the last cached file is
 * parsed instead. Tiered achievements expand into one entry per option, and tapping an entry opens
 * a popup with its fields.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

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

import com.aldavio.wargaming.Avtivity.WorldOfTanks.popup.AchivementPopup;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AchivementAdapter;
import com.aldavio.wargaming.entites.Achivement;
import com.aldavio.wargaming.utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchivmentWoTFragment extends Fragment {
    SharedPreferences user;
    SharedPreferences languagePrefs;
    /**
     * Owns network checks and the cache files; both loaders and the account lookup read and write
     * through it.
     */
    FileManager file=new FileManager();
    GridView Achivments;
    /**
     * Shared by the background loaders, the adapter and the item click handler, so grid positions
     * index straight into it; every load clears it before refilling.
     */
    ArrayList<Achivement> ach=new ArrayList<Achivement>();
    ProgressBar progress;
    AchivementAdapter AchAdapter;
    Button buttonAch;
    /**
     * id is the account key read from preferences. type holds "MyAchivments" or "AllAchivments"
     * once a load has finished, and stays null before that.
     */
    String id,type;
    /**
     * Fixed list of achievement keys; the grid shows entries in this order, not in the order of
     * the downloaded JSON.
     */
    String []Achids={"crucialShotMedal","medalCarius","medalFadin","armorPiercer","medalMonolith","medalEkins","noMansLand","heroesOfRassenay","aimer","readyForBattleLT",
        "defender","supporter","charmed","reliableComrade","medalLehvaslaiho","tankExpert","victoryMarch","histBattle5_historyLessons","sniper","titleSniper","medalCrucialContribution",
        "tacticalAdvantage","histBattle2_battlefield","predator","arsonist","scout","fallout","tankExpert3","tankExpert2","geniusForWarMedal","crusher","tankExpert7",
        "tankExpert6","tankExpert5","tankExpert4","medalLavrinenko","medalKolobanov","medalLafayettePool","kingOfTheHill","pyromaniacMedal","histBattle4_battlefield","strategicOperations",
        "histBattle6_battlefield","medalKnispel","bannerman","shootToKill","invader","fireAndSteelMedal","mechanicEngineer","histBattle2_historyLessons","kampfer","medalKay","duelist",
        "rangerMedal","medalOrlik","prematureDetonationMedal","medalBrothersInArms","medalAbrams","medalRotmistrov","testartilleryman","tankwomen","luckyDevil","mainGun","ironMan","warrior",
        "tankExpert0","falloutPackOfWolfs","medalWittmann","even","godOfWar","medalDumitru","medalRadleyWalters","readyForBattleMT","fireAndSword","medalBillotte","impenetrable","fallenFlags",
        "histBattle5_battlefield","falloutSingleWolf","diehard","winnerLaurels","tacticalSkill","histBattle4_historyLessons","evileye","histBattle3_historyLessons","medalHalonen","stormLord","fightingReconnaissanceMedal",
        "fallout2","forTacticalOperations","histBattle1_historyLessons","readyForBattleHT","steelwall","counterblow","medalPoppel","mechanicEngineer6","mechanicEngineer7","mechanicEngineer4",
        "mechanicEngineer5","mechanicEngineer2","mechanicEngineer3","mechanicEngineer0","mechanicEngineer1","unreachable","whiteTiger","medalTarczay","sinai","pattonValley","infiltratorMedal","guardsman",
        "markOfMastery","medalStark","medalDeLanglade","sniper2","battleCitizen","beasthunter","kamikaze","shoulderToShoulder","deathTrack","readyForBattleSPG","raider","invincible","histBattle6_historyLessons",
        "wolfAmongSheepMedal","guerrillaMedal","promisingFighterMedal","conqueror","firstMerit","mousebane","histBattle3_battlefield","medalPascucci","medalBrunoPietro","medalOskin","readyForBattleATSPG",
        "medalLeClerc","demolition","champion","sentinelMedal","battleTested","armoredFist","medalAntiSpgFire","operationWinter","effectiveSupport","handOfDeath","medalTamadaYoshio","falloutDieHard","bonecrusher",
        "aloneInTheField","huntsman","secretOperations","medalBurda","medalGore","falloutAlwaysInLine","makerOfHistory","falloutSteelHunter","bombardier","medalNikolas","tankExpert1","histBattle1_battlefield",
        "fighter","sturdy","soldierOfFortune","willToWinSpirit","WFC2014","bruteForceMedal","tacticalBreakthrough","heavyFireMedal","medalCoolBlood"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View rootView = inflater.inflate(
                R.layout.fragment_achivment_wot, container, false);
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        // An empty default means a missing account id yields a URL with no account and no matching
        // key in the account file, so the account load finds nothing.
        id=user.getString("id_c","");
        Achivments=(GridView)rootView.findViewById(R.id.achivmentsgrid);
        progress=(ProgressBar)rootView.findViewById(R.id.achivmentProgressSpiner);
        buttonAch=(Button)rootView.findViewById(R.id.btnAchivments);
        // The button stays hidden until a load finishes and sets type, so the click handler never
        // sees type as null.
        buttonAch.setVisibility(View.GONE);
        new AsycMyAchivments().execute();
        buttonAch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button switches to the mode not currently shown: after the earned list it
                // loads all achievements, and its label then offers the earned list again.
                if(type.equals("MyAchivments")) {
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("My Achivments");
                    new AsycAllAchivments().execute();
                }
                else {
                    ach.clear();
                    progress.setVisibility(View.VISIBLE);
                    Achivments.setVisibility(View.GONE);
                    buttonAch.setText("All Achivments");
                    new AsycMyAchivments().execute();
                }
            }
        });
        Achivments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        // The adapter is built over ach itself, so index maps directly to the
                        // tapped achievement; the condition extra is unset for tier entries.
                        Intent intent = new Intent(getActivity(), AchivementPopup.class);
                        intent.putExtra("Description", ach.get(index).getDescription());
                        intent.putExtra("Condition",ach.get(index).getCondition());
                        intent.putExtra("image", ach.get(index).getImage());
                        intent.putExtra("nom", ach.get(index).getName());
                        startActivity(intent);
            }
        });
        return rootView;
    }
    /**
     * Loads only the achievements present on the account; onPostExecute runs on the UI thread
     * after MyAchivments returns, even if it failed.
     */
    class AsycMyAchivments extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Cleared on the UI thread before the background fill so entries from the previous
            // mode never mix with the new ones.
            ach.clear();
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            MyAchivments();
            return null;
        }

        protected void onPostExecute(String result) {

            // A fragment left while loading has no activity to show the result in.

            if (getActivity() == null) {

                return;

            }
            // A fresh adapter is built on each load, wrapping the same ach list.
            AchAdapter = new AchivementAdapter(getActivity(), R.layout.one_item_achivement,ach, Color.parseColor("#8A8B7D"),Color.parseColor("#39392F"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            buttonAch.setVisibility(View.VISIBLE);
            Achivments.setVisibility(View.VISIBLE);
            type="MyAchivments";
            super.onPostExecute(result);
        }
    }
    /**
     * Runs on the background thread. Online, it caches the encyclopedia and then refreshes the
     * account file before the loop reads it. Offline, it relies on both files from the last online
     * run. For each key in Achids that the account holds, it appends the matching encyclopedia
     * entry or its tiers to ach.
     */
    void MyAchivments(){
        try {
            String myurl;
            JSONObject jsonObject;
            if(file.isNetworkAvailable(getContext())){
                // Only the exact value "fr" selects French; any other value, including a missing
                // one, gets English.
                if(languagePrefs.getString("lang","").equals("fr"))
                    myurl="http://api.worldoftanks.eu/wot/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                else
                    myurl="http://api.worldoftanks.eu/wot/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream stream = conn.getInputStream();
                String result = InputStreamOperations.InputStreamToString(stream);
                // Written before parsing, so an offline run later parses this exact response.
                file.CreatFile("MyAchivments.txt",result);
                jsonObject=new JSONObject(result);
                // Called only on the online path, after the encyclopedia is cached; its
                // IOException lands in the catch below and ends the load with ach still empty.
                AccountAchfile();
            }
            else {
                jsonObject=new JSONObject(file.ReadFile("MyAchivments.txt"));
            }
            for(int h=0;h<Achids.length;h++) {
                // The account file is read and parsed again on every iteration. The test is a key
                // lookup in the account's achievements object. If that read fails it returns
                // null, the call throws, and the load ends.
                if(new JSONObject(AccountAchivment()).has(Achids[h])) {
                    // getJSONObject throws if the key is absent from data, which ends the whole
                    // loop; entries added before that stay in ach.
                    JSONObject res = jsonObject.getJSONObject("data").getJSONObject(Achids[h]);
                    // Tiered achievements are recognised by the French section name or, in any
                    // language, by their "options". Each tier in "options" becomes its own entry
                    // sharing the parent description.
                    if (res.getString("section_i18n").equals("Récompenses par paliers") || res.optJSONArray("options") != null) {
                        // The options array is passed on as text and parsed again by
                        // parseJsonTeachers; for example, three options yield three grid entries.
                        String acharray = jsonObject.getJSONObject("data").getJSONObject(Achids[h]).getString("options");
                        parseJsonTeachers(ach, acharray, res.getString("description"));
                    } else {
                        // Constructor argument order is name, image, description, condition.
                        Achivement achivement = new Achivement(res.getString("name_i18n"), res.getString("image_big"), res.getString("description"),res.getString("condition"));
                        ach.add(achivement);
                    }
                }
            }
        } catch (Exception e) {
            // Any network, IO or JSON failure is only printed; the method returns normally, so the
            // grid shows whatever ach held at that point.
            e.printStackTrace();
        }
    }
    /**
     * Same flow as AsycMyAchivments, but it fills the list with every achievement and records type
     * as "AllAchivments".
     */
    class AsycAllAchivments extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            ach.clear();
            buttonAch.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            AllAchivments();
            return null;
        }
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            AchAdapter = new AchivementAdapter(getActivity(), R.layout.one_item_achivement,ach, Color.parseColor("#8A8B7D"),Color.parseColor("#39392F"));
            Achivments.setAdapter(AchAdapter);
            progress.setVisibility(View.GONE);
            Achivments.setVisibility(View.VISIBLE);
            buttonAch.setVisibility(View.VISIBLE);
            type="AllAchivments";
            super.onPostExecute(result);
        }
    }
    /**
     * Same download, cache and fallback steps as MyAchivments but with no account filter: every
     * key in Achids is looked up in data and expanded. It uses its own cache file, though the
     * request is the same.
     */
    void AllAchivments(){
        try {
            String myurl;
            JSONObject jsonObject;
            if(file.isNetworkAvailable(getContext())){
                if(languagePrefs.getString("lang","").equals("fr"))
                    myurl="http://api.worldoftanks.eu/wot/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=fr";
                else
                    myurl="http://api.worldoftanks.eu/wot/encyclopedia/achievements/?application_id=YOUR_APPLICATION_ID&language=en";
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream stream = conn.getInputStream();
                String result = InputStreamOperations.InputStreamToString(stream);
                file.CreatFile("AllAchivment.txt",result);
                jsonObject=new JSONObject(result);
            }
            else {
                jsonObject=new JSONObject(file.ReadFile("AllAchivment.txt"));
            }
            for(int i=0;i<Achids.length;i++) {
                JSONObject res = jsonObject.getJSONObject("data").getJSONObject(Achids[i]);
                if (res.getString("section_i18n").equals("Récompenses par paliers") || res.optJSONArray("options") != null) {
                    String acharray = jsonObject.getJSONObject("data").getJSONObject(Achids[i]).getString("options");
                    parseJsonTeachers(ach, acharray, res.getString("description"));
                } else {
                    Achivement achivement = new Achivement(res.getString("name_i18n"), res.getString("image_big"), res.getString("description"),res.getString("condition"));
                    ach.add(achivement);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends one entry to the given list for each element of the options array text. Name and
     * image come from optString, which gives an empty string when the field is missing. All
     * entries share the parent description, and condition is left unset. A parse failure stops
     * partway, and entries already added remain.
     */
    void parseJsonTeachers(ArrayList<Achivement> tanks ,String result,String description) {
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); ++i) {
                Achivement achivement = new Achivement();
                JSONObject j = array.getJSONObject(i);
                achivement.setName(j.optString("name_i18n"));
                achivement.setImage(j.optString("image_big"));
                achivement.setDescription(description);
                tanks.add(achivement);
            }
        } catch (JSONException e) {
            e.printStackTrace();}
    }
    /**
     * Returns the account's achievements object as JSON text, read from the cached account file
     * under data, then the stored id. Any failure, such as no file or no entry for the id, yields
     * null.
     */
    String AccountAchivment(){
        String string=null;
        try {
            JSONObject data = new JSONObject(file.ReadFile("AccountAchivment.txt"));
            JSONObject res = data.getJSONObject("data");
            // getString on an object value returns its JSON text, which the caller parses back
            // into a JSONObject.
            string=res.getJSONObject(id).getString("achievements");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  string;
    }
    /**
     * Online, it downloads only the achievements field for the stored id and overwrites the
     * account cache. Offline, it does nothing, so the previous file stays in use.
     */
    void AccountAchfile()throws IOException {
        if(file.isNetworkAvailable(getContext())){
            String myurl="http://api.worldoftanks.eu/wot/account/achievements/?application_id=YOUR_APPLICATION_ID&fields=achievements&account_id="+id;
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream stream = conn.getInputStream();
            String result = InputStreamOperations.InputStreamToString(stream);
            file.CreatFile("AccountAchivment.txt",result);
        }
    }
}
