/*
 * Hosts the World of Warships screens: a toolbar, a navigation drawer and a container_body into
 * which fragments are swapped. onCreate wires the drawer to this activity and picks the first
 * fragment from the connection flag held in Myapp. Drawer taps reach displayView, which maps
 * positions 0–5 to fragments and localized toolbar titles, or to logout. The "user" preferences
 * hold the drawer name and login flag, and "Language" holds the "lang" key that selects French or
 * English titles.
 */
package com.aldavio.wargaming.Avtivity.WordofShip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.aldavio.wargaming.Avtivity.Language;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.FindJoueurWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.NotConnectedWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.Profilship;
import com.aldavio.wargaming.Avtivity.WordofShip.PageViewer.ProfilePageViewerWoS;
import com.aldavio.wargaming.Avtivity.worldoftanks;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.listsender;
import com.aldavio.wargaming.utils.Myapp;

public class WorldofWarshipsassistant extends AppCompatActivity implements FragmentDrawerWoS.FragmentDrawerListener {

    private Toolbar mToolbar;
    private FragmentDrawerWoS drawerFragment;
    /**
     * Supplies "name" for the drawer header; logout clears "login" here.
     */
    SharedPreferences user;
    /**
     * A "lang" value of exactly "fr" selects French titles; anything else gives English.
     */
    SharedPreferences languagePrefs;
    Myapp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldoftanksassistant_wos);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawerWoS) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp receives the drawer layout and toolbar before the listener is registered, so taps
        // are routed to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        user = getSharedPreferences("user", MODE_PRIVATE);
        languagePrefs = getSharedPreferences("Language", MODE_PRIVATE);

        // Shared application object whose isConnected flag chooses between profile and
        // not-connected screens throughout this class.
        app = (Myapp) getApplication();

        // The first fragment is added rather than replaced, and which one depends on the
        // connection state held in Myapp. A recreated activity gets it back from the saved state.
        if(app.isConnected()) {
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body, new ProfilePageViewerWoS()).commit();
            drawerFragment.Name.setText(user.getString("name", ""));
        }else {
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body, new ListWar()).commit();
            drawerFragment.Name.setText("");
        }

        drawerFragment.profilImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This takes the place of the current content in container_body.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, app.isConnected() ? new Profilship() : new NotConnectedWoSFragment()).commit();
            }
        });

    }


    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * The title starts as app_name and is applied only when a fragment is chosen. For example,
     * position 1 with "lang" set to "fr" gives ListWar and the title "Encyclopédie".
     */
    private void displayView(int position) {

        String title = getString(R.string.app_name);
        Fragment fragment = null;
        FragmentManager fragmentManager;

        switch (position) {

            case 0:
                // Re-reads the application object before checking the connection flag.
                app = (Myapp) getApplication();
                if(app.isConnected())
                fragment = new ProfilePageViewerWoS();
                else
                fragment = new NotConnectedWoSFragment();

                if (languagePrefs.getString("lang", "").equals("fr")) {
                    title = "Profil";
                }else title = "Profile";
                break;

            case 1:
                fragment = new ListWar();
                if (languagePrefs.getString("lang", "").equals("fr")) {
                    title = "Encyclopédie";
                }else title = "Encyclopedia";
                break;

            case 2:
                // Uses the app field assigned in onCreate.
                if(app.isConnected())
                fragment = new FindJoueurWoSFragment();
                else
                {
                    // When disconnected, cases 2 and 3 show NotConnectedWoSFragment and clear the
                    // drawer name.
                    fragment = new NotConnectedWoSFragment();
                    drawerFragment.Name.setText("");
                }

                if (languagePrefs.getString("lang", "").equals("fr")) {
                    title = "Comparer";
                }else title = "Compare";
                break;
                case 3:
                if(app.isConnected())
                    fragment = new listsender();
                else
                {
                    fragment = new NotConnectedWoSFragment();
                    drawerFragment.Name.setText("");
                }

                 // Same title in both languages.
                 title = "Message";

                break;

            case 4:
                Language lg = new Language();
                // The colour is set on the new Language instance before it is shown.
                lg.textlanguagecolor = Color.parseColor("#7F8C94");
                fragment = lg;
                if (languagePrefs.getString("lang", "").equals("fr")) {
                    title = "Options";
                }else
                    title = "Settings";
                break;


            // Logout sets fragment to nothing, so no transaction runs and the title is left as it
            // was. The connection flag and the stored "login" flag are both cleared before
            // worldoftanks starts, and this activity finishes.
            case 5:

                app = (Myapp) getApplication();

                app.setConnected(false);

                // Clears the connection flag and the stored "login" flag, then starts worldoftanks
                // and finishes this activity. fragment stays null, so no transaction runs and the
                // title is not changed.
                Intent intent = new Intent(this,worldoftanks.class );
                user.edit().putBoolean("login", false).apply();
                startActivity(intent);
                finish();

                break;

            // Any position outside 0–5 does nothing.
            default:
                break;
        }

        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }
    @Override
    public void onBackPressed() {
        // Checks the framework FragmentManager's back stack and pops one entry if there is any;
        // otherwise it falls back to the default back behaviour.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
