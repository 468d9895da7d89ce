/*
 * Lists every plane in the planes encyclopedia, cached as ListPlanes.txt, with plane_id as the id
 * key. The ids are all the keys of the data object, in the order names() gives them. A tap
 * replaces the activity's container_body with DetailPlanesFragment and passes the plane id as
 * argument "id".
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldavio.wargaming.Avtivity.VehiclesFragment;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.entites.ListTanks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The planes encyclopedia. A tap opens DetailPlanesFragment.
 */
public class ListPlanesFragment extends VehiclesFragment {

    @Override
    protected String[] encyclopedia() {
        return new String[]{"http://api.worldofwarplanes.eu/wowp/encyclopedia/planes/?application_id=YOUR_APPLICATION_ID&language=fr",
                "ListPlanes.txt", "plane_id"};
    }

    @Override
    protected JSONArray ids(JSONObject encyclopedia) throws Exception {
        // names() gives null when data is empty; the loader's catch then takes the failure, and
        // the list shows no rows.
        return encyclopedia.getJSONObject("data").names();
    }

    @Override
    protected void onVehicleClick(ListTanks plane) {
        Bundle args = new Bundle();
        args.putString("id", plane.getId());
        Fragment f = new DetailPlanesFragment();
        f.setArguments(args);
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // returning to this list.
        getFragmentManager().beginTransaction().replace(R.id.container_body, f).commit();
    }
}
