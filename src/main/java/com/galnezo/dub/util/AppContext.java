/*
 * Static helpers that reach the application context through App.getContext and read resources,
 * theme attributes, system services and activity state from it or from a given context. Alias
 * methods pass straight to one core method, so a change to a core method reaches all its aliases.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnezo.dub.base.App;

/**
 * The application context and what is read through it: resources, theme attributes, keyboard, activity state.
 * Several names the callers use for one thing call the same method.
 */
public class AppContext {

    public static Context getContext() {
        return App.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getAppVersion() {
        // The version name is read by AppShareUtils from this context.
        return AppShareUtils.getVersionName(getContext());
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * ContextCompat.getColor resolves the color with the context's theme where the platform
     * supports it.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int getColorById(int resId) {
        return getColor(resId);
    }

    public static int getColorValue(int resId) {
        return getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static Drawable getDrawableById(int resId) {
        return getDrawable(resId);
    }

    // The resource id a theme attribute points to
    public static int getAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true a chain of attribute references is followed to the final value;
        // resourceId is 0 when the attribute is missing or holds a literal value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int getAttrResource(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getAttrResourceId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeDrawable(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeDrawableRes(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResource(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int getThemeResourceId(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    // The color a theme attribute resolves to
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A color resource is loaded through ContextCompat; an inline color literal has no
        // resource id and sits in data instead.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getAttrColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int resolveThemeColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Same conversion with the arguments in the other order.
     */
    public static int dpToPx(float dp, Context context) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dp(float dp, Context context) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static String formatSpeed(long bytesPerSecond) {
        // formatFileSize gives a size string in the context's locale, to which a per-second suffix
        // is added.
        return Formatter.formatFileSize(getContext(), bytesPerSecond) + "/s";
    }

    // "US$4.99" -> "US$"
    public static String getCurrencySymbol(String price) {
        // Strips digits, dots, commas and whitespace, keeping whatever else is left, so "1.234,56
        // €" gives "€".
        return price.replaceAll("[0-9.,\\s]", "");
    }

    // "US$4.99" -> 4.99
    public static double parsePrice(String price) {
        // Keeps only digits and dots: "1,299.00" becomes 1299.0; a string with no digits becomes
        // empty and Double.parseDouble throws NumberFormatException.
        return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
    }

    // Sets the font found at the given asset path; the text keeps its font when there is none
    public static void styleText(TextView textView, String fontAsset) {
        try {
            // createFromAsset throws a RuntimeException for an unknown path, which is what the
            // catch relies on.
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), fontAsset));
        } catch (RuntimeException ignored) {
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus first, since showSoftInput opens the keyboard for the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window works, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    // False for null and for an activity that is finishing or destroyed
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed covers activities already torn down that no longer report finishing.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Non-activity contexts count as valid whenever they are not null.
        return context != null;
    }

    public static boolean isActivityAlive(Context context) {
        return isContextValid(context);
    }

    public static boolean isActivityValid(Context context) {
        return isContextValid(context);
    }

    // Nothing can be shown over this context (ads check this first)
    public static boolean isRestricted(Context context) {
        // The exact opposite of isContextValid.
        return !isContextValid(context);
    }

    // Whether one of the app's tasks has an activity of this class on top
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            // topActivity can be null, and the match is on the full class name, package included.
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null && className.equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
