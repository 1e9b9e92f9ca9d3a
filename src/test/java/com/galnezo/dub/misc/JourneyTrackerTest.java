/*
 * Runs the journey tracker from the launcher's splash Ch1iActivity into BwkyActivity and checks a
 * journey's whole life: the add form with dates, expenses, a track and a cover image, the saved
 * store, the list and chart pages, the detail screen and deletion. Further tests cover the
 * trip-day count across a daylight-saving change, the code box that leads to the video home
 * screen, the notes menu backed by DbManager and the WheelView's snapping. The helpers search
 * dialog windows and popup windows, which sit outside the activity's own view tree. After each
 * test the AdBrandManager fields that the code-box test sets are cleared.
 */
package com.galnezo.dub.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.actui.BwkyActivity;
import com.galnezo.dub.ui.actui.DbManager;
import com.galnezo.dub.ui.actui.JourneyDetailActivity;
import com.galnezo.dub.ui.actui.JourneyService;
import com.galnezo.dub.ui.actui.JourneyStore;
import com.galnezo.dub.ui.actui.MenuActivity;
import com.galnezo.dub.ui.actui.RunqActivity;
import com.galnezo.dub.ui.actui.WheelView;
import com.galnezo.dub.ui.actui.R1uhActivity;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TimeZone;

