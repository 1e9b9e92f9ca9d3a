/*
 * Presents sign-in choices in a popup and turns a successful third-party sign-in into a stored app
 * account. Facebook results arrive through FacebookLoginHelper's listener, and Google results
 * through onGoogleSignInResult, which the host must call with the sign-in Intent. Both send the
 * provider profile with postTypedEightParams; a returned LoginBean goes to submitLogin, which
 * fetches the account by uid, saves it, syncs according to msync, runs post-login setup, posts
 * loginEvent and dismisses the popup. The email and phone buttons open YynkActivity with a mode
 * extra, and a fifth button hands the source to IntentNavigator. The source string set by show is
 * attached to analytics events and extras, and layout, size and dimming follow the orientation.
 */
package com.galnezo.dub.ui.popwindow.comment;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.ui.activity.WebViewActivity;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.popwindow.BasePopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FacebookLoginHelper;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.RxBus;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

import com.galnezo.dub.util.AppInitializer;

/**
 * 登录弹窗，支持横竖屏自适应
 */
public class LoginPopWindow extends BasePopup {

  /**
   * Replaced by a fresh GoogleSignInHelper.getInstance result on every Google button tap.
   */
  private GoogleSignInHelper googleHelper;
  private FacebookLoginHelper facebookHelper;

  private MyImageView facebookIcon, googleIcon, emailIcon, phoneIcon;
  private TextView facebookButton, googleButton, emailButton, phoneButton, shareButton;
  private TextView agreementText;
  private TextView titleText;
  View contentView;
  private String source;
  /**
   * Supplied by the host and passed to FacebookLoginHelper in setupViews.
   */
  private CallbackManager callbackManager;
  /**
   * Public, static and not final. It is used both to start Google sign-in and as the request code
   * for the IntentNavigator launch.
   */
  public static int REQUEST_CODE_GOOGLE_SIGN_IN = 101;

  /**
   * setupViews dereferences the button, icon and text fields, so initViews must have assigned them
   * before this line runs.
   */
  public LoginPopWindow(FragmentActivity activity, CallbackManager callbackManager) {
    super(activity);
    this.callbackManager = callbackManager;
    setupViews();
  }

  public interface LoginListener {
    void onConfirm();

    void onCancel();
  }


