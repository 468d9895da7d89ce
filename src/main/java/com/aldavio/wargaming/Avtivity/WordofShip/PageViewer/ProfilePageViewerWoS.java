/*
 * Builds a screen fragment with a two-page swipeable pager and a tab strip bound to it. Each time
 * the view is created it reloads the "Language" preferences into a static field and then builds
 * the inner adapter. The adapter's constructor reads that field once to choose French or English
 * tab titles, and the strip takes its labels from getPageTitle. The adapter creates a Profilship
 * at position 0 and an AchivementWoSFragment at position 1, and stores each one in the matching
 * outer field.
 */
package com.aldavio.wargaming.Avtivity.WordofShip.PageViewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.AchivementWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.Profilship;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.utils.CustomViewPager;

/**
 * Hosts a two-page pager (profile, achievements) with a tab strip; pager and the static
 * languagePrefs are reassigned each time the view is created.
 */
public class ProfilePageViewerWoS extends Fragment {

    public CustomViewPager pager;
    /**
     * It is static so the inner adapter can read it; it holds whatever the most recently created
     * view loaded.
     */
    public static SharedPreferences languagePrefs;
    /**
     * Set by getItem only when the pager asks the adapter for that page, and null until then.
     */
    Profilship allStatistiques;
    AchivementWoSFragment achivements;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile_pageviewer_wow, container, false);

        pager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        languagePrefs = getActivity().getSharedPreferences("Language", Context.MODE_PRIVATE);

        // This has to come after languagePrefs is set; otherwise the adapter constructor reads a
        // stale or null preference.
        TitleAdapter titleAdapter = new TitleAdapter(getChildFragmentManager());

        pager.setAdapter(titleAdapter);
        pager.setCurrentItem(0);

        SmartTabLayout pagerTabStrip = (SmartTabLayout) rootView.findViewById(R.id.pagerTabStrip);
        // The strip reads the page count and titles from the adapter already on the pager, so
        // setAdapter has to run before this call.
        pagerTabStrip.setViewPager(pager);
        return rootView;
    }

    class TitleAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public TitleAdapter(FragmentManager fm) {

            super(fm);

            // Any stored value other than "fr", including an absent key (default ""), gives
            // English titles.
            if (languagePrefs.getString("lang", "").equals("fr")) {

                titles = new String[] {"Profil", "Haut faits"};

            }else {

                titles = new String[] {"Profile", "Achivements"};

            }

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Valid positions are 0 and 1, which matches getCount.
            return titles[position];

        }

        @Override
        public Fragment getItem(int position) {

            // This stays null for any position other than 0 or 1; getCount keeps the pager from
            // asking for one.
            Fragment fragment = null;

            switch (position) {

                case 0:

                    fragment = allStatistiques = new Profilship();

                    break;

                case 1:

                    fragment = achivements = new AchivementWoSFragment();

                    break;

            }

            return fragment;

        }

        @Override
        public int getCount() {
            // Both branches set two titles, so the pager always has exactly two pages.
            return titles.length;
        }

    }

}
