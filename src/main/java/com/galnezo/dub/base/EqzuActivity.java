package com.galnezo.dub.base;

/**
 * AaaActivity for screens that find their views in initViews and set their texts in updateTexts
 * (the names initViews and updateTexts can't be AaaActivity hooks: other screens keep private
 * methods of those names).
 */
public abstract class EqzuActivity extends AaaActivity {

    protected abstract void initViews();

    protected abstract void updateTexts();

    @Override
    protected void initView() {
        initViews();
        updateTexts();
    }
}
