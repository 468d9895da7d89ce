package com.aldavio.wargaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the app's tests: the host's part (start an activity, follow the activity it starts,
 * let the main looper run until the background work is done) and reading what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a connected account as the connection screen does. */
    protected static void connectAs(String name, String id) {
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("name", name).putString("id_c", id).putBoolean("login", true).commit();
        ((com.aldavio.wargaming.utils.Myapp) RuntimeEnvironment.getApplication()).setConnected(true);
    }

    /** Lets the main looper run until the condition holds (background tasks post their results). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the screens' background tasks are done and their results are shown. */
    protected static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A task just handed to the pool may not show in its counts yet: ask for a few idle looks in a row.
        final int[] idleLooks = {0};
        waitUntil(() -> (idleLooks[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idleLooks[0] + 1 : 0) > 5);
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps while the background tasks that they start wait in line, then lets those run. */
    protected static void whileTasksWait(Steps steps) throws Exception {
        final CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        try {
            steps.run();
        } finally {
            hold.countDown();
        }
        settle();
    }

    /** Starts the activity and turns it while the tasks of its first screen wait; returns the new one. */
    protected static <T extends Activity> T turnedWhileLoading(Class<T> cls) throws Exception {
        final List<T> turned = new ArrayList<T>();
        whileTasksWait(() -> turned.add(Robolectric.buildActivity(cls).setup().recreate().get()));
        return turned.get(0);
    }

    protected static void prefs(String file, String key, String value) {
        context().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** Every text the view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps row i of a list, as a finger would. */
    protected static void tapRow(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a fragment of that class shows its view in the activity, and returns it. */
    protected static <T extends Fragment> T shown(final FragmentActivity activity, final Class<T> cls) throws Exception {
        final Object[] found = new Object[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : fragments(activity.getSupportFragmentManager())) {
                    if (cls.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return cls.cast(found[0]);
    }

    /** The manager's fragments and, in turn, those of their child managers. */
    private static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<Fragment>();
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            if (f.isAdded()) {
                all.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    /** Waits until the list holds at least n rows, and returns it. */
    protected static AdapterView<?> rows(View root, int id, final int n) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
        return list;
    }

    /** Taps item i of the assistant's navigation drawer. */
    protected static void drawerItem(FragmentActivity assistant, int i) {
        View drawer = assistant.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        tapRow((AdapterView<?>) drawer.findViewById(R.id.drawerList), i);
    }
}
