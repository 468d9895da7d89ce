package com.aldavio.wargaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.aldavio.wargaming.Avtivity.MainActivity;
import com.aldavio.wargaming.Helper.HelperPageViewer;

import org.junit.Test;

/** J1: the first start shows the help, later starts go straight to the home screen. */
public class ShellTest extends AppTestBase {

    @Test
    public void firstStartShowsTheHelpOnce() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        HelperPageViewer help = follow(home, HelperPageViewer.class);
        assertEquals(5, ((ViewPager) help.findViewById(R.id.pagerviewer_helper)).getAdapter().getCount());
        assertFalse(context().getSharedPreferences("helper", Context.MODE_PRIVATE).getBoolean("my_first_time", true));
        help.findViewById(R.id.fab).performClick();
        MainActivity again = follow(help, MainActivity.class);
        assertTrue(texts(again).contains("Choose your game"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
