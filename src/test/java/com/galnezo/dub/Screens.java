package com.galnezo.dub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.Ch1iActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the tests share: open a screen as the app opens it, let it run, read what it shows. */
public final class Screens {
    private Screens() {}

    /** Starts the activity an app intent names (created, started, resumed, visible) and runs its main looper. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Follows the screen that activity started last, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Starts the launcher and gives it its config answer where HttpHelper hands it on; signed: the answer's resolution
     * is the launcher's own signature, which unlocks the video app for the next launches. The screen it routes to is
     * let go.
     */
    public static void configAnswer(boolean signed) throws Exception {
        Requests.hold();
        try {
            Ch1iActivity splash = open(Ch1iActivity.class, new Intent(Intent.ACTION_MAIN));
            Field signature = Ch1iActivity.class.getDeclaredField("signature");
            signature.setAccessible(true);
            String resolution = signed ? (String) signature.get(splash) : "another";
            Requests.answer("com.galnezo.dub.ui.activity.ConfigCallback", "{\"data\":{\"resolution\":\"" + resolution + "\"}}");
            settle();
            while (Shadows.shadowOf(splash).getNextStartedActivity() != null) { }
        } finally {
            Requests.release();
        }
    }

    /** Runs what the main looper has due within the next few seconds (the app's timers and posts). */
    public static void idle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** Waits for the app's background work handed back to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The texts of the visible views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
