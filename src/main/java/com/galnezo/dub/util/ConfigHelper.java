/*
 * Loads a JSON string table for the current app version and language from the APK download folder
 * and serves values from it by key, returning "TEXT" when a key has no value. It also holds
 * AES/ECB decryption, cyclic XOR and preference-key builders. The singleton loads the table once
 * when created, and getConfigValue retries the load while no table is present.
 */
package com.galnezo.dub.util;

import android.text.TextUtils;
import android.util.Base64;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.StringTableBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ConfigHelper {
    private static ConfigHelper instance;
    private StringTableBean config;

    /**
     * Key = stored prefix + index + a suffix from decryptAesEcb.
     */
    private static String buildKey(int index) {
        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText106, "") + index + ConfigHelper.decryptAesEcb("", "");
    }

    public static String makeKey(int index) {
        return buildKey(index);
    }

    /**
     * The fallback prefix is used only when the joined key is empty.
     */
    public static String getPrefKey(String alias) {
        String key = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText106, "") + alias + ConfigHelper.decryptAesEcb("", "");
        if(TextUtils.isEmpty(key)) {
            return ChannelHelper.getString3(App.getAppContext(), PrefKeys.fallbackPrefix, "") + alias + ConfigHelper.decryptAesEcb("", "");
        }

        return key;
    }

    public static String identity(String content) {
        return content;
    }

    /**
     * Decrypts with AES/ECB/NoPadding after zero-padding the decoded bytes to a 16-byte multiple.
     * A bad key length or bad Base64 is caught and printed, and an empty string is returned.
     */
    public static String decryptAesEcb(String base64Ciphertext, String aesKey) {
        String result = "";
        try {
            byte[] decoded = Base64.decode(base64Ciphertext, 0);
            int length = decoded.length;
            int padding = 16 - length % 16;
            if(padding == 16) {
                padding = 0;
            }

            byte[] padded = new byte[length + padding];
            for(int i = 0; i < padded.length; i++) {
                padded[i] = (byte)(i < length ? decoded[i] : 0);
            }

            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(2, keySpec);
            byte[] decrypted = cipher.doFinal(padded);
            result = new String(decrypted).trim();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 用循环使用的密钥对数据逐字节异或
    public static String xorToString(byte[] data, byte[] key) {
        // Changes data in place. With 5 data bytes and a 2-byte key the key indices run 0,1,0,1,0.
        // An empty key with non-empty data throws on key[0].
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while(i < dataLength) {
            if(keyIndex >= keyLength) {
                keyIndex = 0;
            }

            data[i] ^= key[keyIndex];
            ++i;
            ++keyIndex;
        }

        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Double-checked creation; the first caller also triggers loadConfig, so creation reads the
     * file.
     */
    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                    instance.loadConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a background thread and removes only the folder named after versionCode - 1; folders
     * for older versions are not touched.
     */
    public void clearCacheFiles() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String oldPath = StorageUtil.getApkDownloadPath() + File.separator + (DeviceUtils.getVersionCode(AppContext.getContext()) - 1) + File.separator;
                FileUtil.deleteFile(new File(oldPath).getAbsolutePath());
            }
        });

    }

    /**
     * Null or empty JSON, or a parse failure, leaves the previously loaded table in place.
     */
    public void parseConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                config = JsonUtils.fromJson(json, StringTableBean.class);

            }

        } catch (Exception e) {

        }
    }

    public String getStringByIndex(int index) {
        return ConfigHelper.this.getConfigValue(ConfigHelper.decryptAesEcb("", "") + index);
    }

    public String getText(int index) {
        return getStringByIndex(index);
    }

    public String getString(int index) {
        return getStringByIndex(index);
    }

    public static String decode(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String decrypt(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String resolveKey(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    public static String resolveString(String base64Ciphertext, String aesKey) {
        return decryptAesEcb(base64Ciphertext, aesKey);
    }

    /**
     * Missing or empty values become "TEXT". While no table is present, every call tries
     * loadConfig again, which reads the file.
     */
    public String getConfigValue(String key) {
        if (config != null) {
            String value = config.data.android.get(key);
            return TextUtils.isEmpty(value) ? "TEXT" : value;
        } else {
            loadConfig();
            if (config != null) {
                String value = config.data.android.get(key);
                return TextUtils.isEmpty(value) ? "TEXT" : value;
            }
            return "TEXT";
        }
    }

    public void loadConfig() {
        try {
            // Path is <download path>/<versionCode>/<versionCode><language><suffix>. Any failure
            // prints an empty line and leaves config as it was.
            String base_file = StorageUtil.getApkDownloadPath() + File.separator + DeviceUtils.getVersionCode(AppContext.getContext()) + File.separator;
            String fileName = DeviceUtils.getVersionCode(AppContext.getContext()) + AppShareUtils.getLanguage2() + ConfigHelper.decryptAesEcb("", "");
            File configFile = new File(base_file + fileName);
            String jsonContent = FileUtil.readFile(configFile);
            parseConfig(jsonContent);
        } catch (Exception e) {
            System.out.println();
        }
    }
}
