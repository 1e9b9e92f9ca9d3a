/*
 * Shows four text labels whose texts come from ConfigHelper strings picked by fixed indices.
 * initView binds the labels and initListeners fills them, so initListeners depends on initView
 * having run first; the remaining lifecycle hooks do nothing.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.util.ConfigHelper;

public class TextLabelFragment extends BaseFragment {

    private TextView labelOne;

    private TextView labelTwo;

    private TextView labelThree;

    private TextView labelFour;

    @Override
    protected int getLayoutId() {
        return R.layout.packautomaticrsm;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        labelOne = view.findViewById(R.id.iv_aaa1);
        labelTwo = view.findViewById(R.id.rv_aac2);
        labelThree = view.findViewById(R.id.btn_aJP7);
        labelFour = view.findViewById(R.id.iv_aah0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // Each label takes the string stored at its own index in ConfigHelper's table, looked up
        // through the shared instance each time the listeners are set.
        labelOne.setText(ConfigHelper.getInstance().getStringByIndex(816));
        labelTwo.setText(ConfigHelper.getInstance().getStringByIndex(861));
        labelThree.setText(ConfigHelper.getInstance().getStringByIndex(846));
        labelFour.setText(ConfigHelper.getInstance().getStringByIndex(853));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupContent();
    }

    private void setupContent(){

    }

}
