/*
 * Persists lists of JourneyDataBean as JSON strings in a private SharedPreferences file, one key
 * per list type: rv_ayj, rv_yp, and one default list shared by every other type. add encodes the
 * cover and photo bitmaps to Base64 JPEG strings on the bean before Gson writes it, and load
 * decodes them back into bitmaps after Gson parses the list. Every change loads the whole list,
 * edits it in memory and writes it all back through save.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.galnezo.dub.ui.actui.bean.JourneyDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JourneyStore {
    private static final String PREFS_NAME = "journey_data_prefs";
    private static final String JOURNEY_LIST_KEY = "journey_list";
    private static final String AYJ_LIST_KEY = "ayj_list";
    private static final String YP_LIST_KEY = "yp_list";
    
    private SharedPreferences prefs;
    private Gson gson;

    public JourneyStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }
    // Bitmap -> Base64
    private String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 85 is lossy and has no alpha, so a reloaded bitmap differs slightly from
        // the saved one and loses any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // Base64 -> Bitmap
    private Bitmap decodeBitmap(String encoded) {
        // Returns null both for malformed Base64 and for bytes BitmapFactory cannot decode, so
        // callers must check the result.
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Any type other than the two named ones falls through to the shared default key.
     */
    private String keyFor(String type) {
        switch (type) {
            case "rv_ayj":
                return AYJ_LIST_KEY;
            case "rv_yp":
                return YP_LIST_KEY;
            default:
                return JOURNEY_LIST_KEY;
        }
    }
    /**
     * Appends to the end of the list and rewrites the whole list. The bean is changed in place:
     * its Base64 fields are set from its bitmaps first, and null photos are left out of the
     * encoded list.
     */
    public void add(JourneyDataBean bean, String type) {
        List<JourneyDataBean> list = load(type);
        if (bean.getCoverImage() != null) {
            String b64 = encodeBitmap(bean.getCoverImage());
            bean.setBase64Image(b64);
        }
        // 编码相册列表
        if (bean.getPhotoMemoryList() != null && !bean.getPhotoMemoryList().isEmpty()) {
            List<String> b64List = new ArrayList<>();
            for (Bitmap b : bean.getPhotoMemoryList()) {
                if (b != null) {
                    b64List.add(encodeBitmap(b));
                }
            }
            bean.setPhotoMemoryBase64List(b64List);
        }
        list.add(bean);
        save(list, type);
    }

    public void clear(String type) {
        SharedPreferences prefs = this.prefs;
        String key = keyFor(type);
        prefs.edit().remove(key).apply();
    }

    /**
     * Removes only the first stored bean whose city name, start date and attraction name all equal
     * the given bean's; -2 marks no match, and the list is saved either way.
     */
    public void remove2(JourneyDataBean bean, String type) {
        List<JourneyDataBean> list = load(type);
        int i = -2;
        int i2 = 0;
        while (true) {
            if (i2 >= list.size()) {
                break;
            }
            JourneyDataBean db = list.get(i2);
            if (db.getCityName().equals(bean.getCityName()) && db.getStartDate().equals(bean.getStartDate()) && db.getAttractionName().equals(bean.getAttractionName())) {
                i = i2;
                break;
            }
            i2++;
        }
        if (i != -2) {
            list.remove(i);
        }
        save(list, type);
    }

    public List<JourneyDataBean> load(String type) {
        String key = keyFor(type);
        String json = prefs.getString(key, "");
        // A missing key reads as an empty string, so the caller gets a new empty list rather than
        // null.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<JourneyDataBean>>() {}.getType();
        List<JourneyDataBean> origin = gson.fromJson(json, listType);

        // Bitmaps are rebuilt from their Base64 strings; photos that fail to decode are skipped,
        // so the photo list can be shorter than its Base64 list.
        for (JourneyDataBean row : origin) {
            if (row.getBase64Image() != null && !row.getBase64Image().isEmpty()) {
                Bitmap bmp = decodeBitmap(row.getBase64Image());
                row.setCoverImage(bmp);
            }
            // 恢复相册列表
            if (row.getPhotoMemoryBase64List() != null && !row.getPhotoMemoryBase64List().isEmpty()) {
                List<Bitmap> photoList = new ArrayList<>();
                for (String b64 : row.getPhotoMemoryBase64List()) {
                    if (b64 != null && !b64.isEmpty()) {
                        Bitmap b = decodeBitmap(b64);
                        if (b != null) {
                            photoList.add(b);
                        }
                    }
                }
                row.setPhotoMemoryList(photoList);
            }
        }
        return origin;
    }

    public void save(List<JourneyDataBean> list, String type) {
        String key = keyFor(type);
        String json = gson.toJson(list);
        // apply writes to disk in the background, but a later load in the same process already
        // sees the new value.
        prefs.edit().putString(key, json).apply();
    }
}