  /**
   * The second login step. A loading dialog stays up until either callback dismisses it. The
   * account is fetched by the uid from the first step, and in onSuccess a code of -2 shows a toast
   * while other codes only close the dialog.
   */
  private void submitLogin(LoginBean responseBean,String logType) {
    LoadingDialog loadingDialog = new LoadingDialog(activity);
    loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
    loadingDialog.show();
    LoginBean.DataBean dataBean = responseBean.data;
    String uid = dataBean.uid;
    String fav_plid = dataBean.fav_plid;
    RequestApi.postSingleParamTwo(uid,
            new ResultCallback() {
              @Override
              public void onSuccess(int code, String msg) {
                dismissLoading(loadingDialog);
                if (code == -2) {
                  ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
              }

              @Override
              public void onError(int code, String msg) {
                dismissLoading(loadingDialog);
                // When data is present, logType is stored on the account and both beans are saved.
                // msync "0" uploads play records, "1" refreshes settings, and any other value does
                // neither. Post-login setup, the login event and dismissal follow in that order. A
                // null account only shows a toast.
                AccountResponseBean accountResponse = JsonUtils.fromJson(msg, AccountResponseBean.class);
                AccountBean account = accountResponse.data;
                if (account != null) {
                  // 登录成功，保存用户信息
                  account.logtype = logType;
                  AccountHelper.saveAccount(responseBean, account);
                  if (TextUtils.equals(account.msync, "0")) {
                    AccountHelper.uploadPlayRecords();
                  } else if (TextUtils.equals(account.msync, "1")) {
                    AccountHelper.refreshSettings();
                  }
                  AppInitializer.initAfterLogin();
                  RxBus.getInstance().post(ApiConstants.loginEvent);
                  dismiss();
                } else {
                  ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
              }
            });
  }

  private void setupViews() {
    // Icons and labels come from ConfigHelper by index, so the text depends on the loaded
    // configuration.
    facebookIcon.setMyImageDrawable(341);
    googleIcon.setMyImageDrawable(344);
    emailIcon.setMyImageDrawable(345);
    phoneIcon.setMyImageDrawable(340);
    titleText.setText(ConfigHelper.getInstance().getStringByIndex(1312));
    facebookButton.setText(ConfigHelper.getInstance().getStringByIndex(1235));
    googleButton.setText(ConfigHelper.getInstance().getStringByIndex(878));
    emailButton.setText(ConfigHelper.getInstance().getStringByIndex(1225));
    phoneButton.setText(ConfigHelper.getInstance().getStringByIndex(1245));
    shareButton.setText(ConfigHelper.getInstance().getStringByIndex(1231));

    googleHelper = GoogleSignInHelper.getInstance(activity);
    facebookHelper = new FacebookLoginHelper(activity, callbackManager);
    // Each Facebook outcome is reported with EventReporter, result "2" for the two error callbacks
    // and "1" for success. Errors are also shown as toasts.
    facebookHelper.setListener(new FacebookLoginHelper.LoginListener() {
      @Override
      public void onLoginError(FacebookException error) {
        EventReporter.reportResult("2", "2", error.getMessage());
        ToastUtils.show(error.getMessage());
      }

      @Override
      public void onMeError(JSONObject json, GraphResponse response) {
        EventReporter.reportResult("2", "2", response.toString());
        String error = response.toString();
        ToastUtils.show(error);
      }

      @Override
      public void onMeSuccess(JSONObject json, GraphResponse response) {
        EventReporter.reportResult("2", "1", "");
        // 用户登录成功，json包含用户信息
        String fbUserId = json.optString("");
        String fbUserName = json.optString("name");
        String fbUserEmail = json.optString(ConfigHelper.decryptAesEcb("", ""));
        String fbUserAvatar = ConfigHelper.decryptAesEcb("", "") + fbUserId + ConfigHelper.decryptAesEcb("", "");
        loginWithFacebook(fbUserId, fbUserName, fbUserAvatar, fbUserEmail);
      }
    });

    //同意服务隐私协议
    String By = ConfigHelper.getInstance().getStringByIndex(694);
    String privacyPolicy = ConfigHelper.getInstance().getStringByIndex(693);
    String and = ConfigHelper.getInstance().getStringByIndex(692);
    String yfwxy = ConfigHelper.getInstance().getStringByIndex(691);
    String hdl = ConfigHelper.getInstance().getStringByIndex(690);
    // The agreement line is built by appending pieces in order: a plain prefix, the first
    // clickable span, a plain conjunction, the second span, and an optional suffix.
    agreementText.setText(By + " ");
    SpannableString spannableString1 = new SpannableString(privacyPolicy);
    // Each span covers its whole string. A tap opens WebViewActivity with the span's address, and
    // updateDrawState recolors the link text after the default link styling is applied.
    spannableString1.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://app.example/privacypolicy");
        activity.startActivity(intent);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
      }
    }, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    agreementText.append(spannableString1);
    agreementText.append(" " + and + " ");

    SpannableString spannableString2 = new SpannableString(yfwxy);
    spannableString2.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://app.example/terms");
        activity.startActivity(intent);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
      }
    }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    agreementText.append(spannableString2);

    String countryCode = ConfigHelper.getInstance().getStringByIndex(633);
    // The extra suffix is appended only when the configured country code matches, ignoring case,
    // the value decrypted here.
    if (ConfigHelper.decryptAesEcb("", "").equalsIgnoreCase(countryCode)) {
      agreementText.append(" " + hdl);
    }
    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Sends provider type 1 with the Google email in two fields, the Google id, the photo URL and
   * the display name. Because "" + null yields "null", a missing photo URL is sent as the text
   * "null".
   */
  private void loginWithGoogle(GoogleSignInAccount account) {
    LoadingDialog loadingDialog = new LoadingDialog(activity);
    loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
    loadingDialog.show();
    RequestApi.postTypedEightParams(
            2,
            account.getEmail(),
            account.getEmail(),
            "",
            1,
            account.getId(),
            "" + account.getPhotoUrl(),
            account.getDisplayName(),
            new ResultCallback() {
              @Override
              public void onSuccess(int code, String msg) {
                dismissLoading(loadingDialog);
                if (code == -2) {
                  ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
              }

              @Override
              public void onError(int code, String msg) {
                dismissLoading(loadingDialog);
                // A LoginBean with data moves on to submitLogin with logType "1"; null data shows
                // a toast and stops there.
                LoginBean loginResult = JsonUtils.fromJson(msg, LoginBean.class);
                LoginBean.DataBean accountInfo = loginResult.data;
                if (accountInfo != null) {
                  // 登录成功，保存用户信息
                  submitLogin(loginResult,"1");
                } else {
                  ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
              }
            });

  }


  /**
   * Like loginWithGoogle, but sends provider type 2 and fills only the first email field, leaving
   * the second empty.
   */
  private void loginWithFacebook(String fbUserId, String fbUserName, String fbUserAvatar, String fbUserEmail) {
    LoadingDialog loadingDialog = new LoadingDialog(activity);
    loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
    loadingDialog.show();
    RequestApi.postTypedEightParams(
            2,
            fbUserEmail,
            "",
            "",
            2,
            fbUserId,
            fbUserAvatar,
            fbUserName,
            new ResultCallback() {
              @Override
              public void onSuccess(int code, String msg) {
                dismissLoading(loadingDialog);
                if (code == -2) {
                  ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
              }

              @Override
              public void onError(int code, String msg) {
                dismissLoading(loadingDialog);
                LoginBean loginResult = JsonUtils.fromJson(msg, LoginBean.class);
                LoginBean.DataBean accountInfo = loginResult.data;
                if (accountInfo != null) {
                  // 登录成功，保存用户信息
                  submitLogin(loginResult,"1");
                } else {
                  ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
              }
            });

  }


  protected void dismissLoading(LoadingDialog loadingDialog) {
    // Safe to call twice or with null, since only a dialog that is still showing is dismissed.
    if (null != loadingDialog && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Every branch except close first reports the tap with the current source and a per-button code,
   * then acts.
   */
  public void onClick7(View v) {
    if (v.getId() == R.id.btn_aLu7) {
      dismiss();
    } else if (v.getId() == R.id.rv_ahk4) { // Facebook 登录
      EventReporter.reportResultSource(source, 8, "1", "", "");

      if (null != facebookHelper) {
        facebookHelper.logIn();
      }
    } else if (v.getId() == R.id.btn_afk7) { // Google 登录
      EventReporter.reportResultSource(source, 7, "1", "", "");

      // An existing Google session is signed out first. Both paths then fetch the helper again and
      // call startSignIn with REQUEST_CODE_GOOGLE_SIGN_IN, so the result must come back through
      // onGoogleSignInResult.
      if (googleHelper.isSignedIn()) {
        googleHelper.signOut();
        googleHelper = GoogleSignInHelper.getInstance(activity);
        if (null != googleHelper) {
          googleHelper.startSignIn(REQUEST_CODE_GOOGLE_SIGN_IN);
        }
      } else {
        googleHelper = GoogleSignInHelper.getInstance(activity);
        if (null != googleHelper) {
          googleHelper.startSignIn(REQUEST_CODE_GOOGLE_SIGN_IN);
        }
      }
    } else if (v.getId() == R.id.iv_aKb1) { // 邮箱登录
      EventReporter.reportResultSource(source, 11, "1", "", "");
      // The email and phone branches open the same activity and differ only in the mode extra, "1"
      // or "2", stored under the decrypted key.
      Intent intent = new Intent(activity, YynkActivity.class);
      intent.putExtra("source", source);
      intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "1");
      activity.startActivity(intent);
    } else if (v.getId() == R.id.rv_abU0) { // 手机登录
      EventReporter.reportResultSource(source, 12, "1", "", "");
      Intent intent = new Intent(activity, YynkActivity.class);
      intent.putExtra("source", source);
      intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "2");
      activity.startActivity(intent);
    } else if (v.getId() == R.id.sp_aag8) { // 分享
      IntentNavigator.launchSourceForResult(activity, source,REQUEST_CODE_GOOGLE_SIGN_IN);
    }
  }

  public void onGoogleSignInResult(Intent signInIntent) {
    // Google 登录结果
    GoogleSignInAccount account = googleHelper.getAccountFromIntent(signInIntent);
    if (null != account) {
      try {
        loginWithGoogle(account);
        EventReporter.reportResult("1", "1", "");
      } catch (Exception e) {
        EventReporter.reportResult("1", "2", e.getMessage());
        ToastUtils.show(e.getMessage());
      }
    }
  }

 /**
  * Does nothing when the activity is gone or finishing. source is stored before the event is
  * reported, so onClick7 and the extras use the same value.
  */
 public void show(String loginSource) {
       if (activity == null || activity.isFinishing()) {
         return;
       }
       source = loginSource;
       EventReporter.reportSourceType(source, "1"); //登录操作
       int orientation = activity.getResources().getConfiguration().orientation;
       // Positioned as in the comment popup: in landscape the x offset is 3/5 of the screen width,
       // and in portrait the popup anchors to the host's anchorLayout when the host is
       // I3n1Activity.
       if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // 横屏显示在右侧
        int leftWidth = DisplayUtils.getScreenWidth(activity) / 5;
        showAtLocation(contentView, Gravity.BOTTOM, leftWidth * 3, 0);
      } else {
        if (activity instanceof I3n1Activity) {
          showAtLocation(((I3n1Activity) activity).anchorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
          showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
      }
  }

  /**
   * All five option buttons and the close button route to onClick7. Only the close button is
   * null-checked; the five buttons must exist in both layouts.
   */
  @Override
  protected void bindEvents() {
    // 关闭按钮
    View closeBtn = contentView.findViewById(R.id.btn_aLu7);
    if (closeBtn != null) {
      closeBtn.setOnClickListener(this::onClick7);
    }

    facebookButton.setOnClickListener(this::onClick7);
    googleButton.setOnClickListener(this::onClick7);
    emailButton.setOnClickListener(this::onClick7);
    phoneButton.setOnClickListener(this::onClick7);
    shareButton.setOnClickListener(this::onClick7);
  }

  @Override
  protected View createContentView() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏显示在右侧
      contentView = LayoutInflater.from(activity).inflate(R.layout.lossexplicitmodl, null, false);
    } else {
      // 竖屏显示在底部
      contentView = LayoutInflater.from(activity).inflate(R.layout.hanginhibitmlt, null, false);
    }
    return contentView;
  }

  @Override
  protected void initViews(View contentView) {
    facebookButton = contentView.findViewById(R.id.rv_ahk4);
    googleButton = contentView.findViewById(R.id.btn_afk7);
    emailButton = contentView.findViewById(R.id.iv_aKb1);
    phoneButton = contentView.findViewById(R.id.rv_abU0);
    shareButton = contentView.findViewById(R.id.sp_aag8);
    agreementText = contentView.findViewById(R.id.sa_akB6);
    titleText = contentView.findViewById(R.id.sa_agd3);
    // The icons are MyImageView, and setupViews sets their images by index through
    // setMyImageDrawable.
    facebookIcon = contentView.findViewById(R.id.sp_aAy9);
    googleIcon = contentView.findViewById(R.id.fl_aAE5);
    emailIcon = contentView.findViewById(R.id.btn_aFa4);
    phoneIcon =  contentView.findViewById(R.id.rv_adR1);
  }

  @Override
  protected int getContentWidth() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏模式：使用屏幕宽度的2/5
      return DisplayUtils.getScreenWidth(activity) / 5 * 2;
    } else {
      // 竖屏模式：使用屏幕宽度
      return DeviceUtils.getScreenWidth(activity);
    }
  }

  @Override
  protected int getContentHeight() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏模式：匹配父容器高度
      return ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      // 竖屏模式：使用包裹内容
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
  }


  @Override
  protected boolean needsOverlay() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏模式，背景需要有点半透明的效果
      return true;
    } else {
      return false;
    }
  }
}
