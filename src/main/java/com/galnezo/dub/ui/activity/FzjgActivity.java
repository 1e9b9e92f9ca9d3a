/*
 * Shows a single text-input screen that sends the trimmed text with RequestApi.submitText and
 * turns the reply code into user feedback. After onCreate, the keyboard opens on the input after a
 * short delay. Submitting hides the keyboard and sends the request, and the callback routes the
 * result through handleResult. There, 200 shows a message and closes the screen, 301 clears the
 * input and shows a message, 300 and 302 open a confirm dialog that puts focus back on the input,
 * and any other code shows the raw reply text.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.JxfkBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.ConfirmDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.StringUtils;

public class FzjgActivity extends AaaActivity {

    public static final int REQUEST_CODE = 1011;
    private EditText inputField;
    private TextView tvTitle;
    private TextView tvNotice;

    /**
     * 输入框获取焦点并弹出键盘
     */
    private void requestFocusAndShowKeyboard(final EditText editText) {
        // 获取焦点
        editText.requestFocus();
        // The 500 ms delay gives the view time to be attached and focused before showSoftInput is
        // called, since the input method ignores a view that is not yet served.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) FzjgActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 500);
    }

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, FzjgActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * The caller passes its own request code, and REQUEST_CODE is one value it can use.
     */
    public static void startForResult(Activity mActivity, int requestCode) {
        Intent intent = new Intent(mActivity, FzjgActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs inputField to be bound already, since the delayed runnable uses the same
        // reference.
        focusInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookchannelsldom;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_aJr7).setOnClickListener(this::onClick);
        findViewById(R.id.btn_aHx6).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        inputField = findViewById(R.id.btn_aJO5);
        tvTitle = findViewById(R.id.sa_agd3);
        tvNotice = findViewById(R.id.sa_aLL3);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Only the close container and the submit button are wired to this handler, and any other view
     * id is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ll_aJr7) {
            finish();
        } else if (view.getId() == R.id.btn_aHx6) {
            submitInput();
        }
    }

    @Override
    protected void setupListeners() {
        tvTitle.setText(StringUtils.getInstance().getStringByIndex(839));
        inputField.setHint(StringUtils.getInstance().getStringByIndex(824));
        tvNotice.setText(StringUtils.getInstance().getStringByIndex(859));
    }

    private void submitInput() {
        // The keyboard is hidden before the request goes out. The text is trimmed, so "  abc " is
        // sent as "abc".
        AppContext.hideSoftInput(this, inputField);
        RequestApi.submitText(inputField.getText().toString().trim(), new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                FzjgActivity.this.handleResult(code, data);
            }

            @Override
            public void onError(int code, String error) {
                // An error body that parses into a JxfkBean is treated as success:
                // handleResult(200, "") swaps in string 836, shows it and closes the screen. When
                // parsing yields null, nothing happens.
                JxfkBean bean = JsonUtils.fromJson(error, JxfkBean.class);
                if(bean != null) handleResult(200, "");
            }
        });
    }

    private void focusInput() {
        requestFocusAndShowKeyboard(inputField);
    }

    /**
     * For 200, 300, 301 and 302 the incoming data is replaced by a fixed indexed message. For any
     * other code the server text stays, so code 500 with data "busy" shows "busy".
     */
    private void handleResult(int code, String data) {
        switch (code) {
            case 200:
                data = StringUtils.getInstance().getStringByIndex(836);
                break;
            case 300:
                data = StringUtils.getInstance().getStringByIndex(825);
                break;
            case 301:
                data = StringUtils.getInstance().getStringByIndex(857);
                break;
            case 302:
                data = StringUtils.getInstance().getStringByIndex(818);
                break;
            default:
                break;
        }

        if (code != 300 && code != 302) {
            if (code == 301) {
                inputField.setText("");
                ToastUtils.show(data);
            } else if (code == 200) {
                ToastUtils.show(data);
                finish();
            } else {
                ToastUtils.show(data);
            }
        } else {
            // After the dialog is confirmed, the input is refocused and the keyboard reopens after
            // the same 500 ms delay, so the user can edit and submit again.
            new ConfirmDialog(this, data, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    requestFocusAndShowKeyboard(inputField);
                }
            }).show();
        }
    }
}
