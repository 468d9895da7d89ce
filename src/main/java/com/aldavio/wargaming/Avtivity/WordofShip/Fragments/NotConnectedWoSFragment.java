/*
 * Shows one tappable message, in French when the "lang" preference is "fr" and in English
 * otherwise, which starts the worldoftanks activity when tapped.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.worldoftanks;
import com.aldavio.wargaming.R;

public class NotConnectedWoSFragment extends Fragment {
    public static SharedPreferences languagePrefs;

    public NotConnectedWoSFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_not_connected, container, false);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);
        TextView connexion = (TextView) rootView.findViewById(R.id.connexion);
        // Any value other than "fr", including a missing key read as "", gives the English text.
        if (languagePrefs.getString("lang", "").equals("fr"))
            connexion.setText("Cliquer ici pour vous connectez a votre compte");
        else
            connexion.setText("Click here to connect to your account");
        connexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here finishes the current activity; the new one is simply started.
                Intent intent = new Intent(getActivity(), worldoftanks.class);
                startActivity(intent);

            }
        });
        return rootView;
    }
}
