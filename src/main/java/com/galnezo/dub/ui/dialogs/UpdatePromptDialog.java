package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.StorageUtil;

/**
 * This is the UI dialog of the application update prompt,
 * which is displayed when an update is available for installation.
 */
public class UpdatePromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {
  // The text view used to display the message text
  private TextView titleView;
  // The text view used to display the update title
  private TextView updateView;
  // The text view used to display the update download link
  private TextView linkButton;
  // The text view used to display the cancel button
  private TextView cancelButton;
  // The context used to display the dialog
  private Context hostContext;
  // The update information
  private AppConfigResponse.DataBean.GdNstllBean info;
  // The mode; in mode 1 the cancel button behaviour depends on the update status
  private int mode;

  /**
   * Constructor for the UpdatePromptDialog class.
   *
   * @param context The context used to display the dialog
   * @param bean   The update information
   * @param mode    The mode of the dialog
   */
  public UpdatePromptDialog(Context context, AppConfigResponse.DataBean.GdNstllBean bean, int mode) {
    super(context, R.style.NoBackGroundDialog);
    this.hostContext = context;
    this.info = bean;
    this.mode = mode;
  }

  /**
   * Initialize the listeners for the various views in the dialog.
   */
  @Override
  protected void initListeners() {
    UpdatePromptDialog dialog = this;
    // Set the click listener for the link button
    findViewById(R.id.sa_aEG2).setOnClickListener(view -> dialog.onViewClicked(view));
    // Set the click listener for the cancel button
    findViewById(R.id.iv_aLd5).setOnClickListener(view -> dialog.onViewClicked(view));
  }

  /**
   * Find and initialize the various views used in the dialog.
   */
  @Override
  protected void findViews() {
    // Find the text view used to display the message text
    this.titleView = findViewById(R.id.fl_alu0);
    // Find the text view used to display the update title
    this.updateView = findViewById(R.id.sa_agd3);
    // Find the text view used to display the update download link
    this.linkButton = findViewById(R.id.sa_aEG2);
    // Find the text view used to display the cancel button
    this.cancelButton = findViewById(R.id.iv_aLd5);
  }

  /**
   * Return the resource ID for the dialog layout.
   */
  @Override
  public int getLayoutId() {
    return R.layout.waitreceivebrsh;
  }

  /**
   * Bind the data to the various views in the dialog.
   */
  @Override
  public void bindData() {
    this.titleView.setText(this.info.getText());
    if (TextUtils.isEmpty(this.info.getTitle())) {
      this.updateView.setText(ConfigHelper.getInstance().getStringByIndex(883));
    } else {
      this.updateView.setText(this.info.getTitle());
    }
    if (TextUtils.isEmpty(this.info.getUpdate())) {
      this.linkButton.setText(ConfigHelper.getInstance().getStringByIndex(679));
    } else {
      this.linkButton.setText(this.info.getUpdate());
    }
    if (TextUtils.isEmpty(this.info.getCancel())) {
      this.cancelButton.setText(ConfigHelper.getInstance().getStringByIndex(589));
    } else {
      this.cancelButton.setText(this.info.getCancel());
    }
    if (this.mode == 1) {
      if (this.info.getStatus() == 2) {
        this.titleView.setTextColor(this.hostContext.getResources().getColor(R.color.iv_akg));
      }
    } else {
      this.titleView.setTextColor(this.hostContext.getResources().getColor(R.color.iv_akg));
    }
  }

  /**
   * Called when the dialog is created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(false);
    setOnKeyListener(this);
  }

  /**
   * Callback method for the onViewClicked event.
   *
   * @param view The view that triggered the event
   */
  public void onViewClicked(View view) {
    if (view.getId() == R.id.sa_aEG2) {
      StorageUtil.openUrl(this.hostContext, this.info.getLink());
    } else if (view.getId() == R.id.iv_aLd5) {
      if (this.mode == 1) {
        if (this.info.getStatus() == 2) {
          dismiss();
        } else if (this.hostContext instanceof CollectionActivity) {
          StorageUtil.openUrl(this.hostContext, this.info.getLink());
        }
      } else {
        dismiss();
      }
    }
  }

  /**
   * Called when the dialog is shown.
   */
  @Override
  public void show() {
    if (((Activity) this.context).isFinishing()) {
      return;
    }
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = (DeviceUtils.getScreenWidth(this.context) / 5) * 4;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    window.setGravity(Gravity.CENTER);
  }

  /**
   * Callback method for the onKey event.
   *
   * @param dialog The dialog that triggered the event
   * @param keyCode The key code that triggered the event
   * @param event The key event that triggered the event
   * @return Always true, so every key (including back) is consumed
   */
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return true;
  }
}
