/*
 * Exercises the warplanes assistant screen by screen: profile statistics, the player's planes,
 * achievements, the encyclopedia and the two-player comparison. Each test connects or turns the
 * activity, opens a screen through the profile pager or the drawer, and reads the rendered texts
 * of a list. Several steps run inside whileTasksWait so that navigation happens before background
 * loads finish. This checks that a late result neither disturbs the next screen nor blocks a fresh
 * load later.
 */
package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;

import com.aldavio.wargaming.Avtivity.worldofwarplanes.AllStatistiquesWoW;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.AchivementWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.ComparerWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.DetailPlanesFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.FindJoueurWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.ListPlanesFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.PlanesFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.PageViewer.ProfilePageViewerWoW;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.popup.AchivementPopopWoW;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.popup.MyplanePopup;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.worldofwarplanesassistant;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The warplanes assistant: J16 profile, J17 my planes, J18 achievements, J19 encyclopedia, J20 compare. */
public class PlanesTest extends AppTestBase {

    @Test
    public void profileShowsSkillAndStatistics() throws Exception {
        connectAs("SkyHawk", "700001");
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        // Twelve statistic rows, each a label followed by its value, so row r's label sits at
        // index 2r.
        List<String> shown = texts(rows(shown(planes, AllStatistiquesWoW.class).getView(), R.id.listAleatoire, 12));
        assertEquals("Skill", shown.get(0));
        // (300 + 150 + 200 / 2) / 250 + 130 / 250 / 2 + 90 / 250 + 700 / 2000 + 500000 / 250 / 500
        assertEquals(7.17, Float.parseFloat(shown.get(1)), 0.01);
        assertEquals(Arrays.asList("WG rating", "4100", "Battles fought", "250", "Win rate", "53%"), shown.subList(2, 8));
        // Indices 14 and 15 are row 7, the label and value of destroyed units.
        assertEquals(Arrays.asList("destroyed unit", "500"), shown.subList(14, 16));

        settle();
        planes.findViewById(R.id.profilImage).performClick();
        settle();
        // After the profile image is tapped, container_body holds the statistics fragment.
        assertTrue(planes.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AllStatistiquesWoW);
        // Away and back: the pages stand in the new pager
        drawerItem(planes, 0);
        ProfilePageViewerWoW back = shown(planes, ProfilePageViewerWoW.class);
        // Comparing getParent() with the pager field ties the statistics view to the
        // ProfilePageViewerWoW instance just shown, not an earlier one.
        assertEquals(back.pager, shown(planes, AllStatistiquesWoW.class).getView().getParent());
        settle();
    }

    @Test
    public void myPlanesOpenTheirStats() throws Exception {
        connectAs("SkyHawk", "700001");
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        // Page 1 of the profile pager holds the player's planes.
        shown(planes, ProfilePageViewerWoW.class).pager.setCurrentItem(1);
        AdapterView<?> list = rows(shown(planes, PlanesFragment.class).getView(), R.id.Vehl, 2);
        assertEquals(Arrays.asList("I-16", "4", "Bf 109 E", "5"), texts(list));
        settle();
        tapRow(list, 1);
        // Tapping row 1 (Bf 109 E) starts an activity carrying the plane id 2002 under the extra
        // key "tank_id".
        assertEquals("2002", shadowOf(planes).peekNextStartedActivity().getStringExtra("tank_id"));
        MyplanePopup popup = follow(planes, MyplanePopup.class);
        List<String> shown = texts(rows(popup.findViewById(R.id.Mytankdetail), R.id.Mytankdetail, 5));
        // The labels end in spaces, and the assertion depends on that exact padding.
        assertEquals(Arrays.asList("battles    ", "100", "wins    ", "50"), shown.subList(0, 4));
        assertEquals("Bf 109 E", texts(popup).get(0));
    }

