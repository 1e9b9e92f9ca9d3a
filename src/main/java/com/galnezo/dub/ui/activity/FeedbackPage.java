/*
 * Maps each feedback screen to an integer code, a display title and the fragment class that
 * renders it. Callers resolve a code with getPageByValue, then read getClz and getTitle. The
 * titles are computed once, when the enum class is first initialized.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.fragment.FaqFragment;
import com.galnezo.dub.ui.fragment.FeedbackFragment;
import com.galnezo.dub.ui.fragment.FeedbackFragment2;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;

public enum FeedbackPage {


    /**
     * 反馈页面
     */
    FEEDBACK(3, ConfigHelper.getInstance().getStringByIndex(990), FeedbackFragment2.class),
    /**
     * FAQ
     */

    FEEDBACK_FAQ(13, AppContext.getString(R.string.feedback), FaqFragment.class),
    FEEDBACK_INSTALL_APP(14, ConfigHelper.getInstance().getStringByIndex(1806), FeedbackFragment.class);

    private int value;
    private String mTitle;
    private int title;
    private Class<?> clz;

    /**
     * This is a linear scan over the constants. An unknown code, for example 5, returns null, so
     * callers must check the result before using it.
     */
    public static FeedbackPage getPageByValue(int value) {
        for (FeedbackPage target : values()) {
            if (target.getValue() == value) {
                return target;
            }
        }
        return null;
    }

    FeedbackPage(int value, String title, Class<?> clz) {
        this.value = value;
        this.mTitle = title;
        this.clz = clz;

    }

    FeedbackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;

    }


    public Class<?> getClz() {
        return clz;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getValue() {
        return value;
    }

    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * Enum constants are process-wide singletons, so changing a code here changes what
     * getPageByValue matches everywhere.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
