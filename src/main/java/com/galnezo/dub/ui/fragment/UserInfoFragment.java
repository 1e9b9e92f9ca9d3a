/*
 * Shows and edits the signed-in user's profile. populateUserInfo fills the views from
 * AccountHelper's current account and registers this fragment as the click handler for the rows.
 * onClick opens a dialog for each row, and an accepted edit updates the view plus the matching
 * gender, birthday or phone field before calling scheduleProfileSave. That save runs 200 ms later
 * on a main-thread Handler and sends all fields together through uploadUserInfo. A response with
 * data triggers fetchUserInfo, which stores the reloaded account and posts a user-updated event on
 * RxBus. Avatar editing chains activity results: the camera or gallery result goes to cropImage,
 * and the crop result is saved to a file and posted on RxBus.
 */
package com.galnezo.dub.ui.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.ChoiceDialog2;
import com.galnezo.dub.ui.dialogs.ConfirmDialog4;
import com.galnezo.dub.ui.dialogs.HintDialog;
import com.galnezo.dub.ui.dialogs.InputDialog;
import com.galnezo.dub.ui.dialogs.ValidatedInputDialog;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FileProviderUtils;
import com.galnezo.dub.util.FileUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.view.CircleImageView;

import com.galnezo.dub.data.event.ApiCallback;
import com.galnezo.dub.data.event.EventMessage;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These codes are used both for activity results and for permission requests. REQUEST_PICK
     * also tags the camera permission request, and REQUEST_CAMERA tags the gallery permission
     * request.
     */
    public static final int REQUEST_PICK = 2;  //从相册选取请求
    public static final int REQUEST_CROP = 3;  //裁剪请求
    public static final int REQUEST_CAMERA = 4; //相机拍照请求
    private Uri photoUri;//原图保存的uri
    private File photoFile;//原图保存的file
    /**
     * Holds "1" or "2" when set from the gender dialog. populateUserInfo replaces it with whatever
     * the stored account holds.
     */
    private String gender = "1";
    private String avatarUrl = "";
    private String birthday = "";
    private String phone = "";
    /**
     * Stays 0 until a crop result arrives, then becomes 1. It is sent with every save after that.
     */
    private int avatarUpdated = 0;
    private AccountBean currentUser;
    /**
     * Bound to the main looper so the delayed save runs on the UI thread, where it reads the
     * TextViews.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout nicknameLayout;  // 昵称
    private LinearLayout genderLayout;  // 性别
    private LinearLayout phoneLayout;  // 手机号
    private LinearLayout birthLayout;  // 出生
    private CircleImageView avatarView;  // 用户头像
    private TextView birthText;  // 出生
    private TextView genderText;  // 性别
    private TextView nicknameText;  // 昵称
    private TextView emailText;  // 邮箱
    private TextView exitButton;
    private TextView logoutButton;
    private TextView phoneText;  // 手机号
    private TextView nicknameLabel;
    private TextView avatarLabel;
    private TextView birthLabel;
    private TextView emailLabel;
    private TextView phoneLabel;
    private TextView accountLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.lastrepresentssst;
    }

    @Override
    protected void onBindView(View view) {
    }

    @Override
    protected void initViews(View view) {
        nicknameLayout = view.findViewById(R.id.ll_abr4);
        genderLayout = view.findViewById(R.id.ll_aJR7);
        phoneLayout = view.findViewById(R.id.rv_ant1);
        birthLayout = view.findViewById(R.id.sp_alR5);
        avatarView = view.findViewById(R.id.rv_agz7);
        birthText = view.findViewById(R.id.iv_alm9);
        genderText = view.findViewById(R.id.iv_aiF6);
        nicknameText = view.findViewById(R.id.sa_aIf7);
        emailText = view.findViewById(R.id.sp_aDZ8);
        exitButton = view.findViewById(R.id.btn_adF7);
        logoutButton = view.findViewById(R.id.ll_adM4);
        phoneText = view.findViewById(R.id.iv_aaG8);
        nicknameLabel = view.findViewById(R.id.sa_aBn5);
        avatarLabel = view.findViewById(R.id.iv_abb7);
        birthLabel = view.findViewById(R.id.iv_aLt8);
        emailLabel = view.findViewById(R.id.ll_aen7);
        phoneLabel = view.findViewById(R.id.sp_anu1);
        accountLabel = view.findViewById(R.id.fl_aEF7);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTexts() {
        nicknameLabel.setText(ConfigHelper.getInstance().getStringByIndex(596));
        logoutButton.setText(ConfigHelper.getInstance().getStringByIndex(333));
        exitButton.setText(ConfigHelper.getInstance().getStringByIndex(497));
        avatarLabel.setText(ConfigHelper.getInstance().getStringByIndex(793));
        birthLabel.setText(ConfigHelper.getInstance().getStringByIndex(305));
        emailLabel.setText(ConfigHelper.getInstance().getStringByIndex(227));
        phoneLabel.setText(ConfigHelper.getInstance().getStringByIndex(553));
        accountLabel.setText(ConfigHelper.getInstance().getStringByIndex(409));
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    private void reportClick(int position) {
        // onClick passes codes 1 to 6, one per row.
        EventReporter.reportCode(position);
    }

    public void cropImage(Uri photoUri) {
        // The action, MIME type and extra keys all come from decryptAesEcb. The values passed are
        // a string "true", two 1s, two 100s and a boolean true. The result comes back under
        // REQUEST_CROP.
        Intent intent = new Intent(ConfigHelper.decryptAesEcb("", ""));
        intent.setDataAndType(photoUri, ConfigHelper.decryptAesEcb("", ""));
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "true");
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), 100);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), 100);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventReporter.reportSimple();
        populateUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; each branch proceeds on the request code and the presence of
        // data.
        switch (requestCode) {
            case REQUEST_PICK:
                // A null result intent means there is no picked image, so no crop is started.
                if (null != data) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The cropped image is read from the "data" extra. The file name is the
                        // current millis plus a config suffix, so each crop gets a new name; for
                        // example, millis 1234 gives "1234" followed by that suffix.
                        Bitmap avatar = bundle.getParcelable("data");
                        long timeStamp = new Date().getTime();
                        String timeMillis = String.valueOf(timeStamp);
                        avatarUrl = FileUtil.saveBitmap(getActivity(),
                                timeMillis + ConfigHelper.decryptAesEcb("", ""), avatar);
                        avatarView.setImageBitmap(avatar);
                        // No save is scheduled here; the new avatarUrl and the flag go out with
                        // the next profile edit that calls scheduleProfileSave.
                        avatarUpdated = 1;

                        // Posting the bitmap lets other RxBus subscribers refresh the avatar
                        // before any upload happens.
                        EventMessage message = new EventMessage(ApiConstants.EVENT_USER_UPDATED, avatar);
                        RxBus.getInstance().post(message);
                    }
                }
                break;
            case REQUEST_CAMERA:
                //用相机返回的uri
                Uri uri = Uri.fromFile(photoFile);

                //开始对图片进行裁剪处理
                cropImage(uri);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // In the choice dialog, confirm means take a photo and cancel means pick from the gallery.
        if (view.getId() == R.id.btn_aJT3) {
            reportClick(1);
            ChoiceDialog2 dialog = new ChoiceDialog2(getActivity());
            dialog.setListener(new ChoiceDialog2.ChoiceListener() {
                @Override
                public void onConfirm() {
                    //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The camera request goes out under REQUEST_PICK;
                        // onRequestPermissionsResult maps that code back to openCamera.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PICK);
                        return;
                    }
                    openCamera();
                }

                @Override
                public void onCancel() {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The gallery request goes out under REQUEST_CAMERA, which
                        // onRequestPermissionsResult maps to openGallery.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                        return;
                    }
                    openGallery();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.ll_abr4) {
            reportClick(2);
            InputDialog dialog = new InputDialog(getActivity());
            dialog.setInitialText(nicknameText.getText().toString());
            dialog.setListener(new InputDialog.Listener() {
                @Override
                public void onConfirm(String content) {
                    // An empty entry is ignored. The nickname has no field of its own; the save
                    // reads it back from the TextView.
                    if (!content.isEmpty()) {
                        nicknameText.setText(content);
                        scheduleProfileSave();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.ll_aJR7) {
            reportClick(4);
            ConfirmDialog4 dialog = new ConfirmDialog4(getActivity());
            // The dialog receives the current gender. Confirm stores "2" with label 374, and
            // cancel stores "1" with label 454, the same pairs populateUserInfo uses.
            dialog.setType(gender);
            dialog.setCallback(new ConfirmDialog4.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    gender = "2";
                    genderText.setText(ConfigHelper.getInstance().getStringByIndex(374));
                    scheduleProfileSave();
                }

                @Override
                public void onCancel() {
                    gender = "1";
                    genderText.setText(ConfigHelper.getInstance().getStringByIndex(454));
                    scheduleProfileSave();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.sp_alR5) {
            reportClick(3);
            // The picker opens on today's date, not on the stored birthday.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // Builds year-month-day with two-digit padding. The picker's month is
                    // zero-based, so +1 is applied; for example, month 2 and day 5 become "03" and
                    // "05".
                    birthday = "" + year + "-"
                            + ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
                            + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth);
                    birthText.setText(birthday);
                    scheduleProfileSave();
                }
            }, year, month, day);
            dialog.show();
        } else if (view.getId() == R.id.btn_adF7) {
            reportClick(5);
            // Launches the screen for source "4", then closes the current activity.
            IntentNavigator.launchSource(getActivity(), "4");
            getActivity().finish();
        } else if (view.getId() == R.id.ll_adM4) {
            reportClick(6);
            HintDialog dialog = new HintDialog(getActivity());
            dialog.setListener(new HintDialog.ResultListener() {
                // Any result code from the hint dialog logs out and closes the activity.
                @Override
                public void onResult(int code, Object body) {
                    AccountHelper.logout(true);
                    getActivity().finish();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.rv_ant1) {
            // The phone number is kept in the field and in the view, so the save sends the edited
            // value.
            ValidatedInputDialog dialog = new ValidatedInputDialog(mContext);
            dialog.setInitialText(phone);
            dialog.setListener(new ValidatedInputDialog.Listener() {
                @Override
                public void onConfirm(String content) {
                    if (!content.isEmpty()) {
                        phoneText.setText(content);
                        phone = content;
                        scheduleProfileSave();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        //实例化intent,指向系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a "photo" folder under the download path and the package name. mkdirs also
        // creates any missing parent folders.
        File photoDir = new File(StorageUtil.getApkDownloadPath() + File.separator
                + App.getAppContext().getPackageName() + File.separator + "photo" + File.separator);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name is the same on every capture, so a new photo takes the place of the previous
        // file.
        photoFile = new File(photoDir, ConfigHelper.decryptAesEcb("", ""));
        photoUri = FileProviderUtils.getUri(getActivity(), photoFile);
        //设置intent的图片存放路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //启动intent,打开相机拍照
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        //跳转到系统相册，用于选取相册图片
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        //相册Uri
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //文件类型
        //启动intent，打开相册
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 延迟200ms后保存用户资料
     */
    private void scheduleProfileSave() {
        // Each edit posts its own runnable. Every one that runs sends the values current at run
        // time, so several edits within 200 ms each upload the latest state.
        handler.postDelayed(() -> {
            if (nicknameText != null && birthText != null && AccountHelper.hasAccount()) {
                // The preference value read here is sent as the userId argument of uploadUserInfo.
                String token = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText59, "");
                uploadUserInfo(nicknameText.getText().toString(), gender, birthday, token, avatarUrl, avatarUpdated, phone);
            }
        }, 200L);
    }

    /**
     * 填充用户信息
     */
    private void populateUserInfo() {
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        // If no account is stored, the fields keep their defaults: gender "1" and empty strings.
        currentUser = AccountHelper.getCurrentAccount();

        if (currentUser != null) {
            BitmapLoader.loadUrlNoFade(getActivity(), avatarView, currentUser.user_face, R.drawable.wordoperatehyphn);
            nicknameText.setText(currentUser.user_name);
            if (TextUtils.equals(currentUser.user_gender, "2")) {
                genderText.setText(ConfigHelper.getInstance().getStringByIndex(374));
            } else if (TextUtils.equals(currentUser.user_gender, "1")) {
                genderText.setText(ConfigHelper.getInstance().getStringByIndex(454));
            } else {
                genderText.setText("");
            }
            // The account's gender is copied as-is, so a value other than "1" or "2" leaves the
            // label blank but is still sent on save.
            gender = currentUser.user_gender;
            phone = currentUser.phone;
            birthText.setText(currentUser.user_birth);
            emailText.setText(currentUser.email);
            phoneText.setText(currentUser.phone);
            birthday = currentUser.user_birth;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued runnables stops a delayed save from touching views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);  // 清理所有待处理消息
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 相机权限以请求码2申请，相册权限以请求码4申请
        switch (requestCode) {
            case REQUEST_PICK:
                openCamera();
                break;
            case REQUEST_CAMERA:
                openGallery();
                break;
            default:
                break;
        }
    }

    /**
     * 上传用户信息
     */
    private void uploadUserInfo(String nickname, String gender, String birthday, String userId, String avatarUrl, int avatarUploaded, String phone) {
        // All profile fields go out in one request. On failure, the throwable's message is shown
        // as a toast; a response with non-null data triggers a reload of the account.
        RequestHelper.submitReport(nickname, gender, birthday, userId, avatarUrl, avatarUploaded, phone, new ApiCallback<FeedbackResultBean>() {
            @Override
            public void onFailure(Call<FeedbackResultBean> call, Throwable throwable) {
                com.galnezo.dub.util.ToastUtils.showToast(getActivity(), throwable.getMessage());
            }

            @Override
            public void onResponse(Call<FeedbackResultBean> call, Response<FeedbackResultBean> response) {
                if (response.body() != null && response.body().data != null) {
                    fetchUserInfo();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // The same preference value used as the upload's userId identifies the account to reload.
        String userId = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText59, "");
        RequestApi.postSingleParamTwo(userId, new ResultCallback() {
            @Override
            public void onSuccess(int stateCode, String json) {
                // State code -2 shows config string 334.
                if (stateCode == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int stateCode, String json) {
                // Parses the JSON into AccountResponseBean and keeps its data. If that data is
                // null, a config message is shown instead of saving.
                AccountBean aboutUsBean = JsonUtils.fromJson(json, AccountResponseBean.class).data;
                if (aboutUsBean != null) {
                    AccountBean account = AccountHelper.getCurrentAccount();
                    LoginBean userProfileBean = new LoginBean();
                    // The login identifiers are copied from the stored account so saveAccount
                    // keeps them, and uid is the preference value read above. With no stored
                    // account, the LoginBean is saved with its data left unset.
                    if (account != null) {
                        LoginBean.DataBean data = new LoginBean.DataBean();
                        data.uid = userId;
                        data.fid = account.fid;
                        data.master = account.master;
                        data.val = account.val;
                        data.pid = account.pid;
                        userProfileBean.data = data;
                    }
                    AccountHelper.saveAccount(userProfileBean, aboutUsBean);

                    // Other subscribers receive the reloaded account through this event.
                    EventMessage message = new EventMessage(ApiConstants.EVENT_USER_UPDATED, aboutUsBean);
                    RxBus.getInstance().post(message);
                } else {
                    ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
            }
        });
    }
}
