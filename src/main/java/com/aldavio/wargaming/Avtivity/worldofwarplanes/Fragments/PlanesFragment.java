/*
 * Narrows the planes list to the stored account's planes. It keeps the parent's encyclopedia and
 * cache, takes the ids from account/planes cached as MyPlanes.txt, and opens a stats popup on a
 * tap instead of the detail fragment.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

import com.aldavio.wargaming.Avtivity.worldofwarplanes.popup.MyplanePopup;
import com.aldavio.wargaming.entites.ListTanks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored account's planes: account/planes gives which ones. A tap opens MyplanePopup.
 */
public class PlanesFragment extends ListPlanesFragment {

    @Override
    protected JSONArray ids(JSONObject encyclopedia) throws Exception {
        return accountVehicles("http://api.worldofwarplanes.eu/wowp/account/planes/?application_id=YOUR_APPLICATION_ID&account_id=", "MyPlanes.txt", "plane_id");
    }

    @Override
    protected void onVehicleClick(ListTanks plane) {
        openPopup(MyplanePopup.class, plane);
    }
}
