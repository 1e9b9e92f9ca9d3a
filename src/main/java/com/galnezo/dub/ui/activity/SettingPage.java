/*
 * Maps each settings-area screen to an integer code, a display title and the fragment class that
 * shows it. Titles come from string resources or ConfigHelper and are resolved once, when the enum
 * class initializes. After that they stay as those stored strings.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.fragment.AboutFragment;
import com.galnezo.dub.ui.fragment.FeedbackFragment2;
import com.galnezo.dub.ui.fragment.PrivacyPolicyFragment;
import com.galnezo.dub.ui.fragment.SettingFragment;
import com.galnezo.dub.ui.fragment.TextLabelFragment;
import com.galnezo.dub.ui.fragment.UserInfoFragment;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;

public enum SettingPage {
    /**
     * 关于
     */
    ABOUT(1, AppContext.getString(R.string.about), AboutFragment.class),
    /**
     * 反馈页面
     */
    FEEDBACK(3, AppContext.getString(R.string.feedback), FeedbackFragment2.class),
    /**
     * 协议和条款
     */
    POLICY(6, AppContext.getString(R.string.app_name), PrivacyPolicyFragment.class),
    /**
     * 用户中心
     */
    PROFILE(11, ConfigHelper.getInstance().getStringByIndex(300), UserInfoFragment.class),
    /**
     * 设置页
     */
    SETTING(8, AppContext.getString(R.string.action_settings), SettingFragment.class),

    /**
     * 常见问题
     */
    FAMILFAQ(12, AppContext.getString(R.string.FAQ), TextLabelFragment.class);
    private int value;
    private String mTitle;
    private int title;
    private Class<?> clz;

    /**
     * Looks pages up by code rather than by ordinal. The codes skip values (1, 3, 6, 11, 8, 12),
     * and SETTING (8) is declared after PROFILE (11). A code that matches nothing returns null.
     */
    public static SettingPage getPageByValue(int value) {
        for (SettingPage target : values()) {
            if (target.getValue() == value) {
                return target;
            }
        }
        return null;
    }

    SettingPage(int value, String title, Class<?> clz) {
        this.value = value;
        this.mTitle = title;
        this.clz = clz;

    }

    SettingPage(int value, int title, Class<?> clz) {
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
     * Constants are process-wide singletons, so changing a code here changes what getPageByValue
     * matches for every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
