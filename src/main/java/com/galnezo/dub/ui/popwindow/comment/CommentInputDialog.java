/*
 * Shows a bottom-anchored, full-width comment box with a text field, a send button and a panel
 * holding two icon grids, and keeps the icon panel and the soft keyboard in step. onCreateDialog
 * builds the Dialog, then initViews inflates the layout for the current orientation and wires the
 * grids, configureWindow sizes the window, and bindListeners attaches the handlers; each step
 * needs the fields set by the one before. Text leaves only through CommentInputListener:
 * onTextChange after each edit, and onSend once a non-empty trimmed text of at most 800 characters
 * is sent. A shared Handler delays keyboard show and hide by 100 ms and is cleared in onDestroy.
 */
package com.galnezo.dub.ui.popwindow.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.IdResultBean;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.IconGridAdapter;
import com.galnezo.dub.ui.widget.ItemClickListener;
import com.galnezo.dub.ui.widget.MyAppCompatEditText;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MySoftInputLayout;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ImageLoadUtils;
import com.galnezo.dub.util.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论输入弹窗：带两组图标面板，支持软键盘联动
 */
public class CommentInputDialog extends DialogFragment {

    // ------ 视图引用 ------
    private Dialog dialog;
    /**
     * Inflated in initViews from one of two layouts depending on orientation; every other view
     * field is looked up from it, so all of them stay null until initViews runs with an attached
     * activity.
     */
    private View rootView;
    private View closeButton;
    private TextView sendButton;
    private MyAppCompatEditText editText;
    private MyImageView emojiToggleButton;
    private MyImageView deleteButton;
    /**
     * Owns the icon panel's visibility: the toggle button asks it whether the panel is shown, and
     * it reports keyboard open and close back through OnSoftInputChangeListener.
     */
    private MySoftInputLayout softInputLayout;
    private FrameLayout emojiContainer;
    private RecyclerView topRecycler;
    private RecyclerView bottomRecycler;

    // ------ 适配器 ------
    IconGridAdapter topAdapter;
    IconGridAdapter bottomAdapter;

    // ------ 状态 ------
    private String initialText;
    /**
     * hint, initialText and listener are set only by the three-argument constructor; with the
     * no-arg constructor they stay null, and bindListeners skips the hint, the prefill and every
     * callback.
     */
    private String hint;
    /**
     * Set separately through setDismissListener and called from onDismiss, before the delayed
     * keyboard hide is posted.
     */
    private DismissListener dismissListener;
    private CommentInputListener listener;
    /**
     * Created with the fragment; onDestroy removes pending callbacks and nulls it, and onResume
     * and onDismiss post only while it is non-null, so no keyboard call is queued after
     * destruction.
     */
    private Handler handler = new Handler();

    // ==================== 公开接口 ====================

    /** 发送输入结果回调 */
    public interface CommentInputListener {
        /**
         * Receives the trimmed text, 1 to 800 characters long, just before the dialog dismisses
         * itself.
         */
        void onSend(String text);
        /**
         * Called after every edit with the full untrimmed content, or an empty string when the
         * field is cleared.
         */
        void onTextChange(String text);
    }

    /** 弹窗关闭回调 */
    public interface DismissListener {
        void onDismiss();
    }

    // ==================== 构造与入口 ====================

    public CommentInputDialog() {
    }

    public CommentInputDialog(String hint, String initialText, CommentInputListener listener) {
        this.listener = listener;
        this.initialText = initialText;
        this.hint = hint;
    }

    /** 获取表情图标数据 */
    private List<IdResultBean> buildEmojiBeans() {
        // Turns each entry of the code-drawable map into a bean whose id is the map key and whose
        // res is the drawable id; the grid order is the map's iteration order.
        List<IdResultBean> result = new ArrayList<>();
        Map<String, Integer> drawables = ImageLoadUtils.getCodeDrawables();
        for (Map.Entry<String, Integer> entry : drawables.entrySet()) {
            IdResultBean bean = new IdResultBean();
            bean.setId(entry.getKey());
            bean.setRes(entry.getValue());
            result.add(bean);
        }
        return result;
    }

    /** 获取另一组图标数据（第二个面板使用） */
    private List<IdResultBean> buildStickerBeans() {
        // Same conversion as buildEmojiBeans but over the favorite-drawable map; these beans fill
        // the second, eight-column grid.
        List<IdResultBean> result = new ArrayList<>();
        Map<String, Integer> drawables = ImageLoadUtils.getFavoriteDrawables();
        for (Map.Entry<String, Integer> entry : drawables.entrySet()) {
            IdResultBean bean = new IdResultBean();
            bean.setId(entry.getKey());
            bean.setRes(entry.getValue());
            result.add(bean);
        }
        return result;
    }

