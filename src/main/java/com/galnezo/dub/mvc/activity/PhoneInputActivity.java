/*
 * Screen where the user picks a country dialing code, types a phone number and requests a
 * verification code for the combined number. On creation it fetches the country table to preselect
 * the row matching the device locale, and caches it in countryBean so the picker popup can reuse
 * it. The country view's tag holds the chosen dialing code, which sendVerifyCode puts in front of
 * the trimmed number before requestVerifyCode starts the 60-second countdown and posts the
 * request. The phone field's watcher and the countdown timer both change how the send button looks
 * and reacts.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.StringTableResponseBean;
import com.galnezo.dub.mvc.common.ExtendedResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.adapter.PairListAdapter;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneInputActivity extends AaaActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvCountry;
    private EditText etPhone;
    private ImageView ivBack;
    private TextView tvHint;
    private TextView tvSendCode;
    private TextView tvError;
    /**
     * Cached country table. The filter reads each row at indexes 1, 2 and 3, and the display reads
     * indexes 2 and 3, so every row needs at least four entries.
     */
    private StringTableResponseBean countryBean;
    private String presetPhone;
    /**
     * Shared by every opening of the picker popup. It is cleared when the popup opens and again on
     * each search keystroke.
     */
    private List<List<String>> filteredCountries;

    public PhoneInputActivity() {
        filteredCountries = new ArrayList<>();
    }

    private void showCountryPicker() {
        // Uses the table already cached by loadDefaultCountry or an earlier fetch, so the request
        // is only repeated when that cache is missing or empty.
        if (countryBean != null && countryBean.data != null && countryBean.data.size() > 0) {
            displayCountryPopup(countryBean);
        } else {
            RequestApi.postBareRequestEleven(new ResultCallback() {
                @Override
                public void onSuccess(int code, String msg) {
                    ToastUtils.show(msg);
                }

                @Override
                public void onError(int code, String msg) {
                    // The table is parsed from the message passed to onError. If parsing yields
                    // null or no data list, no popup appears.
                    countryBean = JsonUtils.fromJson(msg, StringTableResponseBean.class);
                    if (countryBean != null && countryBean.data != null) {
                        displayCountryPopup(countryBean);
                    }
                }
            });
        }
    }

    private void loadDefaultCountry() {
        RequestApi.postBareRequestEleven(new ResultCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(int code, String msg) {
                countryBean = JsonUtils.fromJson(msg, StringTableResponseBean.class);
                String country = DeviceUtils.getLocaleCountry(AppContext.getContext());
                if (countryBean != null && countryBean.data != null && countryBean.data.size() > 0) {
                    // The loop has no break, so if several rows match the locale the last one
                    // wins. The comparison ignores case, so a locale "gb" matches a row holding
                    // "GB". If no row matches, the tag stays unset and sending does nothing until
                    // a country is picked.
                    for (List<String> entry : countryBean.data) {
                        if (entry.get(2).toLowerCase().equals(country.toLowerCase())) {
                            tvCountry.setText(entry.get(2) + " " + entry.get(3));
                            tvCountry.setTag(entry.get(3));
                        }
                    }
                }
            }
        });
    }

    private void bindListeners() {
        tvCountry.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvError.setVisibility(View.INVISIBLE);
                String phone = etPhone.getText().toString();
                // The button becomes usable at four characters: "123" leaves it unclickable with
                // hint colours, while "1234" makes it clickable with the active colour and
                // background.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 4) {
                    tvSendCode.setClickable(true);
                    tvSendCode.setTextColor(AppContext.getColor(R.color.iv_aIe));
                    tvSendCode.setBackgroundResource(AppContext.getAttrResId(PhoneInputActivity.this, R.attr.theme_m_change_image26));
                } else {
                    tvSendCode.setClickable(false);
                    tvSendCode.setTextColor(AppContext.getAttrColor(PhoneInputActivity.this, R.attr.theme_m_text_color_hint));
                    tvSendCode.setBackgroundResource(AppContext.getAttrResId(PhoneInputActivity.this, R.attr.theme_m_change_image24));
                }
            }
        });
    }


    private void resetSendButton() {
        // Restores the plain label without the "(seconds)" suffix that onTick appends.
        tvSendCode.setText(ConfigHelper.getInstance().getStringByIndex(774));
    }

    private void sendVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            tvError.setText(ConfigHelper.getInstance().getStringByIndex(1052));
        } else {
            tvError.setText("");
            // The tag holds the dialing code set by loadDefaultCountry or the picker, so a tag
            // "+44" and input "1234" request a code for "+441234".
            String country = (String) tvCountry.getTag();
            // With no country chosen the tap is ignored silently, with no error text.
            if (!TextUtils.isEmpty(country)) {
                requestVerifyCode(country + phone);
            }
        }
    }

    private void displayCountryPopup(final StringTableResponseBean data) {
        filteredCountries.clear();
        final View view = LayoutInflater.from(PhoneInputActivity.this).inflate(R.layout.varycertainscond, null);
        final CenteredPopup centeredPopup = new CenteredPopup(view, null);
        final PopupWindow popupWindow = centeredPopup.getPopupWindow();

        RecyclerView list = view.findViewById(R.id.iv_aHm1);
        EditText searchInput = view.findViewById(R.id.ll_aAN7);
        View dialogTitle = view.findViewById(R.id.fl_aBq2);
        MyImageView ivClose = view.findViewById(R.id.rv_aLw8);

        ivClose.setMyImageDrawable(265);
        searchInput.setHint(ConfigHelper.getInstance().getStringByIndex(1065));

        LinearLayoutManager layoutManager = new LinearLayoutManager(PhoneInputActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        final PairListAdapter adapter = new PairListAdapter(PhoneInputActivity.this);
        // The list starts with the full table. The search watcher below swaps it for
        // filteredCountries.
        adapter.setItems(data.data);
        adapter.setOnPairClickListener(new PairListAdapter.OnPairClickListener() {
            @Override
            public void onPairClick(List<String> pair) {
                tvCountry.setText(pair.get(2) + " " + pair.get(3));
                // Stores only the dialing code in the tag, in the same format loadDefaultCountry
                // uses, so sendVerifyCode can prefix it.
                tvCountry.setTag(pair.get(3));
                popupWindow.dismiss();
            }
        });
        list.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filteredCountries.clear();

                String keyword = s.toString().trim();
                // Each row is tested as a case-insensitive prefix match against index 1, then 2,
                // then 3. The else-if chain adds a row at most once even when several fields
                // match.
                if (!TextUtils.isEmpty(keyword)) {
                    for (List<String> entry : data.data) {
                        String name = entry.get(1);
                        String iso = entry.get(2);
                        String code = entry.get(3);
                        int count = keyword.length();
                        // For keyword "fr" a row whose index 1 is "France" matches because
                        // substring(0, 2) lowercases to "fr". A keyword longer than the field
                        // skips that field instead of throwing.
                        if (count <= name.length()
                                && name.substring(0, count).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredCountries.add(entry);
                        } else if (count <= iso.length()
                                && iso.substring(0, count).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredCountries.add(entry);
                        } else if (count < code.length()
                                // the dialing code is matched without its leading character
                                && code.substring(1, count + 1).toLowerCase().equals(keyword.toLowerCase())) {
                            // For a code "+44", keyword "4" compares substring(1, 2) and "44"
                            // compares substring(1, 3). Because count must be strictly less than
                            // the code length, a keyword longer than the code's digits never
                            // matches here.
                            filteredCountries.add(entry);
                        }
                    }
                    adapter.setItems(filteredCountries);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or all-space keyword restores the full table.
                    filteredCountries.clear();
                    adapter.setItems(data.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // A tap that lands on the popup's root view, rather than on a child that handles clicks,
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The empty listener makes the title area handle its own clicks, so taps on it do not
        // reach the root view's dismiss handler.
        dialogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The number is stored as an extra under the same key that onCreate reads it back with.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, PhoneInputActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), phone);
        context.startActivity(intent);
    }

    public void requestVerifyCode(final String phone) {
        showLoading(0);
        // The countdown begins before the request is sent, so it runs whichever callback follows.
        if (codeTimer != null) {
            codeTimer.start();
        }
        // Three outcomes are handled. onSuccess only shows msg as a toast, onError opens the
        // code-entry screen, and onErrorWithData shows msg inline.
        RequestApi.postTypedIntRequest(phone, 1, new ExtendedResultCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                hideLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                tvError.setText("");
                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                // Passes on the full number, dialing code included, exactly as it was sent.
                VerifyCodeActivity.start(PhoneInputActivity.this, phone);
            }

            @Override
            public void onErrorWithData(int code, String msg, String data) {
                hideLoading();
                // The server message replaces the hint text and is made visible in the error
                // colour. The next edit of the phone field hides it again.
                tvError.setText(msg);
                tvError.setTextColor(AppContext.getAttrColor(PhoneInputActivity.this, R.attr.theme_m_color_bg3));
                tvError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs for 60 seconds with a tick each second, keeping the send button disabled and showing
     * the seconds left.
     */
    CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String title = ConfigHelper.getInstance().getStringByIndex(774);
            tvSendCode.setEnabled(false);
            // Integer division truncates, so 45999 ms or 45000 ms both show "(45)".
            tvSendCode.setText(title + "(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // This resets only the enabled flag. The clickable flag set by the phone watcher is
            // separate and stays as it was.
            tvSendCode.setEnabled(true);
            resetSendButton();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.passseamlessbnry;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Finds the views that every other method uses. bindListeners and setupListeners
        // dereference these fields, so this must run first.
        tvTitle = findViewById(R.id.iv_agM9);
        tvCountry = findViewById(R.id.rl_aBm8);
        etPhone = findViewById(R.id.sa_aLx4);
        ivBack = findViewById(R.id.sa_aeZ6);
        tvHint = findViewById(R.id.sa_aiK1);
        tvSendCode = findViewById(R.id.ll_aIB0);
        tvError = findViewById(R.id.ll_aIO9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
        tvTitle.setText(ConfigHelper.getInstance().getStringByIndex(793));
        tvSendCode.setText(ConfigHelper.getInstance().getStringByIndex(774));
        tvHint.setText(ConfigHelper.getInstance().getStringByIndex(1134));
        // The error view first shows a hint in the normal text colour. Typing in the phone field
        // hides it, and send errors later reuse it.
        tvError.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color));
        tvError.setText(ConfigHelper.getInstance().getStringByIndex(1137));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the three views given this listener in bindListeners.
        if (v.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (v.getId() == R.id.rl_aBm8) {
            showCountryPicker();
        } else if (v.getId() == R.id.ll_aIB0) {
            sendVerifyCode();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the number passed by start using the same key.
        presetPhone = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        // Dereferences the view fields, so it relies on initData having already run during
        // super.onCreate.
        bindListeners();
        loadDefaultCountry();
    }
}
