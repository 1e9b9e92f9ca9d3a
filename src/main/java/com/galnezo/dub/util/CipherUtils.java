/*
 * AES helpers, SHA-style digests and JSON conversion used for signing and storing values. Keys are
 * raw string bytes, and ciphertext is carried as Base64 with the DEFAULT flag. A signature is
 * built by hashing device, package and suffix, then hashing that result together with a session
 * key. The session key is stored encrypted with its own passkey and decrypted by decryptAes. Most
 * methods swallow exceptions and return an empty string; formBodyToJson returns null instead.
 */
package com.galnezo.dub.util;

import android.text.TextUtils;
import android.util.Base64;

import com.galnezo.dub.base.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CipherUtils {
    public static String decryptAesEcb(String base64Ciphertext, String aesKey) {
        return ConfigHelper.decryptAesEcb(base64Ciphertext, aesKey);
    }

    /**
     * AES needs a 16, 24 or 32 byte key (128, 192 or 256 bit), so any other length returns empty
     * without trying. Mode 1 is Cipher.ENCRYPT_MODE.
     */
    public static String encryptAes(byte[] data, String key) {
        try {
            byte[] bytes = key.getBytes();
            if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
                return "";
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance(ConfigHelper.decryptAesEcb("", ""));
            cipher.init(1, secretKeySpec);
            return new String(Base64.encode(cipher.doFinal(data), 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses characters 5 to 36 of the key, 32 characters. A key shorter than 37 characters throws
     * and the method returns empty. The data is zero-padded to a block multiple; e.g. 20 bytes
     * leaves mod16 = 4, so 12 zeros are added to make 32.
     */
    public static String encryptPadded(byte[] data, String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                key = key.substring(5, 37);
            }
            byte[] bytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, ConfigHelper.decryptAesEcb("", ""));
            Cipher cipher = Cipher.getInstance(ConfigHelper.decryptAesEcb("", ""));
            cipher.init(1, secretKeySpec);
            int length = data.length;
            int mod16 = length % 16;
            int padLength = mod16 == 0 ? length : length + (16 - mod16);
            byte[] padded = new byte[padLength];

            for (int i = 0; i < padLength; i++) {
                if (i < length) {
                    padded[i] = data[i];
                } else {
                    padded[i] = 0;  // 补零到16字节的整数倍
                }
            }
            byte[] encrypted = cipher.doFinal(padded);
            return new String(Base64.encode(encrypted, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Hashes the UTF-8 bytes and appends each byte, masked to 0 to 255, through String.format. Any
     * exception returns empty.
     */
    public static String digestUtf8(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(input.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Two-stage hash: first of androidId/packageSuffix/packageName, then of that hex plus "/" plus
     * the session key. The result therefore changes with device, suffix, package and stored key.
     */
    public static String buildSignature(String packageSuffix) {
        String secret = loadSessionKey();

        String s1 = digestUtf8(AppShareUtils.getAndroidId(App.getInstance()) + "/" + packageSuffix + "/" + App.getInstance().getPackageName());
        String stage1 = s1 + "/" + secret;
        String finalSig = digestUtf8(stage1);

        return finalSig;
    }


    /**
     * The stored value is expected as ciphertext###passkey. A value without "###" fails on
     * split[1] and is caught, leaving the result empty.
     */
    public static String loadSessionKey() {
        String secret = "";
        try {
            String encoded = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText192, "");
            if(TextUtils.isEmpty(encoded)) {
                return  "";
            }
            String[] split = encoded.split("###");
            String cipherBase64 = split[0];
            String passkey = split[1];

            secret = decryptAes(cipherBase64, passkey);
        } catch (Exception e) {
            // 解析失败时返回空字符串
        }
        return secret;
    }

    /**
     * The decoded ciphertext is zero-padded up to a 16-byte multiple before decrypting; e.g. 30
     * bytes gets 2 zeros. Mode 2 is Cipher.DECRYPT_MODE. trim drops trailing zero bytes and
     * whitespace left in the plaintext.
     */
    public static String decryptAes(String encrypted, String key) {
        String result = "";
        try {
            byte[] decoded = Base64.decode(encrypted, 0);
            int length = decoded.length;
            int padding = 16 - length % 16;
            if(padding == 16) {
                padding = 0;
            }

            byte[] padded = new byte[length + padding];
            for(int i = 0; i < padded.length; i++) {
                padded[i] = (byte)(i < length ? decoded[i] : 0);
            }

            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), ConfigHelper.decryptAesEcb("", ""));
            Cipher cipher = Cipher.getInstance(ConfigHelper.decryptAesEcb("", ""));
            cipher.init(2, keySpec);
            byte[] decrypted = cipher.doFinal(padded);
            result = new String(decrypted).trim();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String toJson(HashMap<String, String> hashMap) {
        try {
            JSONObject jsonObject = new JSONObject(hashMap);
            String string = jsonObject.toString();
            return string;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * JSONObject.put replaces earlier values, so when form names repeat only the last value is
     * kept.
     */
    public static String formBodyToJson(FormBody formBody) {
        try{
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < formBody.size(); i++) {
                jsonObject.put(formBody.name(i), formBody.value(i));

            }
            String json = jsonObject.toString();
            return json;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each byte is padded to two hex digits; e.g. 0x0A gives "a", stored as "0a". Only
     * NoSuchAlgorithmException is caught here.
     */
    public static String digestHex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(input.getBytes());

            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                String s = Integer.toHexString(0xFF & b);
                if (s.length() < 2) {
                    s = "0" + s; // 补零
                }
                hex.append(s);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
