package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.app.ProgressDialog;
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
 * The planes encyclopedia, from the API or, offline, from the cached answer. A tap opens
 * DetailPlanesFragment.
 */
public class ListPlanesFragment extends Fragment {
    ListView Vehl;
    ArrayList<ListTanks> vehls = new ArrayList<ListTanks>();
    FileManager file = new FileManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wvehl, container, false);
        Vehl = (ListView) rootView.findViewById(R.id.Vehl);
        new Asycplanes().execute();
        Vehl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                onPlaneClick(vehls.get(position));
            }
        });
        return rootView;
    }

    void onPlaneClick(ListTanks plane) {
        Bundle args = new Bundle();
        args.putString("id", plane.getId());
        Fragment f = new DetailPlanesFragment();
        f.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.container_body, f).commit();
    }

    String download(String myurl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(myurl).openConnection();
        connection.connect();
        return InputStreamOperations.InputStreamToString(connection.getInputStream());
    }

    /**
     * The ids of the planes to list, in order: here every plane of the encyclopedia.
     */
    JSONArray planeIds(JSONObject planes) throws Exception {
        return planes.getJSONObject("data").names();
    }

    public class Asycplanes extends AsyncTask<String, Void, String> {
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
                    JSONObject planes;
                    if (file.isNetworkAvailable(getContext())) {
                        String result = download("http://api.worldofwarplanes.eu/wowp/encyclopedia/planes/?application_id=YOUR_APPLICATION_ID&language=fr");
                        file.CreatFile("ListPlanes.txt", result);
                        planes = new JSONObject(result);
                    } else {
                        planes = new JSONObject(file.ReadFile("ListPlanes.txt"));
                    }
                    JSONArray ids = planeIds(planes);
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject res = planes.getJSONObject("data").getJSONObject(ids.getString(i));
                        ListTanks veh = new ListTanks();
                        veh.setImage_N(res.getString("nation_i18n"));
                        veh.setName(res.getString("name_i18n"));
                        veh.setLevel(res.getString("level"));
                        veh.setImage(res.getString("image"));
                        veh.setId(res.getString("plane_id"));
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
