package com.aldavio.wargaming.Avtivity.WorldOfTanks.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.wargaming.R;
import com.squareup.picasso.Picasso;

/**
 * La classe AchivementPopup est la classe popup utilisé pour l'affichage du détails d'un haut faits.
 * L'utilisateur clique sur un haut fait et une fenetre s'affiche avec le détail de ce haut fait
 * à savoirs : le nom, l'image, la description et les conditions.
 */
public class AchivementPopup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achivement_popup);
		TextView tvdescription = (TextView) findViewById(R.id.achivmentdescriptionpopup);
		TextView tvcondition = (TextView) findViewById(R.id.achivmentconditionpopup);
		ImageView tvimage = (ImageView) findViewById(R.id.achivmentimagepopup);
		TextView tvname = (TextView) findViewById(R.id.achivmentnamepopup);
		//Get passed information
		Intent intent = getIntent();
		// The extra keys must match those the sender uses. A missing extra yields null text.
		tvdescription.setText(intent.getStringExtra("Description"));
		tvcondition.setText(intent.getStringExtra("Condition"));
		tvname.setText(intent.getStringExtra("nom"));
		// The "image" extra is loaded as an image location by Picasso, off the main thread.
		Picasso.with(this).load(intent.getStringExtra("image")).into(tvimage);
		//Get screen resolution
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The popup takes 80% of the screen width and 60% of the height, e.g. 1080x1920 gives
		// 864x1152.
		getWindow().setLayout((int)(width*.8), (int)(height*.6));
	}

}
