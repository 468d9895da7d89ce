/*
 * Drives the tanks assistant under Robolectric and checks what its screens show. Each test starts
 * worldoftanksassistant, then moves between screens with drawerItem, the profile pager or row
 * taps, and compares the texts read from the rows with fixed expected values. The waiting,
 * fragment lookup and text reading come from helpers inherited from AppTestBase. connectAs and
 * prefs are always called before start, so the activity opens already holding that player or
 * language. Steps wrapped in whileTasksWait leave or change a screen before its background work
 * ends, and the assertions after them check what the next screen shows.
 */
package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.AllStatistiques;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.AchivmentWoTFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.ComparerFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.DetailTank;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.FindJoueurFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.ListTanks;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.TankFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.PageViewer.ProfilePageViewer;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.popup.AchivementPopup;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.popup.MytankPopup;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.worldoftanksassistant;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The tanks assistant: J6 offline cache, J7 profile, J8 my tanks, J9 achievements, J10 tankopedia, J11 compare. */
public class TanksTest extends AppTestBase {

    /**
     * The three phases must run in this order: first offline with nothing stored, then online so
     * the list loads, then offline again so only the stored copy can fill the list.
     */
    @Test
    public void offlineTheTankopediaShowsTheLastCachedCopy() throws Exception {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        settle();
        // Nothing has been loaded yet, so offline the list has zero rows.
        assertEquals(0, rows(shown(tanks, ListTanks.class).getView(), R.id.Vehl, 0).getCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Drawer item 1 shows the ListTanks fragment, so this reloads the tankopedia now that the
        // network is back.
        drawerItem(tanks, 1);
        settle();
        assertEquals(4, rows(shown(tanks, ListTanks.class).getView(), R.id.Vehl, 4).getCount());

        shadowOf(cm).setActiveNetworkInfo(null);
        drawerItem(tanks, 1);
        settle();
        List<String> shown = texts(rows(shown(tanks, ListTanks.class).getView(), R.id.Vehl, 4));
        // Each row gives two texts, a name and then a level, so four rows give eight strings.
        assertEquals(Arrays.asList("T-34", "5", "T14", "5", "Type 59", "8", "Vickers Medium Mk. I", "1"), shown);
    }

    @Test
    public void profileShowsTheStatisticsAndWn8OfEachCategory() throws Exception {
        connectAs("TankAce", "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        AllStatistiques profile = shown(tanks, AllStatistiques.class);
        // The texts alternate between a label and its value, so index 0 is a label and index 1 is
        // its number.
        AdapterView<?> list = rows(profile.getView(), R.id.listAleatoire, 15);
        List<String> shown = texts(list);
        assertEquals("WN8 Rating", shown.get(0));
        // TankAce's totals against tanks 1 and 33 of the table, wins over 53.5 % x 200 + 52.8 % x 100
        assertEquals(1977.9, Float.parseFloat(shown.get(1)), 0.5);
        View row = list.getAdapter().getView(0, null, list);
        // The value view of the first row, which holds the WN8 of about 1978, must use
        // MainActivity.bleuColor.
        assertEquals(MainActivity.bleuColor, ((TextView) row.findViewById(R.id.allstatistiquevaleur)).getCurrentTextColor());
        // Measuring at an exact width of 480 with a free height, then laying out, gives the row
        // real child widths. A name width of 0 would mean the value took the whole row.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        assertTrue("the row's name has no room beside its value", row.findViewById(R.id.allstatistiquesnom).getWidth() > 0);
        assertTrue(shown.containsAll(Arrays.asList("WG rating", "5230", "Battles fought ", "300", "Win rate ", "55%", "trees cut", "120")));

        ((Spinner) profile.getView().findViewById(R.id.categories)).setSelection(1);
        // Category 1 has its own totals, so the first two pairs change to 20 battles and a 60% win
        // rate.
        settle();
        assertEquals(Arrays.asList("Battles fought ", "20", "Win rate ", "60%"), texts(list).subList(0, 4));
        ((Spinner) profile.getView().findViewById(R.id.categories)).setSelection(2);
        settle();
        // A category with 0 battles shows "-" as its win rate instead of a percentage.
        assertEquals(Arrays.asList("Battles fought ", "0", "Win rate ", "-"), texts(list).subList(0, 4));

        settle();
        // The count is taken before tapping the profile image while the profile is already open.
        // Equal counts afterwards mean the tap added no fragment.
        int before = tanks.getSupportFragmentManager().getFragments().size();
        tanks.findViewById(R.id.profilImage).performClick();
        shown(tanks, ProfilePageViewer.class);
        settle();
        assertEquals(before, tanks.getSupportFragmentManager().getFragments().size());
        // Away and back: the pages stand in the new pager
        drawerItem(tanks, 1);
        settle();
        drawerItem(tanks, 0);
        ProfilePageViewer back = shown(tanks, ProfilePageViewer.class);
        // After leaving for the list and coming back, the statistics page's view must be a child
        // of the pager shown now.
        assertEquals(back.pager, shown(tanks, AllStatistiques.class).getView().getParent());
        settle();
    }

    @Test
    public void myTanksOpenTheirStatsAndWn8() throws Exception {
        connectAs("TankAce", "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        // Page 1 of the profile pager holds TankFragment, the player's own tanks.
        shown(tanks, ProfilePageViewer.class).pager.setCurrentItem(1);
        AdapterView<?> list = rows(shown(tanks, TankFragment.class).getView(), R.id.Vehl, 2);
        assertEquals(Arrays.asList("T-34", "5", "T14", "5"), texts(list));
        settle();
        tapRow(list, 0);
        Intent intent = shadowOf(tanks).peekNextStartedActivity();
        // T-34 in row 0 is passed to the next activity as tank_id "1".
        assertEquals("1", intent.getStringExtra("tank_id"));
        MytankPopup popup = follow(tanks, MytankPopup.class);
        AdapterView<?> stats = rows(popup.findViewById(R.id.Mytankdetail), R.id.Mytankdetail, 9);
        List<String> shown = texts(stats);
        assertEquals("WN8 Rating", shown.get(0));
        // This WN8 covers only tank 1, so it differs from the profile total of about 1978.
        assertEquals(1752.9, Float.parseFloat(shown.get(1)), 0.5);
        // 1000.0 damage per battle is 200000 damage over 200 battles, the tank 1 battle count used
        // in the profile's WN8.
        assertEquals(Arrays.asList("Damage", "200000", "Damage per battle", "1000.0"), shown.subList(2, 6));
        assertEquals("T-34", texts(popup).get(0));
    }

    @Test
    public void achievementsToggleAndExpandTheirTiers() throws Exception {
        // The language is stored before start, so the achievement names come out in French.
        prefs("Language", "lang", "fr");
        connectAs("TankAce", "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        shown(tanks, ProfilePageViewer.class).pager.setCurrentItem(2);
        View page = shown(tanks, AchivmentWoTFragment.class).getView();
        AdapterView<?> grid = rows(page, R.id.achivmentsgrid, 4);
        settle();
        // TankAce holds tankExpert2, not tankExpert
        assertEquals(Arrays.asList("Carius 1re classe", "Carius 2e classe", "Médaille de Fadin", "Perce-blindage", "Expert : Chine"), texts(grid));
        // The button changes the set in the grid: Tir décisif now leads and Expert : Chine drops
        // out.
        page.findViewById(R.id.btnAchivments).performClick();
        settle();
        assertEquals(Arrays.asList("Tir décisif", "Carius 1re classe", "Carius 2e classe", "Médaille de Fadin", "Perce-blindage"), texts(grid));
        tapRow(grid, 0);
        AchivementPopup popup = follow(tanks, AchivementPopup.class);
        // The popup shows the achievement's name together with both of its French descriptions.
        assertTrue(texts(popup).containsAll(Arrays.asList("Tir décisif", "Détruire le dernier char ennemi.", "Le tir qui donne la victoire.")));
    }

    @Test
    public void tankopediaOpensATanksDetails() throws Exception {
        // Turned while the list loads: the new activity shows one list, the old one nothing
        worldoftanksassistant tanks = turnedWhileLoading(worldoftanksassistant.class);
        // After the turn, exactly one ListTanks must be attached to the new activity.
        assertEquals(1, tanks.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ListTanks).count());
        AdapterView<?> first = rows(shown(tanks, ListTanks.class).getView(), R.id.Vehl, 4);
        settle();
        // A detail left before it loads
        whileTasksWait(() -> {
            tapRow(first, 1);
            drawerItem(tanks, 1);
        });
        AdapterView<?> list = rows(shown(tanks, ListTanks.class).getView(), R.id.Vehl, 4);
        settle();
        tapRow(list, 2);
        AdapterView<?> detail = rows(shown(tanks, DetailTank.class).getView(), R.id.detailtank, 9);
        // Row 2 of the list is Type 59. Its detail begins with four label/value pairs.
        assertEquals(Arrays.asList("Name", "Type 59", "Nation", "China", "Level", "8", "Weight", "36"), texts(detail).subList(0, 8));
        // Gun damage 190 of 2250: the bar is not held to a default max of 100
        assertEquals(190, ((RoundCornerProgressBar) detail.getAdapter().getView(4, null, detail).findViewById(R.id.tankdetailvaleur)).getProgress(), 0);
    }

    @Test
    public void compareFindsAPlayerByThreeLettersAndComparesBoth() throws Exception {
        connectAs("TankAce", "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        settle();
        drawerItem(tanks, 2);
        View find = shown(tanks, FindJoueurFragment.class).getView();
        SearchView search = (SearchView) find.findViewById(R.id.searchViewFindPLayer);
        TextView notFound = (TextView) find.findViewById(R.id.textViewPlayerNotFound);
        search.setQuery("Ta", false);
        // Two letters are refused with the length message before any search runs.
        assertEquals("Minimum length : 3 characters", notFound.getText().toString());
        search.setQuery("Xyz", false);
        settle();
        assertEquals("No player found with name 'Xyz'", notFound.getText().toString());
        search.setQuery("tan", false);
        settle();
        AdapterView<?> players = rows(find, R.id.listViewFindPLayer, 2);
        // The lower-case query still finds both names that begin with "Tank".
        assertEquals(Arrays.asList("TankAce", "TankGirl"), texts(players));
        // Typing on while the results show, then leaving before a search ends
        whileTasksWait(() -> {
            search.setQuery("tank", false);
            search.setQuery("tan", false);
        });
        // Typing one more letter and then deleting it leaves the same two players listed.
        assertEquals(Arrays.asList("TankAce", "TankGirl"), texts(players));
        whileTasksWait(() -> {
            search.setQuery("tanka", false);
            // Leaving for drawer item 0 while the "tanka" search is still waiting.
            drawerItem(tanks, 0);
        });
        drawerItem(tanks, 2);
        View back = shown(tanks, FindJoueurFragment.class).getView();
        ((SearchView) back.findViewById(R.id.searchViewFindPLayer)).setQuery("tan", false);
        AdapterView<?> found = rows(back, R.id.listViewFindPLayer, 2);
        // A comparison left before it loads
        whileTasksWait(() -> {
            tapRow(found, 1);
            drawerItem(tanks, 2);
        });
        View again = shown(tanks, FindJoueurFragment.class).getView();
        ((SearchView) again.findViewById(R.id.searchViewFindPLayer)).setQuery("tan", false);
        // Row 1 is TankGirl. Tapping it opens ComparerFragment for TankAce against TankGirl.
        tapRow(rows(again, R.id.listViewFindPLayer, 2), 1);
        View compare = shown(tanks, ComparerFragment.class).getView();
        List<String> shown = texts(rows(compare, R.id.listViewComparer, 15));
        assertEquals(Arrays.asList("TankAce", "TankGirl"), texts(compare).subList(0, 2));
        // Each compare row gives three texts: TankAce's value, the label, then TankGirl's value.
        // That is why "WG rating" at index 4 sits between 5230 and 4200.
        assertEquals(Arrays.asList("WG rating", "5230", "4200"), Arrays.asList(shown.get(4), shown.get(3), shown.get(5)));
        assertEquals("WN8 Rating", shown.get(1));
        assertEquals(1977.9, Float.parseFloat(shown.get(0)), 0.5);
        // Index 2 is TankGirl's WN8, the right-hand value of the first compare row.
        assertEquals(12291.7, Float.parseFloat(shown.get(2)), 0.5);
    }
}
