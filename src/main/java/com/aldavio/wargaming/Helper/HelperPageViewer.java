/*
 * Runs the help walkthrough. A ViewPager is filled by DemoPagerAdapter and paired with a
 * CircleIndicator, and a floating button starts MainActivity. Opening the screen also records in
 * the "helper" preferences that the first launch has passed.
 */
package com.aldavio.wargaming.Helper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.DemoPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class HelperPageViewer extends Activity {
	ViewPager mPager;
	/**
	 * Public and static, so code outside this class can open the same preferences file by name.
	 */
	public static String Prefence_filename="helper";
	SharedPreferences user;
	Intent intent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_pageviewer);
		 // The intent is built once and reused by every click of the button.
		 intent = new Intent(this,MainActivity.class);
        // Locate the ViewPager in the layout
        mPager = (ViewPager) findViewById(R.id.pagerviewer_helper);
        // The button opens the main activity
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// This activity is not finished here, so it stays on the back stack below
            	// MainActivity.
            	startActivity(intent);
            }
        });
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        mPager.setAdapter(new DemoPagerAdapter());
        // The indicator is attached after the adapter is set, so it can take its dot count from
        // the pager's pages.
        indicator.setViewPager(mPager);
        user=this.getSharedPreferences(Prefence_filename, MODE_PRIVATE);
        // The flag is written as soon as the walkthrough opens, not when the button is pressed;
        // apply saves it in the background.
        user.edit().putBoolean("my_first_time", false).apply();//when the users launch the first time the app this prefence change to false

    }
}