    @Test
    public void achievementsToggleBetweenMineAndAll() throws Exception {
        connectAs("SkyHawk", "700001");
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        settle();
        // No toggle until the first list is loaded; left before it loads
        whileTasksWait(() -> {
            shown(planes, ProfilePageViewerWoW.class).pager.setCurrentItem(2);
            assertEquals(View.GONE, shown(planes, AchivementWoWFragment.class).getView().findViewById(R.id.btnAchivments).getVisibility());
            // Drawer entry 1 replaces the screen while the achievements load still waits, so its
            // result lands after the page is gone.
            drawerItem(planes, 1);
        });
        drawerItem(planes, 0);
        // Returning to page 2 builds the achievements page again, and this time its load is
        // allowed to finish.
        shown(planes, ProfilePageViewerWoW.class).pager.setCurrentItem(2);
        View page = shown(planes, AchivementWoWFragment.class).getView();
        AdapterView<?> grid = rows(page, R.id.achivmentsgrid, 2);
        settle();
        assertEquals(Arrays.asList("Ground Defender", "Weighty Contribution"), texts(grid));
        page.findViewById(R.id.btnAchivments).performClick();
        // The toggle reloads in the background, so wait for the grid to go from two entries (mine)
        // to three (all).
        waitUntil(() -> texts(grid).size() == 3);
        assertEquals(Arrays.asList("Ground Defender", "Tournament: 2nd place", "Weighty Contribution"), texts(grid));
        // Entry 1 appears only in the full list; its popup shows the name and the description.
        tapRow(grid, 1);
        AchivementPopopWoW popup = follow(planes, AchivementPopopWoW.class);
        assertTrue(texts(popup).containsAll(Arrays.asList("Tournament: 2nd place", "Second in a tournament.")));
    }

    @Test
    public void encyclopediaOpensAPlanesDetails() throws Exception {
        // Turned while the list loads: the new activity shows one list, the old one nothing
        worldofwarplanesassistant planes = turnedWhileLoading(worldofwarplanesassistant.class);
        // Counts ListPlanesFragment instances in the turned activity; exactly one means the
        // restored state added no second list.
        assertEquals(1, planes.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ListPlanesFragment).count());
        AdapterView<?> list = rows(shown(planes, ListPlanesFragment.class).getView(), R.id.Vehl, 3);
        // Three rows, each a plane name followed by a number.
        assertEquals(Arrays.asList("I-16", "4", "Bf 109 E", "5", "A6M2 Zero", "5"), texts(list));
        settle();
        // A detail left before it loads
        whileTasksWait(() -> {
            tapRow(list, 1);
            drawerItem(planes, 1);
        });
        // The list is looked up again because the drawer rebuilt it. Row 2 is A6M2 Zero, whose
        // detail is checked below.
        tapRow(rows(shown(planes, ListPlanesFragment.class).getView(), R.id.Vehl, 3), 2);
        List<String> detail = texts(rows(shown(planes, DetailPlanesFragment.class).getView(), R.id.detailtank, 9));
        // Detail rows are label and value pairs.
        assertEquals(Arrays.asList("Name", "A6M2 Zero", "Nation", "Japan", "Level", "5"), detail.subList(0, 6));
    }

    @Test
    public void compareShowsSkillAndRatingOfBoth() throws Exception {
        connectAs("SkyHawk", "700001");
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        settle();
        drawerItem(planes, 2);
        View find = shown(planes, FindJoueurWoWFragment.class).getView();
        SearchView search = (SearchView) find.findViewById(R.id.searchViewFindPLayer);
        // Typing on before the first search ends, then leaving a comparison before it loads
        whileTasksWait(() -> {
            search.setQuery("Skyh", false);
            search.setQuery("Sky", false);
        });
        AdapterView<?> players = rows(find, R.id.listViewFindPLayer, 2);
        // Both expected names share the later query "Sky", so the earlier "Skyh" result did not
        // replace them.
        assertEquals(Arrays.asList("SkyHawk", "SkyRider"), texts(players));
        whileTasksWait(() -> {
            tapRow(players, 1);
            // The comparison with SkyRider is left for drawer entry 1 before it loads.
            drawerItem(planes, 1);
        });
        drawerItem(planes, 2);
        View again = shown(planes, FindJoueurWoWFragment.class).getView();
        ((SearchView) again.findViewById(R.id.searchViewFindPLayer)).setQuery("Sky", false);
        // A fresh search fragment repeats the query and compares against row 1 (SkyRider).
        tapRow(rows(again, R.id.listViewFindPLayer, 2), 1);
        View compare = shown(planes, ComparerWoWFragment.class).getView();
        List<String> shown = texts(rows(compare, R.id.listViewComparer, 3));
        // Each comparison row reads value, label, value. Index 1 is the "Skill" label and index 4
        // the "WG rating" label. Indices 3 and 5 hold the two ratings: 4100 for SkyHawk, as on its
        // profile, and 2500 for SkyRider.
        assertEquals(Arrays.asList("Skill", "WG rating", "4100", "2500"), Arrays.asList(shown.get(1), shown.get(4), shown.get(3), shown.get(5)));
        // The comparison view's first two texts name both players, the connected one first.
        assertEquals(Arrays.asList("SkyHawk", "SkyRider"), texts(compare).subList(0, 2));
    }
}
