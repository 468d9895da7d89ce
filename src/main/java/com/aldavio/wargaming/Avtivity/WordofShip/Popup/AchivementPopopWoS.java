/*
 * Shows one achievement in a popup-sized activity. It reads the name, description, condition and
 * image URL from the launching intent's extras "nom", "Description", "Condition" and "image", and
 * fills the text views with them. Picasso loads the image scaled to 200 by 200 pixels. The window
 * is then shrunk to 80 % of screen width and 60 % of screen height.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.Popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.wargaming.R;
import com.squareup.picasso.Picasso;

public class AchivementPopopWoS extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achivement_popup);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutachivmentpopup);
        layout.setBackgroundColor(Color.parseColor("#1C2834"));
        TextView tvdescription = (TextView) findViewById(R.id.achivmentdescriptionpopup);
        TextView tvcondition = (TextView) findViewById(R.id.achivmentconditionpopup);
        ImageView tvimage = (ImageView) findViewById(R.id.achivmentimagepopup);
        TextView tvname = (TextView) findViewById(R.id.achivmentnamepopup);
        Intent intent = getIntent();
        // An extra that the intent does not carry comes back as null.
        String description = intent.getStringExtra("Description");
        String Condition = intent.getStringExtra("Condition");
        String image = intent.getStringExtra("image");
        String name = intent.getStringExtra("nom");
        tvdescription.setText(description);
        tvcondition.setText(Condition);
        tvname.setText(name);
        // Picasso loads the image asynchronously, so it may appear after the rest of the popup.
        Picasso.with(this)
                .load(image)
                .resize(200, 200)
                .into(tvimage);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // On a 1080×1920 screen, for example, the window becomes 864×1152; the int casts drop any
        // fraction.
        getWindow().setLayout((int)(width*.8),(int)(height*.6));



    }
}
