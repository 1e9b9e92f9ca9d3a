package com.galnezo.dub.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.Screens;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.IntentNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

/** What the search, browse and playlist tests share. */
final class Route {
    private Route() {}

    /** The app keeps its database in singletons; each test gets new ones over its own files. */
    static void freshDatabase() throws Exception {
        clear(DatabaseManager.class, "instance");
        clear(MovieRecordManager.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The home screen, opened as the start screen opens it. */
    static Hwz1Activity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentNavigator.launchHomeWithData(app, null, null);
        Hwz1Activity home = Screens.open(Hwz1Activity.class, Shadows.shadowOf(app).getNextStartedActivity());
        Screens.settle();
        return home;
    }

    /** Runs a caller's start call from a screen and opens the screen it starts, as the system would. */
    static Activity start(Consumer<Activity> caller) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(from);
        Activity next = Screens.follow(from);
        Screens.settle();
        return next;
    }

    /** The texts of the rows a list shows, after laying it out as the screen would. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return Screens.texts(list);
    }

    static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }
}
