package com.galnezo.dub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Starts the app as its host would: the launcher activity of the manifest, through the app's own
 * Application class, lets its main looper run, follows each screen it opens, and prints what each
 * screen shows (the stack traces the app prints for its hidden strings are left out).
 * Run with: mvn -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.setErr(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            Activity activity = Screens.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : Screens.texts(activity)) System.out.println("  " + text);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }
}
