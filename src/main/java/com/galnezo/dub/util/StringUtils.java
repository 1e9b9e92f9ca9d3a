package com.galnezo.dub.util;

/**
 * ConfigHelper under other names: the static ones hand on to its decoder and key helpers, getInstance() is its
 * loaded string table.
 */
public class StringUtils {

    public static ConfigHelper getInstance() {
        return ConfigHelper.getInstance();
    }

    public static String decryptAesEcb(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String decode(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String getString(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String formatText(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String getLang(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String join(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String identity(String content) {
        return ConfigHelper.identity(content);
    }

    public static String makeKey(int index) {
        return ConfigHelper.makeKey(index);
    }

    public static String getPrefKey(String alias) {
        return ConfigHelper.getPrefKey(alias);
    }
}
