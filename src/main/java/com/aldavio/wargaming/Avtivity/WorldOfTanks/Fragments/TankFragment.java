package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldavio.wargaming.Avtivity.WorldOfTanks.popup.MytankPopup;
import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.ListTankCustomAdapter;
import com.aldavio.wargaming.entites.ListTanks;
import com.aldavio.wargaming.utils.FileManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored account's tanks: tanks/stats gives which ones, the encyclopedia their names,
 * pictures, tiers and nations. Offline, the cached answers are read. A tap opens MytankPopup.
 */
public class TankFragment extends Fragment {
    ListView Vehl;
    ArrayList<ListTanks> vehls = new ArrayList<ListTanks>();
    FileManager file = new FileManager();
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wvehl, container, false);
        Vehl = (ListView) rootView.findViewById(R.id.Vehl);
        id = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("id_c", "");
        new Asycjoueurstanks().execute();
        Vehl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), MytankPopup.class);
                intent.putExtra("name", vehls.get(position).getName());
                intent.putExtra("tank_id", vehls.get(position).getId());
                startActivity(intent);
            }
        });
        return rootView;
    }

    String download(String myurl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(myurl).openConnection();
        connection.connect();
        return InputStreamOperations.InputStreamToString(connection.getInputStream());
    }

    public class Asycjoueurstanks extends AsyncTask<String, Void, String> {
        ProgressDialog barProgressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            barProgressDialog.setTitle("Loading ...");
            barProgressDialog.setMessage("Load Data in progress ...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            if (isAdded()) {
                try {
                    JSONObject stats, tanks;
                    if (file.isNetworkAvailable(getContext())) {
                        String result = download("http://api.worldoftanks.eu/wot/tanks/stats/?application_id=YOUR_APPLICATION_ID&account_id=" + id);
                        file.CreatFile("MyTanks.txt", result);
                        stats = new JSONObject(result);
                        result = download("http://api.worldoftanks.eu/wot/encyclopedia/tanks/?application_id=YOUR_APPLICATION_ID&language=fr&fields=tank_id%2Cnation_i18n%2Cname_i18n%2Cimage%2Clevel");
                        file.CreatFile("ListTanks.txt", result);
                        tanks = new JSONObject(result);
                    } else {
                        stats = new JSONObject(file.ReadFile("MyTanks.txt"));
                        tanks = new JSONObject(file.ReadFile("ListTanks.txt"));
                    }
                    JSONArray array = stats.getJSONObject("data").getJSONArray(id);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject res = tanks.getJSONObject("data").getJSONObject(array.getJSONObject(i).getString("tank_id"));
                        ListTanks veh = new ListTanks();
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Vehl.setAdapter(new ListTankCustomAdapter(getActivity(), R.layout.veh_details_row, vehls));
            barProgressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
