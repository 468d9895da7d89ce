/*
 * Exercises the warships assistant: profile statistics, achievements, the encyclopedia and the
 * comparison of two players. Tests connect a player or turn the activity, reach each screen
 * through the profile pager or the drawer, and compare the rendered texts with expected lists.
 * whileTasksWait wraps the steps that navigate away or retype before a background load ends. This
 * checks that stale results do not break a fresh search or comparison.
 */
package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;

import com.aldavio.wargaming.Avtivity.WordofShip.DetailShip;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.AchivementWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.ComparerWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.FindJoueurWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.Profilship;
import com.aldavio.wargaming.Avtivity.WordofShip.ListWar;
import com.aldavio.wargaming.Avtivity.WordofShip.PageViewer.ProfilePageViewerWoS;
import com.aldavio.wargaming.Avtivity.WordofShip.Popup.AchivementPopopWoS;
import com.aldavio.wargaming.Avtivity.WordofShip.WorldofWarshipsassistant;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The warships assistant: J12 profile, J13 achievements, J14 encyclopedia, J15 compare. */
public class ShipsTest extends AppTestBase {

    @Test
    public void profileShowsTheAccountStatistics() throws Exception {
        connectAs("SeaWolf", "600001");
        WorldofWarshipsassistant ships = start(WorldofWarshipsassistant.class, null);
        View profile = shown(ships, Profilship.class).getView();
        // Ten rows, each a label followed by its value, so row r's label is at index 2r.
        List<String> shown = texts(rows(profile, R.id.profilship, 10));
        assertEquals(Arrays.asList("Win rate", "55%", "Leveling points", "1800"), shown.subList(0, 4));
        assertEquals(Arrays.asList("Miles travelled", "52000"), shown.subList(8, 10));
        // Indices 18 and 19 are the last row, row 9.
        assertEquals(Arrays.asList("Warships destroyed", "310"), shown.subList(18, 20));
        // The first text of the profile view is the player's name.
        assertEquals("SeaWolf", texts(profile).get(0));

        settle();
        int before = ships.getSupportFragmentManager().getFragments().size();
        ships.findViewById(R.id.profilImage).performClick();
        settle();
        // The fragment count is the same as before the tap, so tapping the profile image while
        // Profilship is shown adds no fragment.
        assertEquals(before, ships.getSupportFragmentManager().getFragments().size());
        assertTrue(ships.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Profilship);
        // Away and back: the pages stand in the new pager
        drawerItem(ships, 0);
        ProfilePageViewerWoS back = shown(ships, ProfilePageViewerWoS.class);
        assertEquals(back.pager, shown(ships, Profilship.class).getView().getParent());
        settle();
    }

    @Test
    public void achievementsToggleBetweenMineAndAll() throws Exception {
        connectAs("SeaWolf", "600001");
        WorldofWarshipsassistant ships = start(WorldofWarshipsassistant.class, null);
        // Page 1 of the warships pager holds the achievements.
        shown(ships, ProfilePageViewerWoS.class).pager.setCurrentItem(1);
        View page = shown(ships, AchivementWoSFragment.class).getView();
        AdapterView<?> grid = rows(page, R.id.achivmentsgrid, 2);
        settle();
        assertEquals(Arrays.asList("Warrior", "First Blood"), texts(grid));
        page.findViewById(R.id.btnAchivments).performClick();
        // The toggle loads the full list in the background; wait until it shows four entries
        // instead of two.
        waitUntil(() -> texts(grid).size() == 4);
        assertEquals(Arrays.asList("Retribution", "Warrior", "Double Strike", "First Blood"), texts(grid));
        // Entry 2, Double Strike, appears only in the full list.
        tapRow(grid, 2);
        AchivementPopopWoS popup = follow(ships, AchivementPopopWoS.class);
        assertTrue(texts(popup).containsAll(Arrays.asList("Double Strike", "Two ships in twenty seconds.")));
    }

    @Test
    public void encyclopediaOpensAShipsDetails() throws Exception {
        // French is set before the start, so the detail labels and the description below come out
        // in French.
        prefs("Language", "lang", "fr");
        // Turned while the list loads: the new activity shows one list, the old one nothing
        WorldofWarshipsassistant ships = turnedWhileLoading(WorldofWarshipsassistant.class);
        // Exactly one ListWar in the turned activity means the restored state added no second
        // list.
        assertEquals(1, ships.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ListWar).count());
        AdapterView<?> list = rows(shown(ships, ListWar.class).getView(), R.id.Vehl, 3);
        assertEquals(Arrays.asList("Mikasa", "2", "Clemson", "5", "Emden", "2"), texts(list));
        settle();
        tapRow(list, 0);
        List<String> detail = texts(rows(shown(ships, DetailShip.class).getView(), R.id.detailship, 8));
        // The first four rows pair a label with a value; the nation is shown in lower case as
        // given.
        assertEquals(Arrays.asList("Nom", "Mikasa", "Type", "Battleship", "Nation", "japan", "Niveau", "2"), detail.subList(0, 8));
        // The description is the last label and value pair, whatever the row count.
        assertEquals(Arrays.asList("Description", "Cuirassé de ligne."), detail.subList(detail.size() - 2, detail.size()));
    }

    @Test
    public void compareShowsBothPlayersSideBySide() throws Exception {
        connectAs("SeaWolf", "600001");
        WorldofWarshipsassistant ships = start(WorldofWarshipsassistant.class, null);
        settle();
        drawerItem(ships, 2);
        View find = shown(ships, FindJoueurWoSFragment.class).getView();
        SearchView search = (SearchView) find.findViewById(R.id.searchViewFindPLayer);
        // Typing on before the first search ends, then leaving a comparison before it loads
        whileTasksWait(() -> {
            search.setQuery("seaw", false);
            search.setQuery("sea", false);
        });
        AdapterView<?> players = rows(find, R.id.listViewFindPLayer, 2);
        // Both names share the later query "sea", so the earlier "seaw" result did not replace
        // them.
        assertEquals(Arrays.asList("SeaWolf", "SeaBreeze"), texts(players));
        whileTasksWait(() -> {
            // The comparison with SeaBreeze is left before it loads.
            tapRow(players, 1);
            drawerItem(ships, 1);
        });
        drawerItem(ships, 2);
        View again = shown(ships, FindJoueurWoSFragment.class).getView();
        ((SearchView) again.findViewById(R.id.searchViewFindPLayer)).setQuery("sea", false);
        tapRow(rows(again, R.id.listViewFindPLayer, 2), 1);
        List<String> shown = texts(rows(shown(ships, ComparerWoSFragment.class).getView(), R.id.listViewComparer, 7));
        // Each row reads value, label, value, with SeaWolf on the left: 410 battles and a 55 win
        // rate (the profile's 55%) against SeaBreeze's 120 and 42.
        assertEquals(Arrays.asList("410", "Battles fought", "120", "55", "Win rate", "42"), shown.subList(0, 6));
        // Row 5 sits at indices 15 to 17; SeaWolf's 310 matches its profile.
        assertEquals(Arrays.asList("310", "Warships destroyed", "60"), shown.subList(15, 18));
    }
}
