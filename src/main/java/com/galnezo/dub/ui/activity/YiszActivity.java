/*
 * Screen that collects one line of text and posts it, together with the current account's email,
 * through RequestApi.postWithAdBrand. Callers open it with start, which uses
 * startActivityForResult with REQUEST_CODE. The screen reports result -1 and closes right after
 * posting. The submit button stays disabled until the input is non-empty, and the soft keyboard is
 * raised half a second after creation.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ConfigHelper;

public class YiszActivity extends AaaActivity {

    private EditText emailInput;
    private TextView submitButton;
    private TextView hintView;
    private TextView footerView;
    /**
     * Request code used by start; callers match it in onActivityResult.
     */
    public static int REQUEST_CODE = 151;


    /**
     * Disabling the button first stops a second tap from posting twice. Both callbacks are empty,
     * and setResult and finish run immediately, so the caller receives -1 whether or not the post
     * succeeds.
     */
    private void submitFeedback() {
        submitButton.setEnabled(false);
        RequestApi.postWithAdBrand(18, "",
                0, "",
                this.emailInput.getText().toString(),
                AccountHelper.getCurrentAccount().email,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int paramInt, String paramString) {
                    }

                    @Override
                    public void onError(int paramInt, String paramString) {
                    }
                });
        setResult(-1);
        finish();
    }

    /**
     * The button starts disabled because the field is empty on entry. The watcher then keeps the
     * enabled state, background and text colour in step with whether the text is empty.
     */
    private void setupInput() {
        this.submitButton.setEnabled(false);
        this.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable paramEditable) {
            }

            @Override
            public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
            }

            @Override
            public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
                // Any content, even a single space, enables submit. Clearing the field back to
                // zero length disables it again.
                if (param1CharSequence.length() > 0) {
                    YiszActivity.this.submitButton.setEnabled(true);
                    YiszActivity.this.submitButton.setBackgroundResource(R.drawable.taskresolvebtch);
                    YiszActivity.this.submitButton.setTextColor(YiszActivity.this.getResources().getColor(R.color.rv_aBf));
                    return;
                }
                YiszActivity.this.submitButton.setEnabled(false);
                YiszActivity.this.submitButton.setBackgroundResource(R.drawable.mindwildcardmlt);
                YiszActivity.this.submitButton.setTextColor(YiszActivity.this.getResources().getColor(R.color.fl_aAz));
            }
        });
        // Focus is taken first so the showSoftInput posted 500 ms later targets an already focused
        // field.
        this.emailInput.requestFocus();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) YiszActivity.this.getSystemService("input_method")).showSoftInput(YiszActivity.this.emailInput, 0);
            }
        }, 500L);
    }

    /**
     * Requires an Activity because the result is delivered to that Activity's onActivityResult
     * under REQUEST_CODE.
     */
    public static void start(Activity paramActivity, int paramInt) {
        Intent intent = new Intent(paramActivity, YiszActivity.class);
        intent.putExtra("source", paramInt);
        paramActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.viewdisplaylowst;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_aJr7).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.iv_aHC0).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ll_aEg1).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initData() {
        this.emailInput = this.findViewById(R.id.rl_alK0);
        this.submitButton = this.findViewById(R.id.ll_aEg1);
        this.hintView = this.findViewById(R.id.sa_agd3);
        this.footerView = this.findViewById(R.id.sa_agF5);

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * The close row and the back icon finish without a result. The submit control posts the text.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_aJr7 || view.getId() == R.id.iv_aHC0) {
            finish();
            return;
        }
        if (view.getId() == R.id.ll_aEg1) {
            submitFeedback();
        }
    }

    @Override
    protected void setupListeners() {
        this.hintView.setText(ConfigHelper.getInstance().getStringByIndex(891));
        this.footerView.setText(ConfigHelper.getInstance().getStringByIndex(893));
        this.submitButton.setText(ConfigHelper.getInstance().getStringByIndex(774));
    }

    /**
     * setupInput dereferences emailInput and submitButton, which only initData assigns. It
     * therefore depends on the base onCreate having run initData first.
     */
    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setupInput();
    }
}
