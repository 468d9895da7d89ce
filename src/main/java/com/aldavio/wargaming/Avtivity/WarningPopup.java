/*
 * Confirms a language change in a window sized smaller than the screen. The pending choice arrives
 * as the "lang" extra from Language. Confirm stores it under "Language" and starts MainActivity,
 * and Cancel just finishes, leaving the stored value unchanged.
 */
package com.aldavio.wargaming.Avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.aldavio.wargaming.R;

public class WarningPopup extends AppCompatActivity {
    public static SharedPreferences languagePrefs;
    SharedPreferences.Editor edit;
    Intent mainIntent;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warning_popup);
        languagePrefs=getSharedPreferences("Language",MODE_PRIVATE);
        TextView title = (TextView) findViewById(R.id.warningtitle);
        TextView desct = (TextView) findViewById(R.id.warningdescrip);
        TextView ok = (TextView) findViewById(R.id.warningok);
        TextView annuler = (TextView) findViewById(R.id.warningannuler);
        intent=getIntent();
        edit=languagePrefs.edit();

        mainIntent =new Intent(this,MainActivity.class);


        // The dialog text follows the language currently stored, not the one being chosen.
        if (languagePrefs.getString("lang", "").equals("fr")) {
            title.setText("Changer votre langue ?");
            desct.setText("L'application vas vous renvoyer vers  l'interface d'acceuil.\nConfirmer ?");
            ok.setText("Confirmer");
            annuler.setText("annuler");
        }
        else{
            title.setText("Change your language?");
            desct.setText("The app will return to the main view after changing language.\nConfirm ?");
            ok.setText("Confirm");
            annuler.setText("Cancel");

        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the "lang" extra set by Language; any value other than "fr" stores "en".
                if (intent.getStringExtra("lang").equals("fr")){
                    edit.putString("lang", "fr");
                    // commit writes synchronously, so the value is saved before MainActivity
                    // starts and reads it.
                    edit.commit();
                    startActivity(mainIntent);

                }else {
                    edit.putString("lang", "en");
                    edit.commit();
                    startActivity(mainIntent);

                }
            }
        });
        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // Sizes the window to 80% of the screen width and 50% of its height; for example a 1080 by
        // 1920 pixel display gives 864 by 960.
        getWindow().setLayout((int) (width * .8), (int) (height * .5));


    }
}
