/*
 * Shows the app version and turns three clicks into event reports and navigation. initView binds
 * the version text view; onActivityCreated later fills it with the version name and reports an
 * event, so it relies on initView having run first. initData wires all three clickable views to
 * handleClick, which branches on the view ID to report an event, open the policy screen or start
 * WebViewActivity with the terms address.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.ui.activity.WebViewActivity;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;

/**
 * 关于应用界面
 * 显示应用版本号，并提供条款页面等入口
 */
public class AboutFragment extends BaseFragment {

    /**
     * 显示版本的文本视图
     */
    private TextView versionText;

    int counter = 1; // 定义变量并默认值赋值为1

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.justaveragenjoy;
    }

    /**
     * 初始化数据
     * 设置点击监听器
     *
     * @param view 根视图
     */
    @Override
    protected void initData(View view) {
        // Every listener here delegates to handleClick, so a new clickable view needs both a
        // listener here and a matching ID branch in handleClick.
        view.findViewById(R.id.iv_aKP9).setOnClickListener(v -> handleClick(v));
        view.findViewById(R.id.fl_aIb0).setOnClickListener(v -> handleClick(v));
        // 点击进入条款webview页面
        view.findViewById(R.id.btn_akK0).setOnClickListener(v -> handleClick(v));
        }

    /**
     * 初始化视图
     * 初始化版本文本视图等UI组件
     *
     * @param view 根视图
     */
    @Override
    protected void initView(View view) {
        versionText = view.findViewById(R.id.iv_aAw5);
    }


    /**
     * 加载数据
     * 空实现
     */
    @Override
    protected void loadData() {
        
    }

    /**
     * 初始化监听器
     * 空实现
     */
    @Override
    protected void initListeners() {
        
    }

    
    /**
     * 处理点击事件
     * 根据点击的视图ID执行相应的操作
     *
     * @param v 被点击的视图
     */
    public void handleClick(View v){
        // This branch reports an event first and then opens the policy screen with the host
        // activity as the context.
        if (v.getId() == R.id.iv_aKP9) {
            EventReporter.skipStringEvent("1");
            IntentNavigator.launchPolicy(getActivity());
        } else if (v.getId() == R.id.fl_aIb0) {
            // This branch only reports an event and does not navigate anywhere.
            EventReporter.skipStringEvent("2");
        } else if (v.getId() == R.id.btn_akK0) {
            // 进入条款页面
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The terms address travels as a string extra under WebViewActivity.EXTRA_URL, so the
            // key must match what WebViewActivity reads.
            intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-terms.example/terms");
            getActivity().startActivity(intent);
        }
    }

    public void handleLayoutClick(View v){
        if(v.getId() == R.id.ll_aeF6){
            return;
        }
        v.getId();
    }

    /**
     * Activity创建完成回调
     * 设置版本号显示并上报事件
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The version name gets a "V" prefix, so a version name of 1.2.0 displays as V1.2.0.
        versionText.setText("V"+AppShareUtils.getVersionName(getContext()));
        EventReporter.skipEvent();
    }
}
