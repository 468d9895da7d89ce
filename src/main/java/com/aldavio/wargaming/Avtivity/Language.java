/*
 * Shows the language setting as French and English radio buttons. The label and the checked button
 * come from the "lang" value stored under "Language". Tapping a button does not store anything: it
 * opens WarningPopup with "fr" or "en" as the "lang" extra, and that screen stores the choice on
 * confirm.
 */
package com.aldavio.wargaming.Avtivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldavio.wargaming.R;

public class Language extends Fragment{

    /**
     * Applied to the label when the view is created; it stays 0 unless a caller sets it before
     * onCreateView runs.
     */
    public int textlanguagecolor;
    public static String Prefence_filename = "Language";
    SharedPreferences user;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.language, container, false);
        user=getActivity().getSharedPreferences(Prefence_filename,getActivity().MODE_PRIVATE);
        edit=user.edit();

        RadioButton fr=(RadioButton)rootView.findViewById(R.id.fr);
        RadioButton en=(RadioButton)rootView.findViewById(R.id.en);
        TextView text=(TextView)rootView.findViewById(R.id.textlanguage);
        text.setTextColor(textlanguagecolor);
        fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent(getActivity(),WarningPopup.class);
                intent.putExtra("lang","fr");
                startActivity(intent);


            }
        });
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(),WarningPopup.class);
                intent.putExtra("lang","en");
                startActivity(intent);

            }
        });

        // If neither "fr" nor "en" is stored, as with the "" default, the label keeps its layout
        // text and neither button is checked.
        if (user.getString("lang", "").equals("fr")) {
            text.setText("choisissez votre langue: ");
            fr.setChecked(true);
            en.setChecked(false);

        }
        else if(user.getString("lang","").equals("en")) {
            text.setText("Choose your language: ");
            en.setChecked(true);
            fr.setChecked(false);


        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

}
