package com.galnezo.dub.ui.widget;

import android.text.TextWatcher;

/**
 * Receives the text changes of a MyClearEditText (see MyClearEditText.setListener).
 */
public interface TextChangeListener extends TextWatcher {
}
