package com.galnezo.dub.util;

/**
 * ConfigHelper under another name: its decoder, key helpers and string table (getInstance()), plus
 * the decoder's other names callers use here.
 */
public class StringUtils extends ConfigHelper {

    public static String getString(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String formatText(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String getLang(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String join(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }
}
