/*
 * Static helpers for the signed-in account. Accounts are kept through ChannelHelper as a JSON map
 * from uid to AccountBean under encodedText61, with the current uid under encodedText59.
 * saveAccount writes both entries, hasAccount and getCurrentAccount read them, and logout clears
 * the uid and then calls syncLocalData. fetchUserInfo saves the server's account, then either
 * uploads local records through uploadPlayRecords or pulls the server's records through
 * refreshSettings. syncCloudHistory stores fetched comments and advances a cursor under
 * encodedText153. In each ResultCallback here, the response is parsed and acted on in onError.
 */
package com.galnezo.dub.mvc.helper;

import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.data.bean.ChannelResponseBean;
import com.galnezo.dub.data.bean.com.CommentSyncBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.FacebookLoginHelper;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.galnezo.dub.data.event.RefreshEvent2;
import com.galnezo.dub.data.event.StorageUtil;

import com.galnezo.dub.util.AppInitializer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state except searchSource; every method is static.
 */
public class AccountHelper {
    
    /**
     * 加载用户信息
     *
     * @param userName 用户uid
     */
    public static void fetchUserInfo(String userName) {
        // An empty or null uid sends no request.
        if (TextUtils.isEmpty(userName)) return;

        RequestApi.postTwoParams(userName, "1", new ResultCallback() {
            @Override
            public void onSuccess(int status, String response) {
                // Only status -2 is acted on here, by showing the configured text at index 334.
                if (status == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int status, String response) {

                // The account is the data field of the parsed AccountResponseBean.
                AccountResponseBean dBean = JsonUtils.fromJson(response, AccountResponseBean.class);
                AccountBean accountBean = dBean.data;
                if (accountBean != null) {
                    // logtype is forced to "3" before the bean is stored.
                    accountBean.logtype = "3";
                    // With a null LoginBean, saveAccount keys the entry by accountBean.uid and
                    // makes it the current account.
                    saveAccount(null, accountBean);// 保存信息
                    // msync "0" uploads local records and "1" replaces them from the server; any
                    // other value does neither, but settings are still refreshed and the change
                    // event is still posted.
                    if (TextUtils.equals(accountBean.msync, "0")) {
                        uploadPlayRecords();
                    } else if (TextUtils.equals(accountBean.msync, "1")) {
                        refreshSettings();
                    }
                    AppInitializer.refresh();
                    RxBus.getInstance().post(ApiConstants.accountChangedEvent);
                } else {
                    ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
            }
        });
    }

    /**
     * 重置同步状态并删除本地账户的评论数据
     */
    public static void syncLocalData() {
        // Resetting the cursor to "0" makes the next syncCloudHistory start from the beginning.
        // The three flags cleared here are the ones syncCloudHistory(0) sets to true.
        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText153, "0");
        ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText155, false);
        ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText156, false);
        ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText154, false);

        /**
         *   删除本地账户数据
         * */
        RxBus.getInstance().post(new RefreshEvent2());
        // The stored comments are read on the io scheduler and filtered in map. The list to delete
        // is then handed to the main thread, and the deletion itself runs on io.
        DataRepository.getInstance().queryComments()
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<MessageResponseBean.DataBean>, List<MessageResponseBean.DataBean>>() {

                    @Override
                    public List<MessageResponseBean.DataBean> call(List<MessageResponseBean.DataBean> dataBeans) {
                        List<MessageResponseBean.DataBean> deleteList = new ArrayList<>();
                        if (dataBeans != null) {
                            for (MessageResponseBean.DataBean dataBean : dataBeans) {
                                // Only comments with a non-empty root id are removed; the rest
                                // stay in storage. A null list yields an empty list.
                                if (!TextUtils.isEmpty(dataBean.getRoot_id())) {
                                    deleteList.add(dataBean);
                                }
                            }
                        }
                        return deleteList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {


                    @Override
                    public void onCompleted() {

                    }

                    // Query errors are dropped, so no deletion happens.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MessageResponseBean.DataBean> deleteList) {
                        // An empty list skips the delete call.
                        if (deleteList.size() > 0) {
                            DataRepository.getInstance().deleteComments(deleteList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                    }
                });
    }

    /**
     * 解析账号信息
     *
     * @param json 账号信息
     */
    public static Map<String, AccountBean> parseAccountMap(String json) {
        // A TypeToken keeps the generic key and value types. Gson returns null for an empty
        // string, so callers must handle a null map.
        Type type = new TypeToken<Map<String, AccountBean>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * 同步用户历史记录
     *
     * @param start 写入评论的已读状态，为0时同步完成后更新标记
     */
    public static void syncCloudHistory(final int start) {
        // Without a signed-in account, no request is made and no StorageUtil event is posted.
        if (!AccountHelper.hasAccount()) {
            return;
        }
        // The cursor defaults to "0" when nothing is stored, the same value syncLocalData writes.
        String currentTime = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText153, "0");

        RequestApi.postMemberRequest(currentTime, new ResultCallback() {
            @Override
            public void onSuccess(int status, String response) {
            }

            @Override
            public void onError(int status, String response) {
                CommentSyncBean commentData = JsonUtils.fromJson(response, CommentSyncBean.class);
                if (commentData != null && commentData.getData() != null) {
                    List<MessageResponseBean.DataBean> list = commentData.getData().getList();
                    if (list != null && list.size() > 0) {
                        for (MessageResponseBean.DataBean dataBean : list) {
                            String date = dataBean.getDate();
                            // A missing date gives push_time 0. A non-empty date must be a decimal
                            // integer string, or parseInt throws a NumberFormatException.
                            if (TextUtils.isEmpty(date)) {
                                dataBean.setPush_time(0);
                            } else {
                                int time = Integer.parseInt(date);
                                dataBean.setPush_time(time);
                            }

                            // Every fetched comment gets start as its read status, its id copied
                            // into jobid, and flag "21".
                            dataBean.setCommentReadStatus(start);
                            dataBean.setJobid(dataBean.getId());
                            dataBean.setFlag("21");
                        }
                        // The first element's date becomes the cursor sent on the next call.
                        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText153, list.get(0).getDate());
                        DataRepository.getInstance().insertComments(list)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<MessageResponseBean.DataBean>>() {
                                    @Override
                                    public void call(List<MessageResponseBean.DataBean> dataBeans) {
                                        // Only start 0 sets the three flags and posts
                                        // StorageUtil(0). With start 1, as from refreshSettings, a
                                        // non-empty result posts nothing.
                                        if (start == 0) {
                                            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText155, true);
                                            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText156, true);
                                            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText154, true);
                                            RxBus.getInstance().post(new StorageUtil(0));
                                        }
                                    }
                                });
                    } else {
                        // An empty list or missing data still posts StorageUtil(0), whatever start
                        // is.
                        RxBus.getInstance().post(new StorageUtil(0));
                    }
                } else {
                    RxBus.getInstance().post(new StorageUtil(0));
                }
            }
        });

    }

    /**
     * 获取当前登录的账号信息
     */
    public static AccountBean getCurrentAccount() {
        // Without an account this empty bean is returned. If reading or parsing throws, the value
        // held at that point is returned.
        AccountBean accountBean = new AccountBean();
        try {
            if (hasAccount()) {
                String currentUid = getCurrentUid();
                String accountMapJson = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText61, "");
                Map<String, AccountBean> accountMap = parseAccountMap(accountMapJson);
                accountBean = accountMap.get(currentUid);
                if (accountBean != null) {
                    // bb is set only on a bean read from storage; the empty default bean is left
                    // as constructed.
                    accountBean.bb = true;
                }
            }
        } catch (Exception e) {

        }
        return accountBean;
    }

    private static int searchSource;

    public static void setSearchSource(int source) {
        searchSource = source;
    }

    public static String getCurrentUid() {
        return ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
    }

    public static boolean isVipAccount() {
        AccountBean accountBean = getCurrentAccount();
        // Reads val from getCurrentAccount and compares it with 1.
        return accountBean.val == 1;
    }

    //有没有账号登录
    public static boolean hasAccount() {
        // True only when a uid is stored, the map JSON is non-empty and the map contains that uid.
        // A parse failure is caught and gives false.
        try {
            String uid = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
            String accountMapJson = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText61, "");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accountMapJson) && parseAccountMap(accountMapJson).containsKey(uid)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是否是主账号
     */
    public static boolean isPrimaryMaster() {
        // TextUtils.equals treats a null master as not equal, so a missing value gives false.
        return TextUtils.equals(AccountHelper.getCurrentAccount().master, "1");
    }

    /**
     * 当前账号的master是否为"2"
     */
    public static boolean isSecondaryMaster() {
        return TextUtils.equals(AccountHelper.getCurrentAccount().master, "2");
    }

    /**
     * 刷新数据
     */
    public static void refreshSettings() {
        // Comments are pulled with read status 1, so the flags set by syncCloudHistory(0) stay
        // untouched.
        AccountHelper.syncCloudHistory(1);
        MovieRecordManager.getInstance().clearAllRecords(new MovieRecordManager.LoadCallback() {
            @Override
            public void onFinished() {
                // The settings request is sent only from clearAllRecords' onFinished callback,
                // after the clear completes. Its rpls, cals and ctls lists are then handed to the
                // managers.
                RequestApi.postBrandRequest(new ResultCallback() {
                    @Override
                    public void onSuccess(int status, String response) {

                    }

                    @Override
                    public void onError(int status, String response) {
                        ChannelResponseBean settingBean = JsonUtils.fromJson(response, ChannelResponseBean.class);
                        if (settingBean != null && settingBean.getData() != null) {
                            ChannelResponseBean.DataBean settingData = settingBean.getData();
                            PlaybackTaskManager.getInstance().saveTab1Records(settingData.getRpls());
                            MovieRecordManager.getInstance().importWatchHistory(settingData.getCals());
                            MovieRecordManager.getInstance().importFavorites(settingData.getCtls());
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传播放记录
     */
    public static void uploadPlayRecords() {
        // Builds two JSON arrays for one upload. The first holds play-history entries whose
        // stringSpare1 is empty, each with progress values and a flag of "1" when Spare2 is 2 and
        // "0" otherwise.
        final List<PlayHistoryBean> localData = PlaybackTaskManager.getInstance().getWatchHistory();
        List<Map<String, Object>> historyListMap = new ArrayList<>();

        for (PlayHistoryBean history : localData) {
            if (!TextUtils.isEmpty(history.stringSpare1))
                continue;
            Map<String, Object> hMap = new HashMap<>();
            // Field names come from ConfigHelper.decryptAesEcb.
            hMap.put(ConfigHelper.decryptAesEcb("", ""), (history.Spare2 == 2) ? "1" : "0");
            hMap.put(ConfigHelper.decryptAesEcb("", ""), history.movieId);
            hMap.put(ConfigHelper.decryptAesEcb("", ""), history.listId);
            hMap.put(ConfigHelper.decryptAesEcb("", ""), history.playProgress);
            hMap.put(ConfigHelper.decryptAesEcb("", ""), history.totalPlayProgress);
            historyListMap.add(hMap);
        }
        List<Map<String, Object>> scListMap = new ArrayList<>();
        // The second array joins watch-history entries with an empty mmt, tagged "1", and every
        // favorite, tagged "2".
        final List<PlayHistoryBean> localSCArray = MovieRecordManager.getInstance().getWatchHistory();
        for (PlayHistoryBean history : localSCArray) {
            if (!TextUtils.isEmpty(history.mmt))
                continue;
            Map<String, Object> hMap = new HashMap<>();
            // The id sent here is the result of removeLastThreeChars; favorites below send movieId
            // unchanged.
            hMap.put("", PlaybackTaskManager.getInstance().removeLastThreeChars(history.movieId));
            hMap.put(ConfigHelper.decryptAesEcb("", ""), "1");
            scListMap.add(hMap);
        }
        final List<SavedMovieBean> localListMap = MovieRecordManager.getInstance().getFavorites();
        for (SavedMovieBean history : localListMap) {
            Map<String, Object> hMap = new HashMap<>();
            hMap.put("", history.movieId);
            hMap.put(ConfigHelper.decryptAesEcb("", ""), "2");
            scListMap.add(hMap);
        }
        String datas = JsonUtils.toJson(historyListMap);
        String datas2 = JsonUtils.toJson(scListMap);

        // Both callbacks discard the result.
        RequestApi.postMemberWithValue(datas, datas2, new ResultCallback() {

            @Override
            public void onSuccess(int status, String response) {
                long endTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int status, String response) {
                long endTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 保存账号数据
     */
    public static void saveAccount(LoginBean loginBean, AccountBean accountBean) {
        // The uid defaults to the one in accountBean. A LoginBean overrides it and copies its
        // fields into the bean, and an empty uid from it aborts the save.
        String uid = accountBean.uid;

        if (loginBean != null) {
            uid = loginBean.data.uid;
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            accountBean.uid = uid;
            accountBean.fid = loginBean.data.fid;
            accountBean.master = loginBean.data.master;
            accountBean.val = loginBean.data.val;
            accountBean.pid = loginBean.data.pid;
            accountBean.sub = loginBean.data.sub;
            accountBean.pn = loginBean.data.pn;
            accountBean.expires_date_ms = loginBean.data.expires_date_ms;
        }
        try {
            String accountMapJson = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText61, "");
            Map<String, AccountBean> accountMap = parseAccountMap(accountMapJson);
            // put replaces any stored entry with the same uid, so a repeat login updates that
            // entry rather than adding a second one.
            accountMap.put(uid, accountBean);
            String json = JsonUtils.mapToJson(accountMap);
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText61, json);
            // The saved uid also becomes the current account.
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText59, uid);
        } catch (Exception e) {
            // Reached on first save, when empty JSON parses to null and put throws, or when the
            // stored JSON is unreadable. A new map holding only this account then replaces the old
            // one.
            try {
                Map<String, AccountBean> accountMap = new HashMap<>();
                accountMap.put(uid, accountBean);
                String json = JsonUtils.mapToJson(accountMap);
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText61, json);
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText59, uid);
            } catch (Exception e1) {

            }
        }
    }

    public static void handleAccountState(String stateType) {
        // Only state "1" logs out, and only when an account is signed in; logout(true) also posts
        // the logout event.
        if (TextUtils.equals("1", stateType)) {
            if (AccountHelper.hasAccount()) {
                AccountHelper.logout(true);
            }
        }
    }

    /**
     * 退出
     *
     * @param isLogoutAll 为true时发送退出事件
     */
    public static void logout(final boolean isLogoutAll) {
        // The current uid is read for the request before it is cleared below; the response is
        // ignored.
        RequestApi.postSingleValue(ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, ""), new ResultCallback() {
            @Override
            public void onSuccess(int start, String response) {

            }

            @Override
            public void onError(int start, String response) {

            }
        });
        // The uid is cleared but the account map is kept, so hasAccount returns false from here
        // on.
        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText59, "");
        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText60, "");

        AdBrandManager.getInstance().setSubscribed(false);
        AdBrandManager.getInstance().setBrandSubscribed(false);
        ShareHelper.loadPromoItems(App.getAppContext());
        // Only a full logout posts the logout event.
        if (isLogoutAll) {
            RxBus.getInstance().post(ApiConstants.logoutEvent);
        }
        try {
            //退出第三方登录
            if (GoogleSignInHelper.getInstance(null) != null && GoogleSignInHelper.getInstance(null).isSignedIn()) {
                GoogleSignInHelper.getInstance(null).signOut();
            }

            FacebookLoginHelper.logOut2();

            // Records are cleared only for a full logout while isAdLoaded is true.
            if (AdBrandManager.getInstance().isAdLoaded() && isLogoutAll) {
                MovieRecordManager.getInstance().clearAllRecords(null);
            }

            // Runs last in the try block, so an exception from the sign-out calls above skips the
            // local reset.
            AccountHelper.syncLocalData();
        } catch (Exception e) {

        }
    }
}
