/*
 * Hosts the aircraft section of the app behind a navigation drawer and swaps fragments in
 * container_body. onCreate wires up the toolbar and drawer, registers the activity as the drawer
 * listener and picks the starting fragment from the login flag held by the Myapp application
 * object. Drawer taps arrive in onDrawerItemSelected and go to displayView, which maps the
 * position to a fragment and a toolbar title. Entries that need a login fall back to the
 * not-connected screen, and the logout entry leaves for the worldoftanks activity.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes;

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
import com.aldavio.wargaming.Avtivity.worldoftanks;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.FindJoueurWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.ListPlanesFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.NotConnectedWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.PageViewer.ProfilePageViewerWoW;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.listsender;
import com.aldavio.wargaming.utils.Myapp;

/**
 * Implements the drawer listener so FragmentDrawerWoW can report taps. user and languagePrefs are
 * the same preference files that the statistics fragment reads.
 */
public class worldofwarplanesassistant extends AppCompatActivity implements FragmentDrawerWoW.FragmentDrawerListener{
    private Toolbar mToolbar;
    private FragmentDrawerWoW drawerFragment;
    SharedPreferences user;
    SharedPreferences languagePrefs;
    Myapp app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldoftanksassistant_wow);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer fragment is looked up from the layout after setContentView, and setUp then
        // binds it to the DrawerLayout and the toolbar.
        drawerFragment = (FragmentDrawerWoW)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        user=getSharedPreferences("user",MODE_PRIVATE);
        languagePrefs= getSharedPreferences("Language", MODE_PRIVATE);
        app= (Myapp) getApplication();

        // The starting fragment depends on the login state held by the application object. It is
        // added once, here in onCreate; a recreated activity gets it back from the saved state.
        if(app.isConnected()){
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body,new ProfilePageViewerWoW()).commit();
            // The drawer header shows the stored name only while the user is logged in.
            drawerFragment.Name.setText(user.getString("name",""));
        }
        else{
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body,new ListPlanesFragment()).commit();
            drawerFragment.Name.setText("");
        }

        drawerFragment.profilImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics fragment, or the not-connected screen, takes the place of the
                // current one without a back-stack entry.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body,app.isConnected() ? new AllStatistiquesWoW() : new NotConnectedWoWFragment()).commit();
            }
        });
    }


    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Maps a drawer position to a fragment and a title, in French when the "lang" preference is
     * "fr". Unknown positions and the logout entry leave fragment null, so they cause no
     * transaction and no title change.
     */
    private void displayView(int position) {
        String title = getString(R.string.app_name);
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Reads the application object again before checking the login flag, while the
                // other cases use the field set in onCreate.
                app=(Myapp)getApplication();
                if(app.isConnected()){
                    fragment=new ProfilePageViewerWoW();
                }
                else
                {
                    fragment=new NotConnectedWoWFragment();
                }
                if (languagePrefs.getString("lang", "").equals("fr"))
                    title="Profil";
                else
                    title="Profile";
                break;
            case 1:
                fragment=new ListPlanesFragment();
                if (languagePrefs.getString("lang", "").equals("fr"))
                    title="Encyclopédie";
                else
                    title="Encyclopedia";
                break;
            case 2:
                if(app.isConnected()){
                    fragment= new FindJoueurWoWFragment();
                }
                else {
                    fragment=new NotConnectedWoWFragment();
                    // Clears the drawer header name when it falls back to the not-connected
                    // screen.
                    drawerFragment.Name.setText("");
                }
                if (languagePrefs.getString("lang", "").equals("fr"))
                    title="Comparer";
                else
                    title="Compare";

                break;
            case 3:
                if(app.isConnected()){
                    fragment= new listsender();
                }
                else {
                    fragment=new NotConnectedWoWFragment();
                    drawerFragment.Name.setText("");
                }
                title="Messages";
                break;
            case 4:
                Language lg=new Language();
                // Gives the Language fragment the same text colour that this section's statistics
                // list uses, set before the fragment is shown.
                lg.textlanguagecolor= Color.parseColor("#7F8C94");
                fragment=lg;
                if (languagePrefs.getString("lang", "").equals("fr")){
                    title="Options";
                }
                else{
                    title="Settings";
                }
                break;
            // Logout clears the connection flag and stores login=false, then opens the World of
            // Tanks screen and finishes. No fragment is set, so no transaction runs.
            case 5:
                app=(Myapp)getApplication();
                app.setConnected(false);
                Intent intent = new Intent(worldofwarplanesassistant.this, worldoftanks.class);
                user.edit().putBoolean("login", false).apply();
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

        // Replaces the current fragment without a back-stack entry, and the title changes only
        // along with it.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one entry from getFragmentManager()'s back stack when it has any, and otherwise
        // runs the default back handling.
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }
}
