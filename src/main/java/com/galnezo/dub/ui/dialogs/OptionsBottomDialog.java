/*
 * Presents a menu of four options, either as a bottom sheet (mode 1) or as a right-side panel (any
 * other mode). In the panel form it also hosts a secondary MREC banner ad with its own close
 * control. Each option click calls the matching OptionListener method and then dismiss, which
 * pauses the secondary MREC and calls onCancel, so every dismissal ends with onCancel. The status
 * row depends on whether MovieRecordManager has a history record for itemId. Which option labels
 * show depends on AdBrandManager being enabled and on two stored preference counters.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringUtils;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

public class OptionsBottomDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    /**
     * This must be non-null: the click handlers and dismiss call it with no null check.
     */
    private OptionListener listener;
    private MyImageView imageOne;
    private MyImageView imageTwo;
    private MyImageView imageThree;
    private TextView titleText;
    private TextView descriptionText;
    private TextView subtitleText;
    private TextView statusText;
    private TextView option1Text;
    private TextView option2Text;
    private TextView option3Text;
    private LinearLayout option1Layout;
    private LinearLayout option2Layout;
    private LinearLayout option3Layout;
    private LinearLayout option4Layout;
    private MyImageView statusImage;
    private LinearLayout sheetLayout;
    private int sizeMode;
    private String itemId;
    /**
     * Picks both the layout and the window placement. Mode 1 gives wordvariousrrd at the bottom;
     * anything else gives bellrecursiveformt on the right.
     */
    private int mode;
    private RelativeLayout adContainer;

    private ImageView adCloseButton;
    private Activity activity;

    public OptionsBottomDialog(Context context, OptionListener listener, int mode, int sizeMode, String itemId, boolean scoreVisible) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.sizeMode = sizeMode;
        this.itemId = itemId;
    }

    /**
     * Runs from onCreate and uses the fields filled by findViews, so those must be assigned first.
     * An option tap produces two callbacks in order: the option callback, then onCancel from
     * dismiss.
     */
    private void bindListeners() {
        imageOne.setMyImageDrawable(284);
        imageTwo.setMyImageDrawable(313);
        imageThree.setMyImageDrawable(292);
        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOption2();
                dismiss();
            }
        });
        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOption3();
                dismiss();
            }
        });
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOption1();
                dismiss();
            }
        });
        option4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOption4();
                dismiss();
            }
        });
        // With a history record the row uses drawable 300 and string 648. Without one it uses
        // drawable 273 and string 615.
        if (MovieRecordManager.getInstance().hasHistoryRecord(itemId)) {
            statusImage.setMyImageDrawable(300);
            statusText.setText(StringUtils.getInstance().getStringByIndex(648));
        } else {
            statusImage.setMyImageDrawable(273);
            statusText.setText(StringUtils.getInstance().getStringByIndex(615));
        }
        updateVisibility(AdBrandManager.getInstance().isEnabled());
        // All three option labels share the same string index 256. Only their visibility differs,
        // and updateVisibility decides it.
        option3Text.setText(StringUtils.getInstance().getStringByIndex(256));
        option2Text.setText(StringUtils.getInstance().getStringByIndex(256));
        option1Text.setText(StringUtils.getInstance().getStringByIndex(256));
    }

    /**
     * When showAll is true, all three labels show and option1Layout ends GONE. When it is false,
     * option1Layout stays visible and each label shows only if its counter is at least 3. For
     * example, m142 = 2 hides option3Text while m141 = 3 shows option2Text. Both counters default
     * to 3, so with nothing stored both labels show.
     */
    private void updateVisibility(boolean showAll) {
        option1Layout.setVisibility(View.VISIBLE);

        if (showAll) {
            option1Text.setVisibility(View.VISIBLE);
            option2Text.setVisibility(View.VISIBLE);
            option3Text.setVisibility(View.VISIBLE);
            option1Layout.setVisibility(View.GONE);
        } else {
            option1Layout.setVisibility(View.VISIBLE);

            // PrefUtil.get yields an object that is cast to int. The stored value must therefore
            // be an Integer, or the cast throws.
            int m141 = (int) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText141, 3);
            int m142 = (int) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText142, 3);

            if (m142 < 3) {
                option3Text.setVisibility(View.GONE);
            } else {
                option3Text.setVisibility(View.VISIBLE);
            }
            if (m141 < 3) {
                option2Text.setVisibility(View.GONE);
            } else {
                option2Text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every close path lands here. It pauses the secondary MREC and calls listener.onCancel after
     * the dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BannerAdManager.getInstance().pauseMrecSecondary();
        listener.onCancel();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void findViews() {
        option1Layout = findViewById(R.id.sp_adG2);
        option1Text = findViewById(R.id.sp_aJm4);
        titleText = findViewById(R.id.sp_aaZ3);
        option2Layout = findViewById(R.id.ll_acx6);
        option2Text = findViewById(R.id.sp_afZ8);
        descriptionText = findViewById(R.id.ll_aiB8);
        option3Layout = findViewById(R.id.btn_aBI4);
        option3Text = findViewById(R.id.ll_adf9);
        subtitleText = findViewById(R.id.sa_afG4);
        option4Layout = findViewById(R.id.sa_afM8);
        statusText = findViewById(R.id.ll_ajp3);
        statusImage = findViewById(R.id.fl_aEf1);
        imageOne = findViewById(R.id.fl_aDk8);
        imageThree = findViewById(R.id.sa_aDM8);
        imageTwo = findViewById(R.id.rv_aiA6);
        sheetLayout = findViewById(R.id.sp_aKj0);
        adContainer = findViewById(R.id.rv_and3);
        adCloseButton = findViewById(R.id.rl_aIR2);
    }

    @Override
    public int getLayoutId() {
        if (mode == 1)
            return R.layout.wordvariousrrd;
        else
            return R.layout.bellrecursiveformt;
    }

    /**
     * These are fixed labels. statusText is also set in bindListeners from the history check, so
     * the two writes compete for the final text.
     */
    @Override
    public void bindData() {
        descriptionText.setText(StringUtils.getInstance().getStringByIndex(137));
        subtitleText.setText(StringUtils.getInstance().getStringByIndex(803));
        titleText.setText(StringUtils.getInstance().getStringByIndex(671));
        statusText.setText(StringUtils.getInstance().getStringByIndex(615));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindListeners();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        // The sheet's layout params come from the inflated layout. In mode 1 their height becomes
        // the window height.
        ViewGroup.LayoutParams sheetParams = sheetLayout.getLayoutParams();
        // Mode 1 gives a bottom sheet across the full screen width with an upward animation.
        // Otherwise the window fills the screen, sits right-aligned and slides in from the right.
        if (mode == 1) {
            lp.width = DeviceUtils.getScreenWidth(context);
            lp.height = sheetParams.height;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.buttom_to_up);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.right_to_left);
        }
        // This is the call that applies the width, height and gravity chosen above.
        window.setAttributes(lp);
        if (mode != 1) {
            // In panel mode the sheet takes a third of the screen width. For example, a 1080-pixel
            // screen gives 360 pixels.
            sheetParams.width = DeviceUtils.getScreenWidth(context) / 3;
            sheetLayout.setLayoutParams(sheetParams);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button does not hide the ad directly. It opens a PopupViews dialog
                    // sized to the ad container, and only that dialog's click callback hides the
                    // button and container and pauses the MREC.
                    PopupViews.addSizedDialog(context, adContainer, adContainer.getWidth(), adContainer.getHeight(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adCloseButton.setVisibility(View.GONE);
                            adContainer.setVisibility(View.GONE);
                            BannerAdManager.getInstance().pauseMrecSecondary();
                        }
                    });
                }
            });

            // The cast requires context to be an Activity. The container and close button are
            // revealed only once a load succeeds. A failed load changes nothing, so both keep
            // whatever visibility the layout gave them.
            BannerAdManager.getInstance().showMrecSecondary(adContainer, (Activity) context, new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    if (adCloseButton != null && adContainer != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {

                }
            });

            // If the layout already shows the container, the close button appears at once instead
            // of waiting for onAdLoaded.
            if (adContainer.getVisibility() == View.VISIBLE) {
                adCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        // The cast requires an Activity. Nothing is shown while that Activity is finishing.
        if (((Activity) context).isFinishing())
            return;
        super.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every key keeps Back from closing the menu. Closing goes through an option or
        // dismiss.
        return true;
    }

    public interface OptionListener {
        void onOption3();

        void onOption2();

        void onOption4();

        void onOption1();

        void onCancel();
    }
}
