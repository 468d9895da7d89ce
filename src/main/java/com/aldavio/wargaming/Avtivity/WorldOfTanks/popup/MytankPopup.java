/*
 * Shows statistics for one of the stored player's tanks in a popup window. onCreate reads the tank
 * name and id from the intent and the account id from the "user" preferences, then sizes the
 * window and starts AsycAllStat. Its background step downloads the player's per-tank stats, keeps
 * the entry whose tank_id matches, and fills statlist with nine rows. The first row comes from
 * WN8Calculation, which makes a second download of expected values. onPostExecute then shows
 * either the list or the warning text.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.popup;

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
import android.widget.TextView;

import com.aldavio.wargaming.InputStreamOperations;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.adapters.AllStatistiquesAdapter;
import com.aldavio.wargaming.entites.Statistique;
import com.aldavio.wargaming.utils.FileManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * La classe MytankPopup est appeler quand un char est cliquer.
 * En effet on peux voir le details des statistiques relatif à  ce char:
 * WN8,So many time,dammage per battle,...
 */
public class MytankPopup extends Activity {

	FileManager file = new FileManager();
	int tank_id;
	/**
	 * Filled in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step returns.
	 */
	ArrayList<Statistique> statlist = null;
	String id;
	SharedPreferences user;
	TextView name;
	ListView listview;
	TextView warning;
	ProgressBar progress;
	LinearLayout linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytank_popup);

		listview = (ListView)findViewById(R.id.Mytankdetail);
		name = (TextView)findViewById(R.id.mytankname);
		warning = (TextView)findViewById(R.id.mytankwarning);
		progress = (ProgressBar)findViewById(R.id.mytankProgressSpiner);
		linear = (LinearLayout)findViewById(R.id.linearmytankpopup);

		Intent intent = getIntent();
		name.setText(intent.getStringExtra("name"));
		// The id arrives as a string extra and is later compared with the integer tank_id of each
		// API entry.
		tank_id = Integer.parseInt(intent.getStringExtra("tank_id"));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		statlist = new ArrayList<Statistique>();
		user  = getSharedPreferences("user", MODE_PRIVATE);
		// The account id, or "" when none is stored; it is used both as the query parameter and as
		// the key under "data" in the response.
		id = user.getString("id_c", "");
		warning.setText("Check your internet connexion and Try again.");
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The popup takes 80% of the screen width and 45% of its height; for example, 1080x1920
		// gives 864x864.
		getWindow().setLayout((int)(width*.8), (int)(height*.45));


		new AsycAllStat().execute();
	}

	/**
	 * Reads the totals in the "all" block of one tank entry and scales each expected per-battle
	 * value by battles, so each ratio compares totals with totals. It then applies the clamped
	 * normalisation. If every raw ratio equals 1, then rDAMAGEc = (1-0.22)/0.78 = 1 and the other
	 * terms are 1 as well, giving 980+210+155+75+145 = 1565.
	 */
	float WN8Calculation(JSONObject all) throws JSONException, IOException {

		double expDAMAGE = 0;
		double expFRAGS = 0;
		double expSPOT = 0;
		double expDEF = 0;
		double expWIN = 0;

		int avgDAMAGE = all.getJSONObject("all").getInt("damage_dealt");
		int avgFRAGS = all.getJSONObject("all").getInt("frags");
		int avgSPOT = all.getJSONObject("all").getInt("spotted");
		int avgDEF = all.getJSONObject("all").getInt("dropped_capture_points");
		int avgWIN = all.getJSONObject("all").getInt("wins");
		long battles = all.getJSONObject("all").getLong("battles");

		String myURL = "https://www.wnefficiency.net/exp/expected_tank_values_25.json";
		HttpURLConnection connection = (HttpURLConnection) new URL(myURL).openConnection();
		connection.connect();

		//calcul the expected value of the player based at this current tank
		String result = InputStreamOperations.InputStreamToString(connection.getInputStream());
		JSONObject jsonObject = new JSONObject(result);
		String tanksarray2 = jsonObject.getString("data");
		JSONArray array2 = new JSONArray(tanksarray2);
		// The loop does not stop at a match, so if several rows share an IDNum, the last one sets
		// the expected values.
		for(int j = 0; j < array2.length(); j++) 
		{
			JSONObject  l = array2.getJSONObject(j);
			if(l.getInt("IDNum") == tank_id){
				expDAMAGE = (l.getDouble("expDamage")*battles);
				expFRAGS = (l.getDouble("expFrag")*battles);
				expSPOT = (l.getDouble("expSpot")*battles);
				expDEF = (l.getDouble("expDef")*battles);
				// expWinRate is a percentage: dividing by 100 and multiplying by battles gives an
				// expected win count, so 50 over 200 battles gives 100.
				expWIN = (l.getDouble("expWinRate")/100*battles);
			}
		}


		//Convert the 5 TypeNumber with formula WN8
		double rDAMAGE = (float)avgDAMAGE/expDAMAGE;
		double rSPOT = (float)avgSPOT/expSPOT;
		double rFRAG = (float)avgFRAGS/expFRAGS;
		double rDEF = (float)avgDEF/expDEF;
		float rWINc = (float)Math.max(0,(((float)avgWIN/expWIN)-0.71)/(1-0.71) );
		float rDAMAGEc = (float)Math.max(0,(rDAMAGE-0.22)/(1-0.22) );
		// The frag, spot and defence terms are floored at 0 and capped relative to the damage term
		// (+0.2, +0.1, +0.1), and the win term is capped at 1.8. For example, an rDAMAGEc of 0.5
		// limits rFRAGc to 0.7, however high the frag ratio is.
		float rFRAGc = (float)Math.max(0,Math.min(rDAMAGEc+0.2,((rFRAG)-0.12)/(1-0.12)));
		float rSPOTc = (float)Math.max(0,Math.min(rDAMAGEc+0.1,((rSPOT)-0.38)/(1-0.38)));
		float rDEFc = (float)Math.max(0,Math.min(rDAMAGEc+0.1,((rDEF-0.10)/(1-0.10))));

		float wn8 = (float) ((980*rDAMAGEc)+(210*rDAMAGEc*rFRAGc)+(155*rFRAGc*rSPOTc)+(75*rDEFc*rFRAGc)+(145*Math.min(1.8,rWINc)));		
		return wn8;
	}


	class AsycAllStat extends AsyncTask<String,Void,String>{
		boolean failed;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// In the response, the "data" object holds an array under the account id, with one
				// entry per tank the player has.
				String myURL2 = "https://api.worldoftanks.eu/wot/tanks/stats/?application_id=YOUR_APPLICATION_ID&account_id="+id;
				HttpURLConnection connection2 = (HttpURLConnection) new URL(myURL2).openConnection();
				connection2.connect();

				//fetch the player's statistics for every tank
				String result2 = InputStreamOperations.InputStreamToString(connection2.getInputStream());
				JSONObject jsonObject2 = new JSONObject(result2);
				String tanksarray2 = jsonObject2.getJSONObject("data").getString(id);
				JSONArray array2 = new JSONArray(tanksarray2);
				for(int i = 0; i < array2.length(); i++) 
				{
					JSONObject  k = array2.getJSONObject(i);
					if(k.getInt("tank_id") == tank_id){

						int battles = k.getJSONObject("all").getInt("battles");

						// The matching entry also triggers WN8Calculation's network request, on
						// this same background thread.
						Statistique A = new Statistique("WN8 Rating",Float.toString(WN8Calculation(k)),"null");
						statlist.add(A);

						Statistique A1 = new Statistique("Damage",k.getJSONObject("all").getString("damage_dealt"),"null");
						statlist.add(A1);

						// Per-battle values divide totals by battles as doubles; for example,
						// 30000 damage over 20 battles gives "1500.0".
						Statistique A2 = new Statistique("Damage per battle",Double.toString((double)k.getJSONObject("all").getInt("damage_dealt")/battles),"null");
						statlist.add(A2);

						Statistique A3 = new Statistique("Destroyed",k.getJSONObject("all").getString("frags"),"null");
						statlist.add(A3);

						Statistique A4 = new Statistique("Destroyed per battle",Double.toString((double)k.getJSONObject("all").getInt("frags")/battles),"null");
						statlist.add(A4);

						Statistique A5 = new Statistique("Spotted",k.getJSONObject("all").getString("spotted"),"null");
						statlist.add(A5);

						Statistique A6 = new Statistique("Spotted per battle",Double.toString((double)k.getJSONObject("all").getInt("spotted")/battles),"null");
						statlist.add(A6);

						Statistique A7 = new Statistique("experience",k.getJSONObject("all").getString("xp"),"null");
						statlist.add(A7);

						Statistique A8 = new Statistique("experience per battle",k.getJSONObject("all").getString("battle_avg_xp"),"null");
						statlist.add(A8);
					}
				}
			}catch(Exception e){
				// Any exception lands here, including JSON and network errors raised inside
				// WN8Calculation. Rows added before the failure stay in statlist, but the warning
				// is what gets shown.
				failed = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed fetch, or no network at completion, shows the warning.
			if(!failed && file.isNetworkAvailable(getBaseContext())){
				warning.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				linear.setVisibility(View.VISIBLE);
				// If no entry matched tank_id, statlist is empty and the list is shown with no
				// rows.
				listview.setAdapter(new AllStatistiquesAdapter(getBaseContext(), R.layout.one_item_all_statistiques, statlist,Color.parseColor("#8A8B7D")));
			}else{
				warning.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
			}


			super.onPostExecute(result);
		}
	}
}
