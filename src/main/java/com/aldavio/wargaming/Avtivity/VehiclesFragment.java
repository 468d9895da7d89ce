package com.aldavio.wargaming.Avtivity;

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
 * A list of vehicles as ListTanks shows them: the encyclopedia gives each one's name, picture,
 * tier and nation; the subclass says which ones, and what a tap opens. Offline, the cached
 * answers are read.
 */
public abstract class VehiclesFragment extends Fragment {
    ListView Vehl;
    ArrayList<ListTanks> vehls = new ArrayList<ListTanks>();
    FileManager file = new FileManager();

    /** The encyclopedia's URL, the file that caches it and the key of a vehicle's id. */
    protected abstract String[] encyclopedia();

    /** The ids of the vehicles to list, in order. */
    protected abstract JSONArray ids(JSONObject encyclopedia) throws Exception;

    protected abstract void onVehicleClick(ListTanks vehicle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wvehl, container, false);
        Vehl = (ListView) rootView.findViewById(R.id.Vehl);
        new Asycvehicles().execute();
        Vehl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                onVehicleClick(vehls.get(position));
            }
        });
        return rootView;
    }

    /** Opens a vehicle's stats popup, which reads the extras "name" and "tank_id". */
    protected void openPopup(Class<?> popup, ListTanks vehicle) {
        Intent intent = new Intent(getActivity(), popup);
        intent.putExtra("name", vehicle.getName());
        intent.putExtra("tank_id", vehicle.getId());
        startActivity(intent);
    }

    /** Fetches and caches the answer online; reads the cached one offline. */
    protected String read(String myurl, String cache) throws Exception {
        if (!file.isNetworkAvailable(getContext())) {
            return file.ReadFile(cache);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(myurl).openConnection();
        connection.connect();
        String result = InputStreamOperations.InputStreamToString(connection.getInputStream());
        file.CreatFile(cache, result);
        return result;
    }

    /** The ids of the stored account's vehicles, from an answer that lists them under data.(account id). */
    protected JSONArray accountVehicles(String myurl, String cache, String key) throws Exception {
        String id = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("id_c", "");
        JSONArray vehicles = new JSONObject(read(myurl + id, cache)).getJSONObject("data").getJSONArray(id);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < vehicles.length(); i++) {
            ids.put(vehicles.getJSONObject(i).getString(key));
        }
        return ids;
    }

    public class Asycvehicles extends AsyncTask<String, Void, String> {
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
                    String[] source = encyclopedia();
                    JSONObject encyclopedia = new JSONObject(read(source[0], source[1]));
                    JSONArray ids = ids(encyclopedia);
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject res = encyclopedia.getJSONObject("data").getJSONObject(ids.getString(i));
                        ListTanks veh = new ListTanks();
                        veh.setImage_N(res.getString("nation_i18n"));
                        veh.setName(res.getString("name_i18n"));
                        veh.setLevel(res.getString("level"));
                        veh.setImage(res.getString("image"));
                        veh.setId(res.getString(source[2]));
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
            // A fragment left while loading has no activity to show the result in.
            if (getActivity() == null) {
                return;
            }
            Vehl.setAdapter(new ListTankCustomAdapter(getActivity(), R.layout.veh_details_row, vehls));
            barProgressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
