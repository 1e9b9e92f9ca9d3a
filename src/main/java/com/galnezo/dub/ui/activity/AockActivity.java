/*
 * Starts through start, loads its layout, asks for sensor-driven landscape orientation and then
 * finishes itself inside onCreate, so it closes as soon as it opens.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;

public class AockActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holdprogressppr);
        try {
            // Any exception from the orientation request is swallowed so that finish below still
            // runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {

        }

        finish();
    }
}
