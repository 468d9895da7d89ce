/*
 * Lists a fixed set of ships from the encyclopedia; tapping one opens DetailShip for that ship's
 * id. Asycjoueurstanks shows a spinner and then, in the background, either downloads the ship list
 * and caches it in Listship.txt through FileManager, or reads that cache when there is no network.
 * It copies the entries whose keys are in id_ta into ListTanks objects in vehls. onPostExecute
 * binds vehls to the ListView and closes the spinner.
 */
package com.aldavio.wargaming.Avtivity.WordofShip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ListTankCustomAdapter;
import com.aldavio.wargaming.entites.ListTanks;
import com.aldavio.wargaming.utils.FileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ListWar extends Fragment {

    /**
     * Filled on the background thread; its indexes match the ListView positions used by the click
     * handler.
     */
    ArrayList<ListTanks> vehls = new ArrayList<>();
    ListView Vehl;
    ListTankCustomAdapter VehlAdapter;
    FileManager file = new FileManager();

    /**
     * Each string is looked up as a key under "data"; their order here sets the list order.
     */
    String[] id_ta = {"3769513264","4179506640", "4179539760","4180555216",
            "4180588336", "4181603792","4181636912"};


    public ListWar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_wvehl, container, false);

        Vehl = rootView.findViewById(R.id.Vehl);

        // The task is created here because its constructor builds a ProgressDialog from
        // getActivity(), which needs an attached activity.
        new Asycjoueurstanks().execute();

        Vehl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // position indexes vehls directly, which works because the adapter is built from
                // the same list in the same order.
                Toast.makeText(getActivity(), vehls.get(position).getName(), Toast.LENGTH_SHORT).show();


                Bundle args = new Bundle();
                // DetailShip reads this exact "id" key from its arguments.
                args.putString("id", vehls.get(position).getId().toString());

                Fragment f = new DetailShip();
                f.setArguments(args);

                // Replaces the current content of container_body without addToBackStack, so no
                // back-stack entry is recorded.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, f)
                        .commit();
            }
        });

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

    public class Asycjoueurstanks extends AsyncTask<String, Void, String> {
        private ProgressDialog barProgressDialog;

        public Asycjoueurstanks () {
            barProgressDialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            barProgressDialog.setTitle("Loading ...");
            barProgressDialog.setMessage("Load Data in progress ...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {

            // If the fragment is no longer added, nothing is loaded and the list stays empty.
            if (isAdded()) {
                try {
                    JSONObject jsonObject;

                    // Online, the fresh response overwrites the cache; offline, the last cached
                    // text is parsed instead.
                    if (file.isNetworkAvailable(getContext())) {

                        String myurl = "http://api.worldofwarships.eu/wows/encyclopedia/ships/?application_id=YOUR_APPLICATION_ID&fields=tier%2Cname%2Cimages%2Cship_id%2Cnation&language=fr";

                        URL url1 = new URL(myurl);

                        HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();

                        connection1.connect();

                        InputStream inputStream1 = connection1.getInputStream();

                        //InputStream to String
                        String result1 = InputStreamOperations.InputStreamToString(inputStream1);
                        // creer file Listship
                        file.CreatFile("Listship.txt", result1);
                        // Parsing comes after the file write, so the raw response is cached even
                        // if parsing then fails.
                        jsonObject = new JSONObject(result1);

                    } else {

                        jsonObject = new JSONObject(file.ReadFile("Listship.txt"));
                    }


                    // Stops at the first key that is missing from "data": the exception skips the
                    // remaining ids, and the entries added before it stay in vehls.
                    for (int i = 0; i < id_ta.length; i++) {
                        // recherche les stats de ce vehls
                        JSONObject res = jsonObject.getJSONObject("data").getJSONObject(id_ta[i]);

                        // stocker les stats dans veh
                        ListTanks veh = new ListTanks();

                        veh.setImage_N(res.getString("nation"));
                        veh.setName(res.getString("name"));
                        veh.setImage(res.getJSONObject("images").getString("small"));
                        // tier is read as a string, which JSONObject.getString converts from a
                        // JSON number.
                        veh.setLevel(res.getString("tier"));
                        veh.setId(res.getString("ship_id"));

                        // remplir la list avec veh
                        vehls.add(veh);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            // remplir l'interface par les donner recuperey
            VehlAdapter = new ListTankCustomAdapter(getActivity(), R.layout.veh_details_row, vehls);
            Vehl.setAdapter(VehlAdapter);
            // Dismissed only after the adapter is set, so the spinner covers the whole load.
            barProgressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

}
