/*
 * Shows the statistics of one plane for the stored account in a small popup. onCreate reads the
 * plane name and tank_id from the intent and the account id from the "user" preferences, sizes the
 * window, and then starts AsycAllStat. The task downloads the account's plane list on a worker
 * thread. For each entry whose plane_id equals tank_id, it adds five Statistique rows to statlist.
 * onPostExecute then shows either the list, through AllStatistiquesAdapter, or the warning text,
 * and hides the progress spinner in both cases.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.popup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AllStatistiquesAdapter;
import com.aldavio.wargaming.entites.Statistique;
import com.aldavio.wargaming.utils.FileManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyplanePopup extends Activity {
	ListView listview;
	/**
	 * Used only in onPostExecute, to check whether a network is available.
	 */
	FileManager file=new FileManager();
	TextView name,warning;
	SharedPreferences user;
	String id;
	/**
	 * Compared with each entry's plane_id to pick the rows to show.
	 */
	int tank_id;
	LinearLayout linear;
	ProgressBar progress;
	/**
	 * Filled by doInBackground and handed to the adapter in onPostExecute, so it must exist before
	 * the task starts.
	 */
	ArrayList<Statistique> statlist = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytank_popup);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutmytankpopup);
        layout.setBackgroundColor(Color.parseColor("#1C2834"));
        listview = (ListView) findViewById(R.id.Mytankdetail);
        name=(TextView) findViewById(R.id.mytankname);
        warning=(TextView) findViewById(R.id.mytankwarning);
        progress=(ProgressBar)findViewById(R.id.mytankProgressSpiner);
        linear=(LinearLayout) findViewById(R.id.linearmytankpopup);
        listview.setBackgroundColor(Color.parseColor("#183C54"));
 
        // Getting intent from the calling activity
        Intent intent = getIntent();
 
        // Fetching the item name and it's id with the intent ref key
        name.setText(intent.getStringExtra("name"));
     
 
 
        // Integer.parseInt throws if the extra is missing or not a decimal number, so the caller
        // must pass tank_id as a numeric string.
        tank_id=Integer.parseInt(intent.getStringExtra("tank_id"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        statlist = new ArrayList<Statistique>();
        user = this.getSharedPreferences("user", MODE_PRIVATE);
        // The id defaults to an empty string when no account is stored. It is both appended to the
        // request and used as the key into the response.
        id = user.getString("id_c", "");
        // The warning text is set up front, but it is shown only when onPostExecute finds no
        // network or a failed request.
        warning.setText("Check your internet connexion and Try again.");
        // Size the popup window relative to the screen
        int width = dm.widthPixels;
        int height = dm.heightPixels;
 
        // For example, on a 1080 by 1920 screen the window becomes 918 by 576 pixels.
        getWindow().setLayout((int) (width * .85), (int) (height * .3));
        // execute runs doInBackground off the UI thread, then onPostExecute back on it, where the
        // views may be touched.
        new  AsycAllStat().execute();
    }

	class AsycAllStat extends AsyncTask<String, Void, String>{
		/**
		 * Set on the worker thread when any exception is caught, and read in onPostExecute to
		 * choose the warning.
		 */
		boolean failed;
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	      
	    }
	 
	    @Override
	    protected String doInBackground(String... params) {
	       
	        try {
	            String myURL = "http://api.worldofwarplanes.eu/wowp/account/planes/?application_id=YOUR_APPLICATION_ID&account_id="+id;
	            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(myURL)
	                    .openConnection();
	 
	            httpURLConnection.connect();
	            String input = InputStreamOperations
	                    .InputStreamToString(httpURLConnection.getInputStream());
	            JSONObject jsonObject = new JSONObject(input);
	            // The response's data object is keyed by account id. Its value is read as a string
	            // and then parsed again as an array of planes.
	            String planesarray =jsonObject.getJSONObject("data").
	            getString(id);
	            JSONArray array= new JSONArray(planesarray);
	              
	            // Keep only the statistics of the requested plane
	            for (int i = 0; i < array.length(); i++) {
	            	JSONObject planeObject=array.getJSONObject(i);
	            	// When no entry matches, statlist stays empty and the list is shown with no
	            	// rows and no warning. Each matching entry adds its own five rows.
	            	if(planeObject.getInt("plane_id")==tank_id)
	            	{
	            		 
	            		// getString returns the numeric fields as text, so the values reach the
	            		// adapter as strings.
	            		Statistique battlesStat=new Statistique("battles    ",
	            		planeObject.getString("battles"),"null");
	            		statlist.add(battlesStat);
	            		   
	            		Statistique winsStat=new Statistique("wins    ",
	                	planeObject.getString("wins"),"null");
	            		statlist.add(winsStat);
	            		   
	            		Statistique lossesStat=new Statistique("losses    ",
	                	planeObject.getString("losses"),"null");
	            		statlist.add(lossesStat);
	            		   
	            		Statistique maxPlaneDestroyedStat=new Statistique("Max plane destroyed ",
	                	planeObject.getString("max_killed"),"null");
	            		statlist.add(maxPlaneDestroyedStat);
	            		   
	            		Statistique maxGroundObjectDestroyedStat=new Statistique("Max ground object destroyed ",
	                	planeObject.getString("max_ground_object_destroyed"),"null");
	            		statlist.add(maxGroundObjectDestroyedStat);
	            		   
	            		 
	            	}
	            }
	        } catch (Exception e) {
	           
	           
	            // Network and JSON errors are logged and shown as the warning.
	            failed = true;
	            e.printStackTrace();
	        }
	        // The result is not used: onPostExecute decides only from failed, the network check
	        // and statlist.
	        return null;
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	// Connectivity is checked after the download ends. A failed request shows the warning
	    	// too.
	    	if(!failed && file.isNetworkAvailable(getBaseContext()))
	    	{
	    		// Success path: the spinner and warning are hidden, and the container holding the
	    		// list is shown.
	    		warning.setVisibility(View.GONE);
	        	progress.setVisibility(View.GONE);
	        	linear.setVisibility(View.VISIBLE);
	        	 AllStatistiquesAdapter allstatistiquesadapter = new 
	        	 AllStatistiquesAdapter(getBaseContext(), R.layout.one_item_all_statistiques, statlist,Color.parseColor("#7F8C94"));
	            listview.setAdapter(allstatistiquesadapter);
	            
	    	}
	    	else {
	    		// Failure or no network: only the warning stays visible.
	    		warning.setVisibility(View.VISIBLE);
	        	progress.setVisibility(View.GONE);
	        	linear.setVisibility(View.GONE);
			}
	    	
	        super.onPostExecute(result);
	    }
	}
}
