/*
 * Shows a centered confirmation dialog for one named item in one of two text variants chosen by
 * the source tag, and relays the user's choice to a ConfirmListener. The constructor stores the
 * tag, item name, id and screen mode. bindData fills the message, confirm and secondary texts from
 * indexed config strings. show sizes the window and reports a view event, and each of the three
 * clickable views reports an action code with the same tag, id and name before dismissing. The
 * secondary action reaches the listener only while the brand manager reports its brand as enabled.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.TextHelper;

public class ConfirmDialog6 extends BaseDialog {

    /**
     * Callback for the two positive choices; cancel has no callback and only dismisses.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onSecondary();

    }
    private TextView messageText;
    private TextView confirmText;
    private TextView secondaryText;
    private ConfirmListener confirmListener;
    private String itemName;
    private String itemId;
    private int screenMode;
    private String sourceTag;
    /**
     * str becomes the source tag that picks the text variant and is sent with every event, str2
     * the item name shown in the message, str3 the item id, and i the screen mode, where 2 sizes
     * the dialog from screen height.
     */
    public ConfirmDialog6(Context context, String str, String str2, String str3, ConfirmListener confirmListener, int i) {
        super(context, R.style.NoBackGroundDialog);
        this.confirmListener = confirmListener;
        this.itemName = str2;
        this.itemId = str3;
        this.sourceTag = str;
        this.screenMode = i;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_ajO5).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              ConfirmDialog6.this.onConfirmClick();
                                                          }
                                                      }
        );
        // The same view is bound as secondaryText in findViews, so the secondary link is both the
        // label and the click target.
        findViewById(R.id.rv_akr5).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              ConfirmDialog6.this.onSecondaryClick();
                                                          }
                                                      }
        );
        findViewById(R.id.btn_aLu7).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               ConfirmDialog6.this.onCancelClick();
                                                           }
                                                       }
        );
    }

    @Override
    protected void findViews() {
        this.messageText = this.findViewById(R.id.sa_agd3);
        this.confirmText = this.findViewById(R.id.ll_anC7);
        this.secondaryText = this.findViewById(R.id.rv_akr5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rollgrop;
    }

    @Override
    public void bindData() {
        // Only the exact tag "1" takes this branch; null or any other tag uses the second variant.
        if (TextUtils.equals("1", this.sourceTag)) {
            this.messageText.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(767), this.itemName));
            this.confirmText.setText(ConfigHelper.getInstance().getStringByIndex(765));
            // setFlags replaces every paint flag with 8, Paint.UNDERLINE_TEXT_FLAG, which also
            // drops anti-aliasing, so setAntiAlias must follow to restore smooth text.
            this.secondaryText.getPaint().setFlags(8);
            this.secondaryText.getPaint().setAntiAlias(true);
            if (TextUtils.isEmpty(StorageUtil.lastPath)) {
                this.secondaryText.setText(ConfigHelper.getInstance().getStringByIndex(766));
            } else {
                this.secondaryText.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(763), StorageUtil.lastPath));
            }
            if (!AdBrandManager.getInstance().isBrandEnabled()) {
                this.secondaryText.setVisibility(View.INVISIBLE);
            }
        } else {
            this.messageText.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(914), this.itemName));
            this.confirmText.setText(ConfigHelper.getInstance().getStringByIndex(774));
            this.secondaryText.getPaint().setFlags(8);
            this.secondaryText.getPaint().setAntiAlias(true);
            // Here the underlined secondary link shows the cancel label, yet a click still goes
            // through onSecondaryClick and reports code 4, not cancel's 2.
            this.secondaryText.setText(AppContext.getString(R.string.cancel));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void show() {
        // The context must be an Activity, since the cast throws otherwise; a finishing Activity
        // skips both showing and reporting.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is four fifths of the screen height in mode 2 and of the width otherwise; integer
        // division runs first, so a 1082 px height gives 1082 / 5 = 216, times 4 = 864 px.
        if (this.screenMode == 2) {
            lp.width = DeviceUtils.getScreenHeight(this.context) / 5 * 4;
        } else {
            lp.width = DeviceUtils.getScreenWidth(this.context) / 5 * 4;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        EventReporter.reportSourcedDetail(this.sourceTag, this.itemId, this.itemName);
    }

    public void onCancelClick() {
        EventReporter.reportTypeSource(this.sourceTag, this.itemId, this.itemName, "2");
        this.dismiss();
    }

    public void onConfirmClick() {
        // With a null listener the click does nothing at all: no event and no dismiss.
        if (this.confirmListener != null) {
            EventReporter.reportTypeSource(this.sourceTag, this.itemId, this.itemName, "1");
            this.confirmListener.onConfirm();
            this.dismiss();
        }
    }

    public void onSecondaryClick() {
        if (this.confirmListener != null) {
            EventReporter.reportTypeSource(this.sourceTag, this.itemId, this.itemName, "4");
            // The event and dismiss happen whether or not the brand is enabled; only the callback
            // depends on it.
            if (AdBrandManager.getInstance().isBrandEnabled()) {
                this.confirmListener.onSecondary();
            }
            this.dismiss();
        }
    }
}
