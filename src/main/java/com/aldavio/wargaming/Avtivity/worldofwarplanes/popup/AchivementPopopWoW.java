/*
 * Shows one achievement in a popup-sized activity. It reads the description, condition, name and
 * image address from the starting intent's extras and fills the views with them. It then shrinks
 * the window to a share of the screen.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.popup;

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

public class AchivementPopopWoW extends Activity {
	
	
	// Fetching the Description and url from calling activity
			@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.achivement_popup);
		        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutachivmentpopup);
		        // The background color is applied in code, on top of whatever the layout sets.
		        layout.setBackgroundColor(Color.parseColor("#1C2834"));
		        TextView tvdescription = (TextView) findViewById(R.id.achivmentdescriptionpopup);
		        TextView tvcondition = (TextView) findViewById(R.id.achivmentconditionpopup);
		        ImageView tvimage = (ImageView) findViewById(R.id.achivmentimagepopup);
		        TextView tvname=(TextView) findViewById(R.id.achivmentnamepopup);
		 
		        // Getting intent from the calling activity
		        Intent intent = getIntent();
		 
		        // Fetching the Description and url with the intent ref key
		        tvdescription.setText(intent.getStringExtra("Description"));
		        // The extra keys must match the ones the caller puts in the intent; getStringExtra
		        // returns null for a key that is absent.
		        tvcondition.setText(intent.getStringExtra("Condition"));
		        tvname.setText(intent.getStringExtra("nom"));
		        // Picasso loads the image off the UI thread and scales it to 200 by 200 pixels
		        // before placing it in the view.
		        Picasso.with(this).load(intent.getStringExtra("image"))
                .resize(200, 200).into(tvimage);
		 
		 
		        // Size the popup window relative to the screen
		        DisplayMetrics dm = new DisplayMetrics();
		        // getMetrics fills dm with the screen size in pixels, which the window size below
		        // is derived from.
		        getWindowManager().getDefaultDisplay().getMetrics(dm);
		        int width = dm.widthPixels;
		        int height = dm.heightPixels;
		 
		        // The int casts drop the fraction. On a 1080 by 1920 screen, for example, the
		        // window becomes 864 by 1152 pixels.
		        getWindow().setLayout((int) (width * .8), (int) (height * .6));
		 
		    }


}
