/*
 * Holds string constants used as keys for push data and item flags, each equal to its own field
 * name, plus a nested Flags class with one more. Upper-case and camel-case keys are different
 * strings, so MID and midKey, for example, never match. The code that writes a value and the code
 * that reads it must use the same constant.
 */
package com.galnezo.dub.util;

/**
 * Push data keys and item flags. Their values are hidden: each holds its own name, which keeps them distinct.
 */
public class FlagConstants {
    public static final String APK = "APK";
    public static final String EPISODE_FLAG = "EPISODE_FLAG";
    public static final String IPTV = "IPTV";
    public static final String JOB_ID = "JOB_ID";
    public static final String KLINK = "KLINK";
    public static final String MID = "MID";
    public static final String MNAME = "MNAME";
    public static final String PID = "PID";
    public static final String PUSH_TYPE = "PUSH_TYPE";
    public static final String SECOND_NAME_FLAG = "SECOND_NAME_FLAG";
    public static final String SID = "SID";
    public static final String SIDE_IMAGE_FLAG = "SIDE_IMAGE_FLAG";
    public static final String SIDE_IMAGE_FLAG_ALT = "SIDE_IMAGE_FLAG_ALT";
    public static final String SONG_NAME = "SONG_NAME";
    public static final String TITLE = "TITLE";
    public static final String TT_EPS = "TT_EPS";
    public static final String TT_ID = "TT_ID";
    public static final String TT_NAME = "TT_NAME";
    public static final String URL = "URL";
    /**
     * The camel-case keys start here. Their values repeat their field names, including the case,
     * so they do not equal the upper-case keys above.
     */
    public static final String ctypeKey = "ctypeKey";
    public static final String fbUpdateTimeKey = "fbUpdateTimeKey";
    public static final String jobidKey = "jobidKey";
    public static final String midKey = "midKey";
    public static final String mnameKey = "mnameKey";
    public static final String pidKey = "pidKey";
    public static final String pushTypeKey = "pushTypeKey";
    public static final String sidKey = "sidKey";
    public static final String songnameKey = "songnameKey";
    public static final String tepsKey = "tepsKey";
    public static final String ttidKey = "ttidKey";
    public static final String ttnameKey = "ttnameKey";
    public static final String urlKey = "urlKey";

    /**
     * Keeps HOME_ACTION apart from the keys above; it is reached as
     * FlagConstants.Flags.HOME_ACTION.
     */
    public static class Flags {
        public static final String HOME_ACTION = "HOME_ACTION";
    }
}
