package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.util.ConfigHelper;

public class TrackActivity extends AaaActivity {

    public static void start(Context context, String title,String trackName,String trackNameDecrypt) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), trackName);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), title);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), trackNameDecrypt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

}
