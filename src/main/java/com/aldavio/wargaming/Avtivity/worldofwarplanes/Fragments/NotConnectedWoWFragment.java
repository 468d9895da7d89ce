/*
 * Shows a prompt in French or English that opens the worldoftanks activity when tapped.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments;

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

public class NotConnectedWoWFragment extends Fragment {
    public static SharedPreferences languagePrefs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View rootView = inflater.inflate(R.layout.fragment_not_connected, container, false);
        // Static and reassigned each time the view is created, from the same "Language"
        // preferences the other fragments read.
        languagePrefs =getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);

        TextView connexion = (TextView) rootView.findViewById(R.id.connexion);
        // Any value other than "fr", including an unset one read as "", gives the English text.
        if(languagePrefs.getString("lang","").equals("fr")){
            connexion.setText("Cliquer ici pour vous connectez a votre compte");
        }else{
            connexion.setText("Click here to connect to your account");
        }
        connexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is started from this fragment's host activity, which must still be
                // attached when the tap happens.
                Intent intent = new Intent(getActivity(), worldoftanks.class);

                startActivity(intent);
            }
        });
        return rootView;
    }
}
