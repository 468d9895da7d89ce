/*
 * Builds the drawer's list of six labels, in French when "lang" is "fr", and hands each tap's
 * position to the listener before closing the drawer. onCreateView fills the views. setUp is
 * called by the host with the drawer container's id, the layout and the toolbar; it stores the
 * layout and container that the tap handler closes and links the toolbar's toggle to the drawer.
 * Both setDrawerListener and setUp must have run before the first tap, because the tap handler
 * uses the listener and the layout they store.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldavio.wargaming.R;

/**
 * The assistants' navigation drawer: the account's picture and name, then six items in
 * displayView's order. A tap tells the listener and closes the drawer.
 */
public class FragmentDrawer extends Fragment {
    /**
     * Public so the host can fill them with the account's name and picture; this class sets
     * neither.
     */
    public TextView Name;
    public ImageView profilImage;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        Name = (TextView) rootView.findViewById(R.id.Name);
        profilImage = (ImageView) rootView.findViewById(R.id.profilImage);
        ListView items = (ListView) rootView.findViewById(R.id.drawerList);
        // The index of a label is the position passed to the listener, so the host's handling of
        // positions depends on this order in both languages.
        String[] labels;
        if (getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE).getString("lang", "").equals("fr"))
            labels = new String[]{"Profil", "Encyclopédie", "Comparer", "Messages", "Options", "Déconnexion"};
        else
            labels = new String[]{"Profile", "Encyclopedia", "Compare", "Messages", "Settings", "Log out"};
        items.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return rootView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The container is looked up in the activity, not in this fragment's view, so setUp must
        // run after the activity's layout is set.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Sets the toggle's icon to match whether the drawer is open right now.
        mDrawerToggle.syncState();
    }
}