    // ==================== 事件绑定 ====================

    private void bindListeners() {
        // 发送按钮点击
        sendButton.setOnClickListener(v -> {
            // Trimming first means whitespace-only input counts as empty and is ignored; text
            // longer than 800 characters after trimming is silently dropped and the dialog stays
            // open. For example, 801 characters does nothing, while 800 is sent.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) return;
            if (content.length() > 800) return;
            // The keyboard is hidden before the callback and the dismissal, so it does not stay
            // over the host screen.
            AppContext.hideKeyboard(getActivity(), editText);
            if (listener != null)
                listener.onSend(content);
            dialog.dismiss();
        });
        // 设置提示文本
        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);
        // 初始文本填充
        if (!TextUtils.isEmpty(initialText)) {
            // The prefill is set before the TextWatcher is attached below, so the watcher does not
            // fire for it; that is why the send button is switched to its active style by hand
            // here. The cursor is placed at initialText's length.
            editText.setText(TextHelper.insertEmojiIcons(getActivity(), initialText));
            editText.setSelection(initialText.length());
            sendButton.setBackgroundResource(AppContext.getThemeDrawableRes(getContext(), R.attr.theme_m_change_image4));
            sendButton.setTextColor(getResources().getColor(R.color.iv_aIe));
        }
        // 输入框返回键 → 关闭弹窗
        editText.setBackListener(() -> {
            // The edit text's back-key hook hides the keyboard and closes the dialog with one
            // press.
            AppContext.hideKeyboard(getActivity(), editText);
            dialog.dismiss();
        });
        // 输入文字变化 → 更新发送按钮样式
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Empty text gets the inactive send style (image3 background, rv_ahx color) and
                // any other text gets the active one (image4, iv_aIe); the send handler still does
                // its own empty check.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundResource(AppContext.getThemeDrawableRes(getContext(), R.attr.theme_m_change_image3));
                    sendButton.setTextColor(getResources().getColor(R.color.rv_ahx));
                } else {
                    sendButton.setBackgroundResource(AppContext.getThemeDrawableRes(getContext(), R.attr.theme_m_change_image4));
                    sendButton.setTextColor(getResources().getColor(R.color.iv_aIe));
                }
            }
            @Override public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (listener != null)
                    listener.onTextChange(TextUtils.isEmpty(content) ? "" : content);
            }
        });
        // 表情面板切换按钮
        emojiToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reports to the host only when it is an I3n1Activity; with any other host the
                // button just toggles.
                if (getActivity() instanceof I3n1Activity)
                    ((I3n1Activity) getActivity()).reportProgress(111);
                // With the panel open, a tap hides it and brings the keyboard back; otherwise it
                // only calls showPanel.
                if (softInputLayout.isPanelShown()) {
                    softInputLayout.hidePanel();
                    AppContext.showKeyboard(getActivity(), editText);
                } else {
                    softInputLayout.showPanel();
                }
            }
        });
        // 删除按钮 → 模拟退格键
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only an ACTION_DOWN delete event is sent, so the field deletes as if backspace
                // were pressed.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        // 关闭按钮 → 直接关闭弹窗
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closes without hiding the keyboard first; the delayed hide posted in onDismiss takes
            // care of it.
            @Override public void onClick(View v) { dismiss(); }
        });
        // 软键盘开关完成 → 切换表情按钮图标
        softInputLayout.setOnSoftInputChangeListener(new MySoftInputLayout.OnSoftInputChangeListener() {
            @Override public void onSoftInputChanged(boolean openState, int openHeight, int closeHeight) {
                // The toggle icon follows the keyboard state reported by softInputLayout; 346 is
                // also the icon set initially in initViews.
                if (openState) {
                    emojiToggleButton.setMyImageDrawable(346);
                } else {
                    emojiToggleButton.setMyImageDrawable(350);
                }
            }
        });
    }

    // ==================== 界面初始化 ====================

    private void initViews() {
        // This ItemClickListener is installed below as the edit text's only InputFilter, which
        // replaces any filters set by the layout; its limit callback does nothing.
        ItemClickListener editTextFilter = new ItemClickListener(280);
        editTextFilter.setOnLimitListener(new ItemClickListener.OnLimitListener() {
            @Override public void onLimitReached() { }
        });
        if (getActivity() != null) {
            // 根据屏幕方向加载不同布局
            if (getActivity().getResources().getConfiguration().orientation == 2) {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.itemdatabasetopc, null);
            } else {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.hereellipsismgc, null);
            }
            softInputLayout = rootView.findViewById(R.id.rv_akJ4);
            closeButton = rootView.findViewById(R.id.rl_agT8);
            editText = rootView.findViewById(R.id.ll_aCz1);
            sendButton = rootView.findViewById(R.id.rv_aLG9);
            topRecycler = rootView.findViewById(R.id.iv_ajC7);
            bottomRecycler = rootView.findViewById(R.id.fl_aLq4);
            emojiContainer = rootView.findViewById(R.id.rv_akk1);
            deleteButton = rootView.findViewById(R.id.rl_aCx3);
            emojiToggleButton = rootView.findViewById(R.id.iv_aCs1);
            emojiToggleButton.setMyImageDrawable(346);
            editText.setFilters(new InputFilter[] { editTextFilter });
            // The dialog must already exist for this call, which is why onCreateDialog creates it
            // before calling initViews.
            dialog.setContentView(rootView);

            // 表情图标列表
            topAdapter = new IconGridAdapter(getActivity(), buildEmojiBeans(), 0);
            if (getActivity().getResources().getConfiguration().orientation == 2) {
                topRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 14));
            } else {
                topRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 7));
            }
            topRecycler.setAdapter(topAdapter);
            topAdapter.setOnIconClickListener(new IconGridAdapter.OnIconClickListener() {
                @Override
                public void onIconClick(IdResultBean bean, int positionInAll) {
                    // Icon taps are ignored once the field holds more than 795 characters, which
                    // keeps room under the 800-character send limit; for example, at 796
                    // characters nothing is inserted, while at 795 one more icon goes in.
                    if (editText.getText() != null && editText.getText().length() > 795) return;
                    if (getActivity() instanceof I3n1Activity)
                        ((I3n1Activity) getActivity()).reportPosition(110, bean.getId(), "");
                    editText.insertEmoji(bean.getId(), bean.getRes());
                }
            });

            // 第二组图标列表
            bottomAdapter = new IconGridAdapter(getActivity(), buildStickerBeans(), 1);
            // The second grid always uses 8 columns whatever the orientation, and its taps go
            // through the same length check and insertion as the first grid.
            bottomRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 8));
            bottomRecycler.setAdapter(bottomAdapter);
            bottomAdapter.setOnIconClickListener(new IconGridAdapter.OnIconClickListener() {
                @Override
                public void onIconClick(IdResultBean bean, int positionInAll) {
                    if (editText.getText() != null && editText.getText().length() > 795) return;
                    if (getActivity() instanceof I3n1Activity)
                        ((I3n1Activity) getActivity()).reportPosition(110, bean.getId(), "");
                    editText.insertEmoji(bean.getId(), bean.getRes());
                }
            });
        }
        deleteButton.setMyImageDrawable(347);
    }

    /** 配置弹窗窗口：全宽度、底部对齐、键盘自适应 */
    private void configureWindow() {
        // Stretches the window to the full display width and pins it to the bottom;
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens, so the input
        // row stays above it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        wlp.width = dm.widthPixels;
        wlp.gravity = Gravity.BOTTOM;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAttributes(wlp);
        // Focusability is set here so that the delayed showKeyboard from onResume can move focus
        // into the field.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    // ==================== 键盘控制 ====================

    /** 静态方法：显示软键盘 */
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first because showSoftInput acts on the focused view; nothing
            // happens if the input service is unavailable.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /** 隐藏软键盘 */
    public void hideKeyboard() {
        // Uses whatever view has focus in the activity; if there is no activity or no focused
        // view, the resulting NullPointerException is swallowed and nothing is hidden.
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) { }
    }

    // ==================== 生命周期 ====================

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Order matters: initViews needs this dialog for setContentView, configureWindow needs the
        // window and editText, and bindListeners needs every view found by initViews.
        dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        initViews();
        configureWindow();
        bindListeners();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still open and drops the references, so no later callback
        // reaches the listener or the handler.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host's dismiss callback runs first, and then a keyboard hide is scheduled 100 ms
        // later.
        if (dismissListener != null)
            dismissListener.onDismiss();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override public void run() { hideKeyboard(); }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, which pairs with the delayed show in
        // onResume.
        AppContext.hideKeyboard(getActivity(), editText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard 100 ms after every resume, including the first display, so the field
        // is ready for typing when the dialog appears.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override public void run() { showKeyboard(editText); }
            }, 100);
        }
    }

}
