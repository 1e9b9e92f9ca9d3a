/*
 * Shows the toolsuspendlmt layout as a static screen, with no view setup or behavior beyond
 * inflating it.
 */
package com.galnezo.dub.ui.actui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galnezo.dub.R;

public class RunqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolsuspendlmt);
    }
}
