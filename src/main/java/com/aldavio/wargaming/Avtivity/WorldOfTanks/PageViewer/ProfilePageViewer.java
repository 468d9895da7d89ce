/*
 * Hosts a three-page swiper inside a player screen. onCreateView inflates the layout, attaches a
 * TitleAdapter built on the child fragment manager to the pager, then hands the pager to a
 * SmartTabLayout that draws one tab per page. The adapter picks French or English tab titles from
 * the "lang" key in the "Language" preferences. onCreateView stores those preferences in the
 * static languagePrefs before creating the adapter, so that order must be kept.
 */
package com.aldavio.wargaming.Avtivity.WorldOfTanks.PageViewer;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.AllStatistiques;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.AchivmentWoTFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.TankFragment;
import com.aldavio.wargaming.R;
import com.aldavio.wargaming.utils.CustomViewPager;

/**
 * La classe ProfilePageViewer est la classe adaptateur qui gere les TabPageViewer 
 * dans le framgents joueurs pour creer une vue par tab.
 */
public class ProfilePageViewer extends Fragment{

	public CustomViewPager pager;
	AllStatistiques allStatistiques;
	TankFragment joueurTanks;
	AchivmentWoTFragment achivements;
	public static SharedPreferences languagePrefs;

	@Override
	@TargetApi(11)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.profile_pageviewer, container, false);

        pager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        // Must run before the TitleAdapter is built, because its constructor reads languagePrefs.
        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        TitleAdapter adapter = new TitleAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        
        // Bind the title indicator to the adapter
        SmartTabLayout pagerTabStrip = (SmartTabLayout)rootView.findViewById(R.id.pagerTabStrip);
        pagerTabStrip.setViewPager(pager);
        
        return rootView;

    }

    class TitleAdapter extends FragmentPagerAdapter{

        private String[] titles;
        public TitleAdapter(FragmentManager fm) {
            super(fm);
            // Only the exact value "fr" selects French; a missing key yields "" and falls through
            // to English.
            if(languagePrefs.getString("lang", "").equals("fr")){
            	 titles = new String[]{"Profil","chars","Haut faits"};
            }else{
            	 titles = new String[]{"Profile","Tanks","Achivement"};
            }

        }


        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

		@Override
		public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // each field keeps the last page instance created for it.
            Fragment fragment = null;

			// Returns the fragment to display for that page
            switch (position)
            {
                case 0: // Profile statistics
                {
                	allStatistiques = new AllStatistiques();
                	fragment = allStatistiques;
                    break;
                }
                case 1: // Player tanks
                {
                	joueurTanks = new TankFragment();
                	fragment = joueurTanks;
                    break;
                }
                case 2: // Achievements
                {
                	achivements = new AchivmentWoTFragment();
                	fragment = achivements;
               	 break;
                }
         
            }

            // Any position other than 0, 1 or 2 returns null; getCount keeps the pager within that
            // range.
            return fragment;
		}


		@Override
		public int getCount() {
			// Both title arrays have three entries, so this fixes the page count at 3, matching
			// the three cases of the switch.
			return titles.length;
		}

    }

}
