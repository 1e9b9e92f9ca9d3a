/*
 * Sends Firebase Analytics events for returns, indexed actions, ad impressions and subscription
 * purchases, and offers small URL and timestamp helpers. Event names and most parameter keys and
 * values come from ConfigHelper.decryptAesEcb at call time. trackSubscription drives the purchase
 * path: it matches a product id to a plan, logs a one-time purchase if the subscription started
 * today, then compares elapsed time with the periods already reported and logs a renewal with an
 * updated count. Counters and the first-purchase flag persist through ChannelHelper, so reporting
 * carries over between runs.
 */
package com.galnezo.dub.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.SubscriptionResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class AnalyticsTracker {

    // 记录返回事件
    public static void logReturnEvent(String action, String adId) {
        // Any failure, including a Firebase or decryption error, is swallowed so the caller never
        // sees it.
        try {
            String eventName = "return_" + action;
            Bundle params = new Bundle();
            params.putString(ConfigHelper.decryptAesEcb("", ""), AppUtils.getCurrentProtocol(App.getInstance()));
            params.putString(ConfigHelper.decryptAesEcb("", ""), adId);
            FirebaseAnalytics.getInstance(App.getInstance()).logEvent(eventName, params);
        } catch (Exception ignored) {
        }
    }

    public static String getDomainName(String url) {
        try {
            String host = url.replace("http://", "")
                    .replace("https://", "");
            int slashIndex = host.indexOf("/");
            if (slashIndex != -1) {
                host = host.substring(0, slashIndex);
            }
            String[] domainParts = host.split("\\.");
            if (domainParts.length >= 3) {
                host = domainParts[domainParts.length - 2];
            }
            return host;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns the input unchanged; a null url throws in replace and so comes
            // back as null.
            return url;
        }
    }

    public static void logIndexedEvent(int index, String adId) {
        try {
            // The event name is a configured prefix followed by the index, so index 3 appends "3".
            String eventName = ConfigHelper.decryptAesEcb("", "") + index;
            Bundle params = new Bundle();
            params.putString(ConfigHelper.decryptAesEcb("", ""), AppUtils.getCurrentProtocol(App.getInstance()));
            params.putString(ConfigHelper.decryptAesEcb("", ""), adId);
            FirebaseAnalytics.getInstance(App.getInstance()).logEvent(eventName, params);
        } catch (Exception ignored) {
        }
    }

    public static void logPurchaseOnce(double value, String payId) {
        // The flag is written before the event is built, so the event is attempted at most once
        // and is not retried if logging throws; there is no try block here, and
        // trackSubscription's catch absorbs such errors.
        if (ChannelHelper.getBoolean3(App.getAppContext(), Constants.KEY_FIRST_PURCHASE_LOGGED, false)) {
            return;
        }
        ChannelHelper.putBoolean3(App.getAppContext(), Constants.KEY_FIRST_PURCHASE_LOGGED, true);

        Bundle params = new Bundle();
        params.putString("ad_platform", ConfigHelper.decryptAesEcb("", ""));
        params.putInt("quantity", 1);
        params.putString("currency", ConfigHelper.decryptAesEcb("", ""));
        params.putDouble("value", value);
        params.putDouble(ConfigHelper.decryptAesEcb("", ""), value);
        params.putString(ConfigHelper.decryptAesEcb("", ""), payId);

        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(ConfigHelper.decryptAesEcb("", ""), params);
    }

    public static void trackSubscription(SubscriptionResponseBean.Data item) {
        try {
            if (!AdBrandManager.getInstance().isEnabled()
                    || item == null) {
                return;
            }
            String productId = item.getPid().toLowerCase();
            String price = "";
            int fullTime = 0;

            int days = 0;
            // The three checks are independent, so an id containing several markers takes the last
            // match; each sets the price, the number of periods already reported and the period
            // length in days.
            if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                price = ConfigHelper.decryptAesEcb("", "");
                fullTime = ChannelHelper.getInt3(App.getAppContext(), Constants.KEY_WEEKLY_SENT_COUNT, 0);
                days = 7;
            }
            if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                price = ConfigHelper.decryptAesEcb("", "");
                fullTime = ChannelHelper.getInt3(App.getAppContext(), Constants.KEY_MONTHLY_SENT_COUNT, 0);
                days = 30;
            }
            if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                price = ConfigHelper.decryptAesEcb("", "");
                fullTime = ChannelHelper.getInt3(App.getAppContext(), Constants.KEY_YEARLY_SENT_COUNT, 0);
                days = 365;
            }

            // When no plan matched the price stays empty and value stays 0.0; a non-numeric price
            // throws and is swallowed below.
            double value = 0.0;
            if (!TextUtils.isEmpty(price)) {
                value = Double.parseDouble(price);
            }
            long syncTime = 0L;
            // An empty start time leaves syncTime at 0, so isSameDay returns false and toMillis
            // gives 0.
            if (!TextUtils.isEmpty(item.getStartTimeMillis())) {
                syncTime = Long.parseLong(item.getStartTimeMillis());
            }
            if (isSameDay(syncTime)) {
                logPurchaseOnce(value, item.getPid());
            }

            long startTime = toMillis(syncTime);
            long currentTime = System.currentTimeMillis();// 当前时间

            // The threshold spans every period already reported, the next one and a one-day
            // margin: a monthly plan with fullTime 2 gives 30 × 3 = 90, then 91 days; a weekly
            // plan with fullTime 0 gives 7 + 1 = 8.
            if (fullTime != 0) {
                days *= fullTime + 1;
            }
            days = days + 1;

            // 如果超过订阅天数
            if (currentTime - startTime >= days * 24L * 60 * 60 * 1000) {
                // 更新订阅次数
                fullTime++;
                // Only the matched plan's counter is stored. Each call advances the count by one
                // at most, so several elapsed periods take several calls to catch up.
                if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                    ChannelHelper.putInt3(App.getAppContext(), Constants.KEY_WEEKLY_SENT_COUNT, fullTime);
                }
                if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                    ChannelHelper.putInt3(App.getAppContext(), Constants.KEY_MONTHLY_SENT_COUNT, fullTime);
                }
                if (productId.contains(ConfigHelper.decryptAesEcb("", ""))) {
                    ChannelHelper.putInt3(App.getAppContext(), Constants.KEY_YEARLY_SENT_COUNT, fullTime);
                }
                logPurchaseEvent(value, item.getPid(), fullTime + "");
            }
        } catch (Exception ignored) {
        }
    }

    // Log ad show event
    public static void logAdImpression(String adFormat, String adId, double revenue) {
        // There is no try block, so a Firebase or decryption exception reaches the caller and
        // AdStats.add is skipped.
        Bundle params = new Bundle();
        params.putString("ad_platform", ConfigHelper.decryptAesEcb("", ""));
        params.putString("ad_unit_name", adId);
        params.putString("currency", ConfigHelper.decryptAesEcb("", ""));
        params.putString(ConfigHelper.decryptAesEcb("", ""), adFormat);
        params.putDouble("value", revenue);
        FirebaseAnalytics.getInstance(App.getInstance())
                .logEvent(ConfigHelper.decryptAesEcb("", ""), params);

        AdStats.add(1L);
    }

    // Log purchase event
    public static void logPurchaseEvent(double value, String payId, String subTime) {
        // Same parameters as logPurchaseOnce plus the renewal count subTime; also unguarded.
        Bundle params = new Bundle();
        params.putString("ad_platform", ConfigHelper.decryptAesEcb("", ""));
        params.putInt("quantity", 1);
        params.putString("currency", ConfigHelper.decryptAesEcb("", ""));
        params.putDouble("value", value);
        params.putDouble(ConfigHelper.decryptAesEcb("", ""), value);
        params.putString(ConfigHelper.decryptAesEcb("", ""), payId);
        params.putString(ConfigHelper.decryptAesEcb("", ""), subTime);
        FirebaseAnalytics.getInstance(App.getInstance())
                .logEvent(ConfigHelper.decryptAesEcb("", ""), params);
    }


    public static boolean isSameDay(long syncTime2) {
        // Zero means no start time and gives false. Values below 10^12 are taken as seconds, so
        // 1,500,000,000 becomes 1,500,000,000,000 ms; year and day-of-year are compared in the
        // default time zone.
        if (syncTime2 == 0) return false;

        long syncTime = syncTime2;
        if (syncTime2 < 1000 * 1000 * 1000 * 1000L) {
            syncTime *= 1000L;
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(syncTime);
        Calendar calendar2 = Calendar.getInstance();
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static long toMillis(long value) {
        // With the current time at N seconds, values above 100·N are returned as milliseconds and
        // smaller ones are multiplied by 1000; 0 stays 0.
        if (value > System.currentTimeMillis() / 1000 * 100) {
            return value;
        }
        return value * 1000;
    }
}
