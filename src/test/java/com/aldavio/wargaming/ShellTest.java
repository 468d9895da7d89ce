/*
 * Covers the app shell: first-run help, the game chooser and each assistant's drawer, nickname
 * connection, logging out and the language switch. Tests arrange state through the shared
 * preference files "Game", "Language" and "user" and through connectAs. They start activities and
 * follow the ones those activities launch. Assertions read back the same preference files, the
 * Myapp connected flag, the app's files directory and the fragment placed in container_body.
 */
package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldavio.wargaming.Avtivity.Language;
import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.Avtivity.WarningPopup;
import com.aldavio.wargaming.Avtivity.WordofShip.Fragments.FindJoueurWoSFragment;
import com.aldavio.wargaming.Avtivity.WordofShip.ListWar;
import com.aldavio.wargaming.Avtivity.WordofShip.PageViewer.ProfilePageViewerWoS;
import com.aldavio.wargaming.Avtivity.WordofShip.WorldofWarshipsassistant;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.FindJoueurFragment;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.FragmentNotConnected;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.Fragments.ListTanks;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.PageViewer.ProfilePageViewer;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.worldoftanksassistant;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.FindJoueurWoWFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.Fragments.ListPlanesFragment;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.PageViewer.ProfilePageViewerWoW;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.worldofwarplanesassistant;
import com.aldavio.wargaming.Avtivity.worldoftanks;
import com.aldavio.wargaming.Helper.HelperPageViewer;
import com.aldavio.wargaming.utils.Myapp;

import org.junit.Test;

/** The app shell: J1 help, J2 games and drawers, J3 connection, J4 log out, J5 language. */
public class ShellTest extends AppTestBase {

