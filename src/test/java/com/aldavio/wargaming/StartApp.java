package com.aldavio.wargaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, as Android
 * would, follows the activities it opens, and prints what each screen shows.
 * Run with: stubs/run.sh mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo launcher = context().getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent intent = main.setClassName(context(), launcher.activityInfo.name);
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = start(cls, intent);
            waitUntil(() -> true);
            System.out.println("== " + cls.getSimpleName() + ": " + texts(screen));
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }
}
