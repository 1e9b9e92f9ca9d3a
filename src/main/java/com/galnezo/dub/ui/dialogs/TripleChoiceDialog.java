/*
 * A full-width, centred dialog offering left, right and close choices, where each side can appear
 * active or inactive. The constructor stores the two texts, the two flags and the listener.
 * findViews binds the widgets, and bindData applies the texts and picks colours and backgrounds
 * from the flags. initListeners routes the three taps to the handle methods. A disabled side
 * ignores taps, the close choice reaches onMiddleClick whenever a listener exists, and each
 * accepted tap calls the listener and then dismisses.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class TripleChoiceDialog extends BaseDialog {

    private ChoiceListener listener;
    private TextView titleView; // 标题
    private TextView closeButton;
    private LinearLayout rightButton;
    private RelativeLayout backgroundLayout;
    private LinearLayout leftButton;
    private TextView leftTitle;
    private TextView leftSubtitle;
    private TextView rightTitle;
    private TextView rightSubtitle;
    /**
     * Set from the constructor's leftLock argument. True makes the left button active and
     * tappable; false greys it out and its taps are ignored.
     */
    boolean leftEnabled;
    boolean rightEnabled;
    private String leftText;
    private String rightText;

    /**
     * onMiddleClick is the close choice, bound to R.id.fl_aas8.
     */
    public interface ChoiceListener {
        void onLeftClick();
        void onRightClick();
        void onMiddleClick();

    }
    /**
     * leftLock and rightLock are stored as enabled flags with the same truth value, not inverted.
     */
    public TripleChoiceDialog(Context context,String leftText, boolean leftLock,String rightText, boolean rightLock, ChoiceListener listener) {
        super(context,R.style.NoBackGroundDialog);
        this.leftEnabled = leftLock;
        this.rightEnabled = rightLock;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;

    }

    @Override
    protected void initListeners() {
        // 右边按钮点击事件
        findViewById(R.id.fl_aGs9).setOnClickListener(v -> handleRightClick());
        // 左边按钮点击事件
        findViewById(R.id.sa_aGr0).setOnClickListener(v -> handleLeftClick());
        // 关闭
        findViewById(R.id.fl_aas8).setOnClickListener(v -> handleMiddleClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        closeButton = findViewById(R.id.fl_aas8);
        backgroundLayout = findViewById(R.id.fl_als6);
        leftButton = findViewById(R.id.sa_aGr0);
        leftTitle = findViewById(R.id.btn_ajb5);
        leftSubtitle = findViewById(R.id.fl_aFe7);
        rightButton = findViewById(R.id.fl_aGs9);
        rightTitle = findViewById(R.id.sp_ajb4);
        rightSubtitle = findViewById(R.id.btn_ala5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.waitruntimecrt;
    }
    @Override
    public void bindData() {
        leftTitle.setText(leftText);
        rightTitle.setText(rightText);
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(944));
        leftSubtitle.setText(ConfigHelper.getInstance().getStringByIndex(967));
        rightSubtitle.setText(ConfigHelper.getInstance().getStringByIndex(949));
        closeButton.setText(AppContext.getString(R.string.CLOSE));
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG alone, rather than
        // adding it to the existing flags.
        closeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backgroundLayout.setBackgroundColor(AppContext.getColor(R.color.iv_alz));
        // An active side gets colour iv_aIe and background softcommandtwc; an inactive side gets
        // btn_ajM and tinypurchasensr. Only the appearance is set here, and the click handlers
        // check the same flags.
        if (leftEnabled){
            leftTitle.setTextColor(context.getResources().getColor(R.color.iv_aIe));
            leftSubtitle.setTextColor(context.getResources().getColor(R.color.iv_aIe));
            leftButton.setBackgroundResource(R.drawable.softcommandtwc);
        } else {
            leftTitle.setTextColor(context.getResources().getColor(R.color.btn_ajM));
            leftSubtitle.setTextColor(context.getResources().getColor(R.color.btn_ajM));
            leftButton.setBackgroundResource(R.drawable.tinypurchasensr);
        }
        if (rightEnabled){
            rightTitle.setTextColor(context.getResources().getColor(R.color.iv_aIe));
            rightSubtitle.setTextColor(context.getResources().getColor(R.color.iv_aIe));
            rightButton.setBackgroundResource(R.drawable.softcommandtwc);
        }else {
            rightTitle.setTextColor(context.getResources().getColor(R.color.btn_ajM));
            rightSubtitle.setTextColor(context.getResources().getColor(R.color.btn_ajM));
            rightButton.setBackgroundResource(R.drawable.tinypurchasensr);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void handleLeftClick() {
        // A tap on a disabled left button does nothing and keeps the dialog open. With no
        // listener, even an enabled tap leaves it open, since dismiss sits inside the null check.
        if (leftEnabled){
            if (listener != null) {
                listener.onLeftClick();
                dismiss();
            }
        }
    }
    public void handleMiddleClick() {
        // The close choice has no enabled flag, so it reaches the listener whenever one is set.
        if (listener != null) {
            listener.onMiddleClick();
            dismiss();
        }
    }
    public void handleRightClick(){
        if (rightEnabled){
            if (listener != null) {
                listener.onRightClick();
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // context is cast to Activity, so this dialog must be built from an Activity. A finishing
        // Activity shows nothing.
        if (((Activity) context).isFinishing()){
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, with height wrapped to the content and centred, applied after
        // super.show.
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
