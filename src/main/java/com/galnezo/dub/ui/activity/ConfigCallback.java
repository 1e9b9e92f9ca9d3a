/*
 * Handles the reply to requestConfig for the owning launch screen. A first successful reply only
 * sets configRequested, fetches a remote value, stores it if non-empty and repeats the request; a
 * later successful reply finishes the progress bar, reports, and proceeds through goNext. onError
 * parses the reply body as a ConfigResponseBean, copies its fields into AdBrandManager and stored
 * settings, and ends in goNext and finishProgress whether or not data was present.
 */
package com.galnezo.dub.ui.activity;

import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.HttpHelper;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RemoteConfigUtils;
import com.galnezo.dub.util.StringConstants;

class ConfigCallback implements ResultCallback {
    final Ch1iActivity owner;
    ConfigCallback(final Ch1iActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        if (owner.configRequested) {
            owner.finishProgress();
            EventReporter.reportStatusTypeSource(3, 1, owner.adPosition);
            owner.goNext();
            String baseUrl = HttpHelper.getStoredBaseUrl();
            // Logs the domain of the stored base URL, or the empty value itself when none is
            // stored, together with the status code joined to the body.
            AnalyticsTracker.logReturnEvent(!TextUtils.isEmpty(baseUrl) ? AnalyticsTracker.getDomainName(baseUrl) : baseUrl, statusCode + responseString);

        } else {
            owner.configRequested = true;
            // 取得新值後保存並重新請求
            RemoteConfigUtils.fetchRemoteValue(url -> {
                if (!TextUtils.isEmpty(url)) {
                    ChannelHelper.putString2(StringConstants.encodedText118, url);
                }
                owner.requestConfig();
            });
        }
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        ConfigResponseBean responseBean = JsonUtils.fromJson(errorMessage, ConfigResponseBean.class);
        // Without a parsable body or data, the screen still moves on after logging event 3.
        if (responseBean == null || responseBean.getData() == null) {
            AnalyticsTracker.logIndexedEvent(3, "");
            owner.goNext();
            owner.finishProgress();
            return;
        }

        AnalyticsTracker.logIndexedEvent(1, "");
        ConfigResponseBean.OyunBean config = responseBean.getData();
        AdBrandManager.getInstance().k3 = config.getK3();
        AdBrandManager.getInstance().k4 = config.getK4();
        ChannelHelper.putString2(StringConstants.encodedText177, errorMessage);
        AdBrandManager.getInstance().sword = config.getSword();
        AdBrandManager.getInstance().resolution = config.getResolution();
        // The comparison runs only until a match stores true under this flag; later launches skip
        // it. A match stores "1", while a mismatch stores "3" and reports the reply message.
        boolean goodFlag = ChannelHelper.getBoolean3(owner, StringConstants.encodedText28, false);
        if (!goodFlag) {
            boolean b = config.getResolution().equals(owner.signature);
            String resolution = config.getResolution();
            ChannelHelper.putString3(owner, StringConstants.encodedText32, resolution);
            if (b) {
                EventReporter.reportStatusTypeSource(1, 1, owner.adPosition);
                ChannelHelper.putBoolean3(owner, StringConstants.encodedText28, true);
                ChannelHelper.putString3(owner, StringConstants.encodedText82, "1");
                AdBrandManager.getInstance().setDoneFlag(true);
                PrefUtil.put(owner, StringConstants.encodedText46, true);
                AdBrandManager.getInstance().setDoneFlag(true);
            } else {
                ChannelHelper.putString3(owner, StringConstants.encodedText82, "3");
                EventReporter.reportStatusResult(2, 1, owner.adPosition, responseBean.getMsg());
            }
        }

        // Index 2 is stored when there are more than two entries, and indexes 4 and 5 only when
        // there are more than five: six entries store 2, 4 and 5, while four entries store only 2.
        if (config.getImg2() != null && config.getImg2().size() > 2) {
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText104, (String) config.getImg2().get(2));
            if (config.getImg2().size() > 5) {
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText105, (String) config.getImg2().get(4));
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText106, (String) config.getImg2().get(5));
            }
        }
        if (RequestHelper.isSettingEnabled()) {
            // api1 and dp are stored only when the setting is enabled and each value is non-empty,
            // so an empty value keeps the previous one.
            if (!TextUtils.isEmpty(config.getApi1())) {
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText119, config.getApi1());
            }
            if (!TextUtils.isEmpty(config.getDp())) {
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText120, config.getDp());
            }
        }
        owner.goNext();
        owner.finishProgress();
    }
}
