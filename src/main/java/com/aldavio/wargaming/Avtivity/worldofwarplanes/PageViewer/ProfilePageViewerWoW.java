/*
 * Shows a player's profile as three swipeable tabs, for statistics, planes and achievements, in a
 * CustomViewPager with a SmartTabLayout strip above it. TitleAdapter chooses the tab titles from
 * the language preference and creates each tab's fragment on demand.
 */
package com.aldavio.wargaming.Avtivity.worldofwarplanes.PageViewer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.AllStatistiquesWoW;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.AchivementWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.PlanesFragment;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.utils.CustomViewPager;

public class ProfilePageViewerWoW extends Fragment {

    AllStatistiquesWoW allStatistiquesWoW;
    PlanesFragment joueurPlanes;
    AchivementWoWFragment achivements;
    public static SharedPreferences languagePrefs;

    public CustomViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.profile_pageviewer_wow, container, false);
        // pager is reassigned on every view creation, so it refers to the most recently inflated
        // pager.
        pager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        // languagePrefs must be set before TitleAdapter is built, because the adapter's
        // constructor reads the language.
        languagePrefs =getActivity().getSharedPreferences("Language",getActivity().MODE_PRIVATE);

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        TitleAdapter titleAdapter = new TitleAdapter(getChildFragmentManager());
        pager.setAdapter(titleAdapter);
        pager.setCurrentItem(0);
        SmartTabLayout pagerTabStrip = (SmartTabLayout) rootView.findViewById(R.id.pagerTabStrip);
        // The strip takes its tab labels from the adapter's getPageTitle, so it must be attached
        // after the adapter is set.
        pagerTabStrip.setViewPager(pager);


        return rootView;
    }

    class TitleAdapter extends FragmentPagerAdapter {

        public TitleAdapter(FragmentManager fm) {
            super(fm);
            if(languagePrefs.getString("lang","").equals("fr")){
                titles =new String[] {"Profil", "avions", "Haut faits"};
            }else{
                titles =new String[] {"Profile", "Planes", "Achivement"};
            }

        }

        /**
         * Its length of 3 is the page count, which matches the positions 0 to 2 that getItem
         * handles.
         */
        private String titles[];

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment= null;
            // FragmentPagerAdapter calls this only for a position it holds no fragment for, so
            // each field refers to the latest instance created for its tab.
            switch (position) {
                case 0:
                    fragment = allStatistiquesWoW = new AllStatistiquesWoW();
                    break;
                case 1:
                    fragment = joueurPlanes = new PlanesFragment();
                    break;
                case 2:
                    fragment = achivements = new AchivementWoWFragment();
                    break;

                default:
                    // Positions beyond 2 return null, but getCount keeps the pager from asking for
                    // them.
                    break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
