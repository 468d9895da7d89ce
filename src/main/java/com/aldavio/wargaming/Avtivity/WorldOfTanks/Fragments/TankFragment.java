/*
 * Lists the stored account's tanks: each tank id from tanks/stats is looked up in the tank
 * encyclopedia. The two answers are cached in ListTanks.txt and MyTanks.txt for offline use, and
 * tank_id is the id key in both. A tap opens the tank's stats popup.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

import com.aldavio.wargaming.Avtivity.VehiclesFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.popup.MytankPopup;
import com.aldavio.wargaming.entites.ListTanks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored account's tanks: tanks/stats gives which ones. A tap opens MytankPopup.
 */
public class TankFragment extends VehiclesFragment {

    @Override
    protected String[] encyclopedia() {
        return new String[]{"http://api.worldoftanks.eu/wot/encyclopedia/tanks/?application_id=YOUR_APPLICATION_ID&language=fr&fields=tank_id%2Cnation_i18n%2Cname_i18n%2Cimage%2Clevel",
                "ListTanks.txt", "tank_id"};
    }

    @Override
    protected JSONArray ids(JSONObject encyclopedia) throws Exception {
        // The ids come from a second request, not from the encyclopedia passed in; accountVehicles
        // appends the stored account id to this URL.
        return accountVehicles("http://api.worldoftanks.eu/wot/tanks/stats/?application_id=YOUR_APPLICATION_ID&account_id=", "MyTanks.txt", "tank_id");
    }

    @Override
    protected void onVehicleClick(ListTanks tank) {
        openPopup(MytankPopup.class, tank);
    }
}
