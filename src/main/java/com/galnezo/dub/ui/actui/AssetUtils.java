/*
 * Loads files packaged in the app's assets through the context's AssetManager, turning a JSON
 * array into JourneyDataBean objects with Gson and an image into a Bitmap. Each method closes its
 * stream with try-with-resources and prints the stack trace of any IOException.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnezo.dub.ui.actui.bean.JourneyDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the journey data and images bundled in the app's assets. Both return null when the asset
 * can't be read.
 */
public class AssetUtils {

    public static List<JourneyDataBean> parseJourneyList(Context context, String fileName) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // JourneyDataBean objects instead of plain maps.
            return new Gson().fromJson(reader, new TypeToken<List<JourneyDataBean>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        try (InputStream input = context.getAssets().open(path)) {
            // decodeStream also returns null, without throwing, when the bytes are not a decodable
            // image.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