/** The journey tracker the launcher lands in. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTrackerTest {

    /**
     * AdBrandManager is a process-wide singleton that outlives each test, so the source fields set
     * in one test are reset here.
     */
    @After
    public void forgetCode() {
        AdBrandManager.getInstance().pendingSource = null;
        AdBrandManager.getInstance().activeSource = null;
    }

    private BwkyActivity openTracker() throws Exception {
        Activity splash = Screens.open(Ch1iActivity.class);
        // Settles up to ten times, stopping as soon as the splash finishes; Screens.follow then
        // opens whatever it started, which must be the tracker.
        for (int i = 0; i < 10 && !splash.isFinishing(); i++) Screens.settle();   // its config request fails in the background
        Activity next = Screens.follow(splash);
        assertTrue(next instanceof BwkyActivity);
        return (BwkyActivity) next;
    }

    /**
     * Depth-first search that returns the first view of the given class, the root included, or
     * null when none is found. Dialog content is searched by class because the picker and its
     * button are looked up that way.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Months are passed 1-based and turned into DatePicker's 0-based month; the first Button found
     * in the dialog's tree is taken as the confirm button.
     */
    private static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.getWindow().getDecorView();
        find(content, DatePicker.class).updateDate(year, month - 1, day);
        find(content, Button.class).performClick();
    }

    /**
     * Fills one expense: the category field opens a popup list whose row 1 is chosen, the amount
     * and currency are typed, then a date and the save follow.
     */
    private static void addExpense(R1uhActivity form, String amount, String currency) {
        form.findViewById(R.id.iv_aIg8).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView category = dialog.findViewById(R.id.rv_aGg5);
        category.performClick();
        RecyclerView choices = (RecyclerView) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Measuring and laying out the popup's list creates its rows, without which getChildAt
        // would return null.
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 1000);
        choices.getChildAt(1).performClick();   // "Hotel"
        ((EditText) dialog.findViewById(R.id.fl_aaP6)).setText(amount);
        ((EditText) dialog.findViewById(R.id.iv_acy4)).setText(currency);
        // Opens the expense's date dialog; the btn_aif3 inside it picks today.
        dialog.findViewById(R.id.rl_aBt6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aif3).performClick();   // today
        // The same id, clicked on the expense dialog itself, confirms the expense into the form.
        dialog.findViewById(R.id.btn_aif3).performClick();
    }

    /**
     * Writes a real 40 by 30 PNG to a temp file, so the form gets a readable image as the picker's
     * result.
     */
    private static Uri pngFile() throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void addJourneyShowsItInListStatsAndDetailThenDeletes() throws Exception {
        BwkyActivity tracker = openTracker();
        ShadowActivity trackerShadow = Shadows.shadowOf(tracker);
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service.getComponent() == null) {   // Play services' advertising-id service, asked for by the ad SDK
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(JourneyService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand on the intent the tracker sent; the service must
        // then have put itself in the foreground with a notification.
        JourneyService running = Robolectric.buildService(JourneyService.class, service).create().startCommand(0, 1).get();
        assertNotNull(Shadows.shadowOf(running).getLastForegroundNotification());

        tracker.findViewById(R.id.iv_abP4).performClick();
        // The add button starts the form for a result; the intent is kept so the result can later
        // be delivered back against it.
        Intent addIntent = trackerShadow.getNextStartedActivityForResult().intent;
        assertEquals(R1uhActivity.class.getName(), addIntent.getComponent().getClassName());
        R1uhActivity form = Screens.open(R1uhActivity.class, addIntent);

        ((EditText) form.findViewById(R.id.sp_akk5)).setText("Lisbon");
        ((EditText) form.findViewById(R.id.btn_akA0)).setText("Belem Tower");
        // 1 May to 3 May 2024 counts as 3 days, both ends included, as getTotalDays shows after
        // saving.
        pickDate(form.findViewById(R.id.rv_aBq7), 2024, 5, 1);
        pickDate(form.findViewById(R.id.rl_aeP6), 2024, 5, 3);
        // Only 120 + 30 = 150 reach the statistics; the comma amount below is left out, so both
        // Hotel and EUR total 150.
        addExpense(form, "120", "EUR");
        addExpense(form, "30", "EUR");
        addExpense(form, "12,50", "EUR");   // an amount the statistics cannot read
        form.findViewById(R.id.sa_aiO7).performClick();
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(R.id.rl_afK9);
        tracks.measure(0, 0);
        tracks.layout(0, 0, 500, 1000);
        // Row 3 of the track dialog's list is the one the form then shows as "Summer Vibes".
        tracks.getChildAt(3).performClick();
        assertEquals("Summer Vibes", ((TextView) form.findViewById(R.id.sp_aIA1)).getText().toString());

        // Saving without a cover is refused and the form stays open.
        form.findViewById(R.id.rl_aDP3).performClick();
        assertFalse("no cover yet: the form stays", form.isFinishing());

        // With the image permission granted the cover button goes straight to the picker, whose
        // result is fed back with the PNG uri.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(R.id.sa_age5).performClick();
        ShadowActivity formShadow = Shadows.shadowOf(form);
        formShadow.receiveResult(formShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(pngFile()));
        form.findViewById(R.id.rl_aDP3).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, formShadow.getResultCode());

        // Delivers the form's result intent to the tracker, which then stores and lists the
        // journey; load("rv_ayj") reads that store back.
        trackerShadow.receiveResult(addIntent, Activity.RESULT_OK, formShadow.getResultIntent());
        Screens.idle();
        List<JourneyDataBean> saved = new JourneyStore(tracker).load("rv_ayj");
        assertEquals(1, saved.size());
        assertEquals("Lisbon", saved.get(0).getCityName());
        assertEquals(3, saved.get(0).getTotalDays());
        // The list becomes visible with one row once a journey exists.
        RecyclerView list = tracker.findViewById(R.id.btn_aHZ0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(tracker).contains("Lisbon"));

        ((ViewPager2) tracker.findViewById(R.id.bwky_pager)).setCurrentItem(1, false);
        Screens.idle();
        // Page 1 of the pager holds the charts, each filled from the saved expenses.
        PieData categories = ((PieChart) tracker.findViewById(R.id.rl_aJf1)).getData();
        assertEquals(1, categories.getDataSet().getEntries().size());
        assertEquals("Hotel", categories.getDataSet().getEntries().get(0).getLabel());
        assertEquals(150f, categories.getDataSet().getEntries().get(0).getValue(), 0.01f);
        PieData currencies = ((PieChart) tracker.findViewById(R.id.sp_aJk8)).getData();
        assertEquals(1, currencies.getDataSet().getEntries().size());
        assertEquals("EUR", currencies.getDataSet().getEntries().get(0).getLabel());
        // The bar chart's first entry carries the same 150 total.
        assertEquals(150f, ((BarChart) tracker.findViewById(R.id.iv_acJ7)).getData().getDataSet().getEntries().get(0).getY(), 0.01f);

        ((ViewPager2) tracker.findViewById(R.id.bwky_pager)).setCurrentItem(0, false);
        Screens.idle();
        // findViewHolderForAdapterPosition needs the list laid out first, or it returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening a row starts the detail screen for a result, so the deletion can be reported
        // back to the tracker.
        Intent detailIntent = trackerShadow.getNextStartedActivityForResult().intent;
        JourneyDetailActivity detail = Screens.open(JourneyDetailActivity.class, detailIntent);
        assertTrue(Screens.texts(detail).contains("Belem Tower"));
        detail.findViewById(R.id.detail_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming the delete the detail screen finishes and the store is empty.
        Screens.idle();
        assertTrue(detail.isFinishing());
        assertTrue(new JourneyStore(tracker).load("rv_ayj").isEmpty());
        trackerShadow.receiveResult(detailIntent, Activity.RESULT_OK, Shadows.shadowOf(detail).getResultIntent());
        Screens.idle();
        // With its only journey gone, the tracker hides the view with id sa_aiL7.
        assertEquals(View.GONE, tracker.findViewById(R.id.sa_aiL7).getVisibility());
        ((ViewPager2) tracker.findViewById(R.id.bwky_pager)).setCurrentItem(1, false);
        Screens.idle();
        // A null pie chart dataset shows the statistics were rebuilt without any expense.
        assertNull("the deleted journey's expenses are gone from the statistics", ((PieChart) tracker.findViewById(R.id.rl_aJf1)).getData());
    }

    @Test
    public void tripDaysCountWholeDaysAcrossAClockChange() throws Exception {
        // Saved so the finally block can restore it; the default zone is shared by every later
        // test in this JVM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));   // clocks go forward on 31 March 2024
        try {
            BwkyActivity tracker = openTracker();
            tracker.findViewById(R.id.iv_abP4).performClick();
            R1uhActivity form = Screens.open(R1uhActivity.class, Shadows.shadowOf(tracker).getNextStartedActivityForResult().intent);
            pickDate(form.findViewById(R.id.rv_aBq7), 2024, 3, 30);
            pickDate(form.findViewById(R.id.rl_aeP6), 2024, 4, 1);
            // 30 March to 1 April at midnight is only 47 hours here, since one night has 23;
            // dividing that by 24 hours would give 1 day plus 1, that is 2. The form must count
            // whole calendar days, 3.
            assertEquals("Total 3 Days", ((TextView) form.findViewById(R.id.ll_alm1)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void codeBoxOpensVideoAppOnlyWhenAccepted() throws Exception {
        BwkyActivity tracker = openTracker();
        EditText codeBox = tracker.findViewById(R.id.rv_ain2);
        // A code that is not accepted starts no activity and leaves the tracker open.
        codeBox.setText("wrong");
        codeBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(Shadows.shadowOf(tracker).getNextStartedActivity());
        assertFalse(tracker.isFinishing());

        AdBrandManager brand = AdBrandManager.getInstance();
        // With pendingSource set to keyA and activeSource set to "right", the text "right" is
        // accepted.
        brand.pendingSource = brand.keyA;
        brand.activeSource = "right";
        codeBox.setText("right");
        codeBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = Shadows.shadowOf(tracker).getNextStartedActivity();
        assertEquals(Hwz1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(tracker.isFinishing());

        // the next start goes to the video app too
        Ch1iActivity splash = Screens.open(Ch1iActivity.class, new Intent(Intent.ACTION_MAIN));
        // Once a code was accepted, a fresh splash routes to Hwz1Activity and not to the tracker.
        Screens.settle();
        assertEquals(Hwz1Activity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuKeepsTravelNotesInDatabase() throws Exception {
        BwkyActivity tracker = openTracker();
        tracker.findViewById(R.id.fl_aei7).performClick();
        MenuActivity menu = (MenuActivity) Screens.follow(tracker);
        ((EditText) menu.findViewById(R.id.menu_input)).setText("  Train at 9  ");
        menu.findViewById(R.id.menu_send).performClick();
        ((EditText) menu.findViewById(R.id.menu_input)).setText(" ");
        menu.findViewById(R.id.menu_send).performClick();
        assertEquals(1, DbManager.getInstance().queryAll().size());
        assertEquals("Train at 9", DbManager.getInstance().queryAll().get(0).content);
        RecyclerView notes = menu.findViewById(R.id.menu_notes);
        notes.measure(0, 0);
        notes.layout(0, 0, 500, 1000);
        assertTrue(Screens.texts(notes).contains("Train at 9"));

        // The about entry opens RunqActivity; clear then empties both the database and the list's
        // adapter.
        menu.findViewById(R.id.menu_about).performClick();
        assertTrue(Screens.follow(menu) instanceof RunqActivity);
        menu.findViewById(R.id.menu_clear).performClick();
        assertTrue(DbManager.getInstance().queryAll().isEmpty());
        assertEquals(0, notes.getAdapter().getItemCount());
    }

    @Test
    public void wheelSettlesOnNearestDayAndReportsIt() {
        // The wheel is measured at 300 px wide and laid out at 300 by 500 before any touch is
        // sent.
        WheelView wheel = new WheelView(Robolectric.buildActivity(Activity.class).setup().get());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 300, 500);
        String[] picked = {null};
        wheel.setOnItemSelectedListener((position, item) -> picked[0] = item);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 400, move to y 140 after 400 ms, up after 800 ms: a drag of 400 − 140 = 260 px
        // upward.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 400, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_MOVE, 150, 140, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, 150, 140, 0));
        assertEquals("4", picked[0]);   // dragged 2.6 rows up: the fourth day
        assertEquals("4", wheel.getSelectedItem());
    }
}
