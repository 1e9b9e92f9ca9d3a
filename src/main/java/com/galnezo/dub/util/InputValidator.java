package com.galnezo.dub.util;

import android.text.TextUtils;
import android.util.Patterns;

public class InputValidator {

    // An e-mail address
    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    // 5 to 15 digits (the country code is chosen apart)
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\d{5,15}");
    }

    // 6 to 20 characters without spaces
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }
}
