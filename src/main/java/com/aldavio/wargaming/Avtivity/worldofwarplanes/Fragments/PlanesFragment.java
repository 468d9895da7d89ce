package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.content.Intent;

import com.aldavio.wargaming.Avtivity.worldofwarplanes.popup.MyplanePopup;
import com.aldavio.wargaming.entites.ListTanks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored account's planes: account/planes gives which ones, the encyclopedia the rest, as
 * ListPlanesFragment shows them. A tap opens MyplanePopup.
 */
public class PlanesFragment extends ListPlanesFragment {

    @Override
    JSONArray planeIds(JSONObject planes) throws Exception {
        String id = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("id_c", "");
        String result;
        if (file.isNetworkAvailable(getContext())) {
            result = download("http://api.worldofwarplanes.eu/wowp/account/planes/?application_id=YOUR_APPLICATION_ID&account_id=" + id);
            file.CreatFile("MyPlanes.txt", result);
        } else {
            result = file.ReadFile("MyPlanes.txt");
        }
        JSONArray array = new JSONObject(result).getJSONObject("data").getJSONArray(id);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            ids.put(array.getJSONObject(i).getString("plane_id"));
        }
        return ids;
    }

    @Override
    void onPlaneClick(ListTanks plane) {
        Intent intent = new Intent(getActivity(), MyplanePopup.class);
        intent.putExtra("name", plane.getName());
        intent.putExtra("tank_id", plane.getId());
        startActivity(intent);
    }
}