    /**
     * The "user" file is where a connection stores name, id_c and the login flag.
     */
    static SharedPreferences user() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheHelpOnce() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        HelperPageViewer help = follow(home, HelperPageViewer.class);
        // The help pager has five pages.
        assertEquals(5, ((ViewPager) help.findViewById(R.id.pagerviewer_helper)).getAdapter().getCount());
        // The default true means my_first_time must have been written as false while the help was
        // shown, so later starts skip it.
        assertFalse(context().getSharedPreferences("helper", Context.MODE_PRIVATE).getBoolean("my_first_time", true));
        help.findViewById(R.id.fab).performClick();
        MainActivity again = follow(help, MainActivity.class);
        assertTrue(texts(again).contains("Choose your game"));
        // The second MainActivity starts no further activity, so the help does not reopen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void eachGameOpensItsAssistantWhoseDrawerOpensItsScreens() throws Exception {
        connectAs("TankAce", "500001");
        // buttons, games, assistants and screens are parallel arrays indexed by g. Each screens
        // row lists the fragment expected for drawer entries 0 to 4.
        int[] buttons = {R.id.buttonTanks, R.id.buttonShips, R.id.buttonPlanes};
        String[] games = {"wot", "wows", "wowp"};
        Class<?>[] assistants = {worldoftanksassistant.class, WorldofWarshipsassistant.class, worldofwarplanesassistant.class};
        Class<?>[][] screens = {
                {ProfilePageViewer.class, ListTanks.class, FindJoueurFragment.class, listsender.class, Language.class},
                {ProfilePageViewerWoS.class, ListWar.class, FindJoueurWoSFragment.class, listsender.class, Language.class},
                {ProfilePageViewerWoW.class, ListPlanesFragment.class, FindJoueurWoWFragment.class, listsender.class, Language.class}};
        for (int g = 0; g < 3; g++) {
            MainActivity home = start(MainActivity.class, null);
            home.findViewById(buttons[g]).performClick();
            // The button writes the game code before the assistant opens; the "" default makes a
            // missing key fail.
            assertEquals(games[g], context().getSharedPreferences("Game", Context.MODE_PRIVATE).getString("game", ""));
            FragmentActivity assistant = follow(home, assistants[g].asSubclass(FragmentActivity.class));
            for (int item = 0; item < 5; item++) {
                // Lets the previous screen's work finish before the next drawer click.
                settle();
                drawerItem(assistant, item);
                shown(assistant, screens[g][item].asSubclass(Fragment.class));
                // Entries 3 and 4 open the same two screens in every game; only entries 0 to 2
                // differ.
                assertTrue(screens[g][item].isInstance(assistant.getSupportFragmentManager().findFragmentById(R.id.container_body)));
            }
            settle();
        }
    }

    @Test
    public void onlyAKnownNicknameConnects() throws Exception {
        // Tanks is chosen but connectAs is not called, so nobody is connected.
        prefs("Game", "game", "wot");
        worldoftanksassistant assistant = start(worldoftanksassistant.class, null);
        settle();
        assistant.findViewById(R.id.profilImage).performClick();
        settle();
        // Without a connection, the profile image leads to FragmentNotConnected.
        assertTrue(assistant.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentNotConnected);
        drawerItem(assistant, 0);
        shown(assistant, FragmentNotConnected.class).getView().findViewById(R.id.connexion).performClick();
        worldoftanks connect = follow(assistant, worldoftanks.class);
        TextView status = (TextView) connect.findViewById(R.id.textConnectStatus);
        connect.findViewById(R.id.buttonConnect).performClick();
        // An empty nickname sets this status at once, with no lookup.
        assertEquals("Enter your nickname", status.getText().toString());
        ((EditText) connect.findViewById(R.id.editNickname)).setText("Nobody");
        connect.findViewById(R.id.buttonConnect).performClick();
        // An unknown nickname is checked in the background, so poll the status text.
        waitUntil(() -> status.getText().toString().equals("No player found with name 'Nobody'"));
        // Neither the name nor the login flag is stored after a failed lookup.
        assertFalse(user().contains("name") || user().getBoolean("login", false));

        ((EditText) connect.findViewById(R.id.editNickname)).setText("tankace");
        connect.findViewById(R.id.buttonConnect).performClick();
        // The connection screen finishes itself once the player is found.
        waitUntil(connect::isFinishing);
        assertEquals("TankAce", user().getString("name", ""));
        // id_c holds the account id.
        assertEquals("500001", user().getString("id_c", ""));
        assertTrue(user().getBoolean("login", false) && ((Myapp) connect.getApplication()).isConnected());
        worldoftanksassistant connected = follow(connect, worldoftanksassistant.class);
        shown(connected, ProfilePageViewer.class);
        assertTrue(texts(connected).contains("TankAce"));
        settle();
    }

    @Test
    public void logOutForgetsTheAccount() throws Exception {
        connectAs("TankAce", "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        settle();
        // A connected start leaves at least one file in the app's files directory.
        assertTrue(context().getFilesDir().list().length > 0);
        // Drawer entry 5 logs out and opens the worldoftanks connection screen.
        drawerItem(tanks, 5);
        follow(tanks, worldoftanks.class);
        // The default true makes a missing login key fail as well, so login must be stored as
        // false.
        assertFalse(user().getBoolean("login", true) || ((Myapp) tanks.getApplication()).isConnected());
        assertTrue("Back would return to the account", tanks.isFinishing());
        // Logging out empties the files directory.
        assertEquals(0, context().getFilesDir().list().length);

        // The same logout checks are repeated from the warships assistant.
        connectAs("SeaWolf", "600001");
        WorldofWarshipsassistant ships = start(WorldofWarshipsassistant.class, null);
        settle();
        drawerItem(ships, 5);
        follow(ships, worldoftanks.class);
        assertFalse(user().getBoolean("login", true) || ((Myapp) ships.getApplication()).isConnected());
        assertTrue(ships.isFinishing());
    }

    @Test
    public void theChosenLanguageNamesTheScreens() throws Exception {
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        settle();
        drawerItem(planes, 4);
        // The fr button asks for confirmation before changing anything.
        shown(planes, Language.class).getView().findViewById(R.id.fr).performClick();
        WarningPopup warning = follow(planes, WarningPopup.class);
        assertTrue(texts(warning).contains("Change your language?"));
        warning.findViewById(R.id.warningok).performClick();
        // Confirming stores "fr" under lang in the "Language" file.
        assertEquals("fr", context().getSharedPreferences("Language", Context.MODE_PRIVATE).getString("lang", ""));
        MainActivity home = follow(warning, MainActivity.class);
        // The relaunched home screen already shows French texts.
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("Choisissez votre jeu", "Chars")));

        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        settle();
        // A newly started assistant reads the stored language, so its drawer labels are French
        // too.
        assertTrue(texts(tanks.findViewById(R.id.drawerList)).containsAll(java.util.Arrays.asList("Encyclopédie", "Déconnexion")));
        drawerItem(tanks, 2);
        // Drawer entry 2 also sets the action bar title in the chosen language.
        assertEquals("Comparer", tanks.getSupportActionBar().getTitle());
        settle();
    }
}
