/*
 * Lists a fixed set of tanks from the World of Tanks encyclopedia and opens a detail screen for
 * the one tapped. onCreateView starts Asycjoueurstanks, which shows a progress dialog while it
 * loads the data. When a network is available, it downloads the encyclopedia JSON and caches it in
 * ListTanks.txt; otherwise it reads that file. It then builds one entity per id in id_ta into
 * vehls, and onPostExecute binds vehls to a ListTankCustomAdapter. The click handler reads vehls
 * by position, so vehls and the adapter have to stay in the same order.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ListTankCustomAdapter;
import com.aldavio.wargaming.utils.FileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ListTanks extends Fragment {
    /**
     * Shows the tank rows; VehlAdapter is set on it only in onPostExecute.
     */
    ListView Vehl;
    ListTankCustomAdapter VehlAdapter;


    // Ids of the tanks shown in the list, in display order
    String[] id_ta = {"1", "33", "49", "81", "257", "273", "289", "305", "321", "337", "353", "513", "529",
            "545", "577", "593", "609", "769", "785", "801", "817", "833", "849", "865", "1025",
            "1041", "1057", "1073", "1089", "1105", "1121", "1297", "1313", "1329", "1345", "1361", "1377",
            "1537", "1553", "1569", "1585", "1601", "1617", "1633", "1793", "1809", "1825", "1841", "1889",
            "2049", "2065", "2081", "2097", "2113", "2129", "2145", "2305", "2321", "2353", "8017", "8193",
            "8209", "8225", "8257", "8273", "8449", "8465", "8481", "8529", "8705", "8721", "8737", "8785",
            "8961", "8977", "8993", "9041", "9217", "9233", "9249", "9297", "9473", "9489", "9505", "9553",
            "9745", "9761", "9793", "9809", "9985", "10001", "10017", "10049", "10065", "10241", "10257", "10273",
            "10497", "10513", "10529", "10577", "10753", "10769", "10785", "10817", "10833", "11009", "11025", "11041",
            "11073", "11089", "11265", "11281", "11297", "11345", "11521", "11537", "11553", "11585", "11601", "11777",
            "11793", "11809", "11841", "11857", "12033", "12049", "12097", "12113", "12289", "12305", "12369", "12545",
            "12561", "12577", "12817", "12881", "13073", "13089", "13121", "13137", "13313", "13329", "13345", "13393",
            "13569", "13585", "13825", "13841", "13857", "13889", "13905", "14097", "14113", "14145", "14161", "14337",
            "14353", "14401", "14417", "14609", "14625", "14657", "14673", "14865", "14881", "14913", "14929", "15105",
            "15121", "15137", "15169", "15361", "15377", "15393", "15425", "15617", "15633", "15649", "15681", "15873",
            "15889", "15905", "15937", "16129", "16145", "16161", "16385", "16401", "16417", "16641", "16657", "16673",
            "16897", "16913", "17153", "17169", "17425", "17665", "17937", "17953", "18177", "18193", "18209", "18433",
            "18449", "18465", "18689", "18721", "18961", "18977", "19233", "40961", "40977", "40993", "41009", "41217",
            "41233", "41249", "41297", "51201", "51457", "51473", "51489", "51553", "51569", "51713", "51729", "51745",
            "51985", "52065", "52225", "52241", "52257", "52321", "52481", "52497", "52513", "52561", "52737", "52769",
            "52993", "53249", "53505", "53537", "53585", "53761", "53793", "53841", "54017", "54033", "54097", "54273",
            "54289", "54353", "54529", "54545", "54609", "54785", "54801", "54865", "55057", "55073", "55121", "55297",
            "55313", "55569", "55841", "55889", "56097", "56353", "56577", "56609", "56833", "57105", "57361", "57617",
            "58113", "58129", "58369", "58641", "58881", "59137", "59393", "59649", "59665", "59905", "60177", "60433",
            "60689", "60929", "60945", "61697", "61969", "63041", "63297", "63553", "63793", "64049", "64065", "64561",
            "64817", "41025", "41041", "41057"};
    /**
     * Filled in id_ta order by the background task and read by both the adapter and the click
     * handler.
     */
    ArrayList<com.aldavio.wargaming.entites.ListTanks> vehls = new ArrayList<com.aldavio.wargaming.entites.ListTanks>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wvehl, container, false);
        Vehl = (ListView) rootView.findViewById(R.id.Vehl);

        // The task is created here, on the UI thread and while attached, because its constructor
        // builds the progress dialog from getActivity().
        new Asycjoueurstanks().execute();
        Vehl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // The tank_id string saved on the entity is the only value DetailTank receives,
                // under "id".
                args.putString("id", vehls.get(position).getId());
                Fragment f = new DetailTank();
                f.setArguments(args);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, f).commit();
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
        ProgressDialog barProgressDialog;

        public Asycjoueurstanks() {
            // The dialog takes the host activity as its context, so the task must be constructed
            // while the fragment is attached.
            barProgressDialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            barProgressDialog.setTitle("Loading ...");
            barProgressDialog.setMessage("Load Data in progress ...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Shown before doInBackground starts; onPostExecute dismisses it once the list is
            // bound.
            barProgressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // When the fragment is not attached, no work is done and vehls stays empty, which
            // gives an empty list.
            if (isAdded()) {
                JSONObject jsonObject;
                com.aldavio.wargaming.entites.ListTanks veh;
                // fields limits each tank to tank_id, nation_i18n, name_i18n, image and level, the
                // five values read below, written with %2C-encoded commas; language=fr requests
                // French texts for the _i18n fields.
                String myurl = "http://api.worldoftanks.eu/wot/encyclopedia/tanks/?application_id=YOUR_APPLICATION_ID&language=fr&fields=tank_id%2Cnation_i18n%2Cname_i18n%2Cimage%2Clevel";
                String result;
                FileManager file = new FileManager();
                try {
                    // The network check chooses between a fresh download and the cached copy.
                    if (file.isNetworkAvailable(getContext())) {

                        URL url1 = new URL(myurl);
                        HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();
                        connection1.connect();
                        InputStream inputStream1 = connection1.getInputStream();
                        result = InputStreamOperations.InputStreamToString(inputStream1);
                        System.out.println("/////////////////////////:" + Environment.getExternalStorageState());
                        // Cache the response for offline use
                        file.CreatFile("ListTanks.txt", result);
                        jsonObject = new JSONObject(result);
                    } else {
                        // The offline path depends on ListTanks.txt having been written by an
                        // earlier online load.
                        jsonObject = new JSONObject(file.ReadFile("ListTanks.txt"));
                    }
                    // Each id is looked up as a key under "data". An id missing from the response
                    // makes getJSONObject throw, which ends the loop; tanks added before it stay
                    // in vehls.
                    for (int i = 0; i < id_ta.length; i++) {
                        JSONObject res = jsonObject.getJSONObject("data").getJSONObject(id_ta[i]);
                        veh = new com.aldavio.wargaming.entites.ListTanks();
                        veh.setImage_N(res.getString("nation_i18n"));
                        veh.setName(res.getString("name_i18n"));
                        veh.setLevel(res.getString("level"));
                        veh.setImage(res.getString("image"));
                        veh.setId(res.getString("tank_id"));
                        vehls.add(veh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Results travel through vehls, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }

            // The adapter is built over whatever vehls holds, so after a failed load the list
            // simply shows no rows.
            VehlAdapter = new ListTankCustomAdapter(getActivity(), R.layout.veh_details_row, vehls);
            Vehl.setAdapter(VehlAdapter);
            barProgressDialog.dismiss();
            super.onPostExecute(result);
        }

    }
}
