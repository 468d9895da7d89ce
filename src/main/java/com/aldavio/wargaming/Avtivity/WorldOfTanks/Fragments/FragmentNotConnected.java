/*
 * Shows one prompt asking the user to sign in, and opens the worldoftanks activity when it is
 * tapped. The prompt is in French when the "Language" preferences hold "fr" under "lang", and in
 * English otherwise, including when no value is stored.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments;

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

public class FragmentNotConnected extends Fragment {
    public static SharedPreferences languagePrefs;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_not_connected, container, false);
        // The static field is overwritten on every view creation, so it holds the preferences read
        // by the latest instance.
        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        TextView connexion = (TextView) rootView.findViewById(R.id.connexion);
        if (languagePrefs.getString("lang", "").equals("fr")) {
            connexion.setText("Cliquer ici pour vous connectez a votre compte");
        } else {
            connexion.setText("Click here to connect to your account");
        }
        connexion.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Starts the sign-in activity on top of the host;
                                             // nothing here finishes the host activity.
                                             Intent intent = new Intent(getActivity(), worldoftanks.class);
                                             startActivity(intent);
                                         }
                                     }
        );
        return rootView;
    }




}
