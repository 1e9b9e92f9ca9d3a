/*
 * Generates a random 16-character key, AES-encrypts the API key with it and stores the result once
 * through ChannelHelper.
 */
package com.galnezo.dub.util;

import android.text.TextUtils;
import android.util.Base64;

import com.galnezo.dub.mvc.common.ApiConstants;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final String RANDOM_CHARS = ConfigHelper.decryptAesEcb("", "");

    public static String encryptAes(byte[] data, String key) {
        try {
            byte[] keyBytes = key.getBytes();
            // AES needs a 16, 24 or 32 byte key; other lengths, or any exception, return "".
            // Android's Base64.DEFAULT output includes line breaks, among them a trailing newline.
            if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
                return "";
            }

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(data);
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String generateRandomKey() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is drawn uniformly from RANDOM_CHARS using SecureRandom;
            // encryptAes accepts the result only if each character encodes to one byte.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static void initKey() {
        // An existing value under "dsarsry" stops the work, so the key is made once; the stored
        // string is the ciphertext, a configured separator, then the random key.
        if (!TextUtils.isEmpty(ChannelHelper.getString2("dsarsry", ""))) {
            return;
        }
        String randomKey = generateRandomKey();
        String encrypted = encryptAes(ApiConstants.apiKey.getBytes(), randomKey);
        ChannelHelper.putString2("dsarsry",
                encrypted + ConfigHelper.decryptAesEcb("", "") + randomKey);
    }
}
