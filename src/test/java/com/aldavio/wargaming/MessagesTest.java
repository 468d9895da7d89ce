/*
 * Drives the player-to-player messaging screens through the app's activities and checks them
 * against Parse "Message" objects on the server. message() seeds rows with sender, receiver, text
 * and date, and sentBy() reads rows back by sender. Together they let a test set up inbox data
 * beforehand and check afterwards what a send wrote. The inbox test walks from the sender list of
 * drawer entry 3 into one sender's messages. The send test walks from that same list through the
 * player search and the compose screen to the send button.
 */
package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.aldavio.wargaming.Avtivity.FindJoueurMessage;
import com.aldavio.wargaming.Avtivity.WorldOfTanks.worldoftanksassistant;
import com.aldavio.wargaming.Avtivity.worldofwarplanes.worldofwarplanesassistant;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Messages between players, on the Parse Server of stubs/: J21 inbox, J22 send. */
public class MessagesTest extends AppTestBase {

    /**
     * Saves with the blocking save(), so each row is on the server before the screen under test
     * runs its query. The date is stored as the plain string given.
     */
    static void message(String from, String to, String text, String date) throws Exception {
        ParseObject message = new ParseObject("Message");
        message.put("Sender", from);
        message.put("Reci", to);
        message.put("Message", text);
        message.put("Date", date);
        message.save();
    }

    /**
     * Uses the blocking find() over every Message whose Sender equals name, so an empty list means
     * nothing was sent under that name.
     */
    static List<ParseObject> sentBy(String name) throws Exception {
        return ParseQuery.getQuery("Message").whereEqualTo("Sender", name).find();
    }

    @Test
    public void inboxHasARowPerSenderThatOpensItsMessages() throws Exception {
        // The nanoTime suffix gives each run a fresh receiver, so rows saved by earlier runs
        // against the same server never reach this inbox.
        String me = "Reader" + System.nanoTime();
        message("Alice", me, "Hello", "01-Dec-2026");
        message("Bob", me, "Ahoy", "02-Dec-2026");
        message("Alice", me, "Again", "03-Dec-2026");
        // Alice sent this to another receiver, and neither expected list includes it, so the
        // screens also filter by receiver.
        message("Alice", "Someone", "Not for me", "03-Dec-2026");
        connectAs(me, "700001");
        worldofwarplanesassistant planes = start(worldofwarplanesassistant.class, null);
        settle();
        drawerItem(planes, 3);
        AdapterView<?> inbox = rows(shown(planes, listsender.class).getView(), R.id.listView, 2);
        // Alice sent two messages but gets one row: the list holds one row per distinct sender,
        // after a leading "Send a message" text.
        assertEquals(Arrays.asList("Send a message", "Sender : Alice", "Sender : Bob"), texts(shown(planes, listsender.class).getView()));
        // Clicking the name view of row 0 (Alice) opens that sender's ListMessages.
        inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.tv_name).performClick();
        AdapterView<?> messages = rows(shown(planes, ListMessages.class).getView(), R.id.listMessages, 2);
        // Only Alice's two messages to me are shown, in date order, each text followed by its
        // date.
        assertEquals(Arrays.asList("Hello", "01-Dec-2026", "Again", "03-Dec-2026"), texts(messages));
    }

    @Test
    public void aMessageIsSentToAFoundPlayerButNotAnEmptyOne() throws Exception {
        // A unique sender name means sentBy(me) can only find rows this run created.
        String me = "Writer" + System.nanoTime();
        prefs("Game", "game", "wot");
        connectAs(me, "500001");
        worldoftanksassistant tanks = start(worldoftanksassistant.class, null);
        settle();
        drawerItem(tanks, 3);
        shown(tanks, listsender.class).getView().findViewById(R.id.envoyermsg).performClick();
        // Leaving the search before it ends
        whileTasksWait(() -> {
            ((SearchView) shown(tanks, FindJoueurMessage.class).getView().findViewById(R.id.searchViewFindPLayer)).setQuery("sky", false);
            // The drawer leaves the search while its task waits, so the late result arrives for a
            // fragment that is no longer shown.
            drawerItem(tanks, 3);
        });
        shown(tanks, listsender.class).getView().findViewById(R.id.envoyermsg).performClick();
        View find = shown(tanks, FindJoueurMessage.class).getView();
        SearchView search = (SearchView) find.findViewById(R.id.searchViewFindPLayer);
        // Typing on before the first search ends
        whileTasksWait(() -> {
            search.setQuery("skyh", false);
            // The query changes twice before the tasks run, and the expected names below are those
            // matching the second query.
            search.setQuery("sky", false);
        });
        AdapterView<?> players = rows(find, R.id.listViewFindPLayer, 2);
        assertEquals(Arrays.asList("SkyHawk", "SkyRider"), texts(players));
        tapRow(players, 0);
        View write = shown(tanks, Envoyermessage.class).getView();
        assertEquals("Receiver : SkyHawk", texts(write).get(0));

        ((EditText) write.findViewById(R.id.message)).setText("");
        write.findViewById(R.id.button3).performClick();
        // Empty text only raises this toast; the next assertion checks that no row was saved.
        assertEquals("Message Vide ! ", ShadowToast.getTextOfLatestToast());
        assertTrue(sentBy(me).isEmpty());

        ((EditText) write.findViewById(R.id.message)).setText("See you in battle");
        write.findViewById(R.id.button3).performClick();
        // A successful send returns to the sender list.
        shown(tanks, listsender.class);
        // The save finishes in the background, so poll until the row exists before reading it.
        waitUntil(() -> !sentBy(me).isEmpty());
        ParseObject sent = sentBy(me).get(0);
        // Id_compte carries the account id passed to connectAs, not the nickname.
        assertEquals(Arrays.asList("SkyHawk", "See you in battle", "500001"),
                Arrays.asList(sent.getString("Reci"), sent.getString("Message"), sent.getString("Id_compte")));
    }
}
