package com.galnezo.dub.util;

/**
 * Preference keys. Their values are hidden: each holds its own name, which keeps them distinct.
 */
public class Constants {
    public static final String KEY_FIRST_PURCHASE_LOGGED = "KEY_FIRST_PURCHASE_LOGGED";
    public static final String KEY_MONTHLY_SENT_COUNT = "KEY_MONTHLY_SENT_COUNT";
    public static final String KEY_PREMIUM = "KEY_PREMIUM";
    public static final String KEY_SUBSCRIBED = "KEY_SUBSCRIBED";
    public static final String KEY_WEEKLY_SENT_COUNT = "KEY_WEEKLY_SENT_COUNT";
    public static final String KEY_YEARLY_SENT_COUNT = "KEY_YEARLY_SENT_COUNT";
}
