/*
 * Wraps the fragment's date match as a Predicate for stream filtering: each field holds a wanted
 * year, month or day, or -1 for any, and test casts each item to ExpenseItem.
 */
package com.galnezo.dub.ui.actui;

import com.galnezo.dub.ui.actui.bean.ExpenseItem;

import java.util.function.Predicate;

public final class AdRecorder implements Predicate {
    public final int year;
    public final int month;
    public final int day;

    public AdRecorder(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final boolean test(Object item) {
        return JourneyStatsFragment.matchesDate(year, month, day, (ExpenseItem) item);
    }
}
