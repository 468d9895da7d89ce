/*
 * Hosts the toolbar and navigation drawer, and swaps screens into container_body as drawer items
 * are chosen. Connection state from the Myapp application object decides the first screen, and
 * whether the profile, compare and messages items open their screen or the not-connected one.
 * Toolbar titles follow the "lang" preference, switching to French only for "fr". One drawer
 * position logs out, clearing data and returning to the worldoftanks activity.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks;

import android.content.Context;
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
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.FindJoueurFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.FragmentNotConnected;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.ListTanks;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.PageViewer.ProfilePageViewer;
import com.aldavio.wargaming.Avtivity.worldoftanks;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.listsender;
import com.aldavio.wargaming.utils.FileManager;
import com.aldavio.wargaming.utils.Myapp;

/**
 * Receives drawer selections through FragmentDrawerListener and maps each position to a screen in
 * displayView.
 */
public class worldoftanksassistant extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener  {
    private Toolbar mToolbar;
    Myapp app;
    private FragmentDrawer drawerFragment;
    SharedPreferences user;
    SharedPreferences languagePrefs;
    FileManager file=new FileManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldoftanksassistant);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment must be set up with its layout and toolbar before the listener is
        // attached, and before its Name and profilImage views are used below.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        user=getSharedPreferences("user", Context.MODE_PRIVATE);
        languagePrefs=getSharedPreferences("Language", Context.MODE_PRIVATE);
        // The application object must be Myapp; it carries the connected flag checked here and in
        // displayView.
        app = (Myapp)this.getApplication();
        // The first screen depends on connection state. When connected it is the profile pager
        // with the stored name. Otherwise it is the tank list with an empty name. A recreated
        // activity gets its screen back from the saved state.
        if(app.isConnected())
        {
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body,new ProfilePageViewer()).commit();
            drawerFragment.Name.setText(user.getString("name",""));
        }
        else {
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_body, new ListTanks()).commit();
            drawerFragment.Name.setText("");
        }
        drawerFragment.profilImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile pager, or the not-connected screen, takes the place of whatever
                // container_body holds, and no back stack entry is recorded.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_body, app.isConnected() ? new ProfilePageViewer() : new FragmentNotConnected()).commit();
            }
        });
    }
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Maps a drawer position to a fragment and a title. Positions 0 to 4 each replace
     * container_body and set the title, positions 2 and 3 fall back to the not-connected screen
     * when disconnected, and any other position does nothing. For example, position 2 with "lang"
     * set to "fr" and no connection shows FragmentNotConnected titled "Comparer".
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                // The connected flag is read again here because it can change while the activity
                // lives, for example after a logout.
                app = (Myapp)getApplication();
                if(app.isConnected())
                    fragment = new ProfilePageViewer();
                else
                    fragment = new FragmentNotConnected();
                if(languagePrefs.getString("lang","").equals("fr"))
                    title="Profil";
                else
                    title="Profile";
                break;
            case 1:
                fragment = new ListTanks();
               title="Tankopedia";
                break;
            case 2:
                if(app.isConnected()) {
                    fragment = new FindJoueurFragment();
                }
                else {
                    fragment = new FragmentNotConnected();
                    // Without a connection the drawer header name is blanked, matching what
                    // onCreate shows when disconnected.
                    drawerFragment.Name.setText("");
                }
                if(languagePrefs.getString("lang","").equals("fr"))
                    title="Comparer";
                else
                    title="Compare";
                break;
            case 3:
                if(app.isConnected())
                    fragment = new listsender();
                else {
                    fragment = new FragmentNotConnected();
                    drawerFragment.Name.setText("");
                }
                title = "Messages";
                break;
            case 4:
                Language lg=new Language();
                // The text colour is set on the Language fragment before it is attached, so it is
                // in place when its view is created.
                lg.textlanguagecolor= Color.parseColor("#8A8B7D");
                fragment=lg;
                if(languagePrefs.getString("lang","").equals("fr"))
                    title="Options";
                else
                    title="Settings";
                break;
            case 5:
                // Position 5 logs out: it clears application data, marks the app disconnected,
                // stores login=false, opens worldoftanks and finishes. fragment stays null, so no
                // transaction follows.
                file.clearApplicationData(getBaseContext());
                app = (Myapp)this.getApplication();
                app.setConnected(false);
                Intent intent=new Intent(worldoftanksassistant.this,worldoftanks.class);
                user.edit().putBoolean("login",false).apply();
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // No addToBackStack call, so a drawer choice replaces the screen for good and back
            // does not return to the previous one.
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }
    @Override
    public void onBackPressed() {
        // Back first pops the framework fragment manager's back stack when it has entries;
        // otherwise default back handling applies.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
