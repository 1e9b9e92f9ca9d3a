/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications,
 * choosing the handler by a type value read from the payload. Most handlers read watch history
 * from PlaybackTaskManager, and some also from MovieRecordManager, then match it against episode
 * data or payload fields and fill PushMessageBean objects that NotificationHelper displays. The
 * history-matching work runs in an RxJava Observable subscribed on the io scheduler, and the
 * result is shown on the Android main thread, so those handlers return right after subscribing.
 * notifyMessage and notifyBatchReminder run entirely on the calling thread. Exceptions in these
 * paths are caught and dropped rather than reported.
 */
package com.galnezo.dub.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PushMessageBean;
import com.galnezo.dub.data.bean.EpisodeRecordBean;
import com.galnezo.dub.data.bean.MovieSummaryBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.EpisodeStateBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.notifications.NotificationHelper;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.PrefKeys;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.galnezo.dub.util.FlagConstants;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The messaging library calls onMessageReceived for each data message. The class holds no fields,
 * and the only state it shares across calls is preferences through ChannelHelper and the history
 * managers.
 */
public class MyService extends FirebaseMessagingService {
    /**
     * Builds one notification for pushed episode states that belong to titles saved to history in
     * the last 21 days. Matches from both history sources go into one map keyed by episode id, so
     * a later match for the same episode id overwrites an earlier one.
     */
    private void notifyEpisodeUpdates(final RemoteMessage remoteMessage) {
        rx.Observable observable = rx.Observable.create(new rx.Observable.OnSubscribe<Map<String,PushMessageBean>>() {
            @Override
            public void call(rx.Subscriber<? super Map<String, PushMessageBean>> s) {
                Map<String,PushMessageBean> mm = new HashMap<>();
                long t = System.currentTimeMillis();
                try {
                    // The cut-off is now minus 21 days: 21*24*60*60*1000 = 1,814,400,000 ms. Only
                    // history saved after it can match.
                    long tt = t - 21 * 24 * 60 * 60 * 1000l;
                    // Pushed episode states come from a JSON array in the payload. If this or any
                    // later step throws, the catch below keeps whatever the map already holds and
                    // it is still emitted.
                    List<EpisodeStateBean> cl = JSON.parseArray(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")),EpisodeStateBean.class);
                    ArrayList<PlayHistoryBean> arrayList = MovieRecordManager.getInstance().getWatchHistory();
                    if (arrayList != null && arrayList.size() > 0) {
                        // The sort order decides which history entry is visited last, and so whose
                        // title and poster win when several entries match the same episode id.
                        BeanListConverter.sortWatchHistoryBySaveDate(arrayList);
                        for (EpisodeStateBean dataArrearsChapters : cl) {
                            for (PlayHistoryBean playRecordsBean : arrayList) {
                                if (playRecordsBean.savedate.getTime() > tt) {
                                    // Entries from MovieRecordManager are compared after
                                    // removeLastThreeChars, and the trimmed id is what goes into
                                    // the bean. Entries from PlaybackTaskManager below are
                                    // compared unchanged.
                                    String mid = PlaybackTaskManager.getInstance().removeLastThreeChars(playRecordsBean.movieId);
                                    if (TextUtils.equals(mid, dataArrearsChapters.id)) {
                                        PushMessageBean notifyData = new PushMessageBean();
                                        notifyData.setCtype("100");
                                        notifyData.setFrom("3");
                                        notifyData.setFb_Id(mid);
                                        notifyData.setTTname(playRecordsBean.getTitle());
                                        notifyData.setUrl(playRecordsBean.postUrl);
                                        notifyData.setMid(mid);
                                        notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                                        notifyData.setTTeps(dataArrearsChapters.eps_key);
                                        notifyData.setEid(dataArrearsChapters.eps_id);
                                        notifyData.setEps_num(dataArrearsChapters.eps_state);
                                        notifyData.setTTid(dataArrearsChapters.eps_id);
                                        notifyData.setTitle(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")));
                                        mm.put(notifyData.getEid(), notifyData);
                                    }
                                }
                            }
                        }
                    }
                    // The second pass uses PlaybackTaskManager history converted to
                    // PlayHistoryBean. It writes into the same map and overwrites first-pass beans
                    // that share an episode id.
                    ArrayList<PlayHistoryBean> historyList = BeanListConverter.copyListToPlayHistory(PlaybackTaskManager.getInstance().getWatchHistory());
                    if (historyList != null && historyList.size() > 0) {
                        BeanListConverter.sortPlayHistoryBySaveDate(historyList);
                        for (EpisodeStateBean dataArrearsChapters : cl) {
                            for (PlayHistoryBean playHistoryBean : historyList) {
                                if (playHistoryBean.savedate.getTime() > tt && TextUtils.equals(playHistoryBean.movieId, dataArrearsChapters.id)) {
                                    PushMessageBean notifyData = new PushMessageBean();
                                    notifyData.setCtype("100");
                                    notifyData.setFrom("3");
                                    notifyData.setFb_Id(playHistoryBean.movieId);
                                    notifyData.setTTname(playHistoryBean.getTitle());
                                    notifyData.setUrl(playHistoryBean.postUrl);
                                    notifyData.setMid(playHistoryBean.movieId);
                                    notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                                    notifyData.setTTeps(dataArrearsChapters.eps_key);
                                    notifyData.setEid(dataArrearsChapters.eps_id);
                                    notifyData.setEps_num(dataArrearsChapters.eps_state);
                                    notifyData.setTTid(dataArrearsChapters.eps_id);
                                    notifyData.setTitle(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")));
                                    mm.put(notifyData.getEid(), notifyData);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
                // The map is emitted even when empty; the subscriber checks its size before
                // showing anything.
                s.onNext(mm);
                s.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String,PushMessageBean>>() {
            @Override
            public void call(Map<String,PushMessageBean> list) {
                // All matches are merged into one text. Each contributes "'title' ", a decrypted
                // label and its episode key, followed by a comma.
                if (list.size() > 0) {
                    Set<String> keys = list.keySet();
                    String text = "";
                    for (String mid:keys) {
                        PushMessageBean notifyBean = list.get(mid);
                        text = text + "'" + notifyBean.getTTname() + "' " + ConfigHelper.decryptAesEcb("","") + notifyBean.getTTeps() + ",";
                    }
                    // Drops the trailing comma, e.g. "'A' <label>1,'B' <label>2," becomes "'A'
                    // <label>1,'B' <label>2". The map is non-empty here, so a comma is always
                    // present.
                    String s = text.substring(0,text.lastIndexOf(","));
                    Iterator<String> iterator = keys.iterator();
                    // Only the bean under the first key in HashMap iteration order is shown,
                    // carrying the merged text as its name. The other beans contribute text only.
                    if (iterator.hasNext()) {
                        PushMessageBean notifyBean = list.get(iterator.next());
                        notifyBean.setTTname(s);
                        NotificationHelper.getInstance(App.getAppContext()).showPosterNotification(notifyBean);
                    }
                }
            }
        });
    }

    /**
     * Shows one image notification built straight from payload fields, without reading history.
     * The flag is always "5", and the url comes from buildSimpleUrl with actor, id, tags, the
     * fixed "9" and the media type.
     */
    private void notifyMessage(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();

        String text = data.get(ConfigHelper.decryptAesEcb("",""));
        String posterUrl = data.get(ConfigHelper.decryptAesEcb("",""));
        String mid = data.get(ConfigHelper.decryptAesEcb("",""));
        String actor = data.get(ConfigHelper.decryptAesEcb("",""));
        String tags = data.get(ConfigHelper.decryptAesEcb("",""));
        String mtype = data.get(ConfigHelper.decryptAesEcb("",""));
        String title = data.get(ConfigHelper.decryptAesEcb("",""));
        String flag = data.get("flag");
        PushMessageBean notifyBean = new PushMessageBean();
        notifyBean.setTitle(title);
        notifyBean.setText(text);
        notifyBean.setPoster(posterUrl);
        notifyBean.setFb_Id(mid);
        notifyBean.setTTname(text);
        notifyBean.setFlag("5");
        String url = AppShareUtils.buildSimpleUrl(actor,mid,tags,"9",mtype);
        notifyBean.setUrl(url);
        NotificationHelper.getInstance(App.getAppContext()).showImageNotification(notifyBean,0, notifyBean.getTitle());
    }

    /**
     * Picks the first history entry, after sorting, whose stringSpare1 is empty, and notifies only
     * if less than 90% of it was played. The preference under PrefKeys.encodedText115 holds the
     * last notified leading id between pushes.
     */
    public static void notifyContinueWatching(RemoteMessage remoteMessage) {
        rx.Observable observable = rx.Observable.create(new rx.Observable.OnSubscribe<PushMessageBean>() {
            @Override
            public void call(rx.Subscriber<? super PushMessageBean> s) {
                PushMessageBean notifyData = null;
                try {
                    ArrayList<PlayHistoryBean> arrayList = PlaybackTaskManager.getInstance().getWatchHistory();
                    if (!arrayList.isEmpty()) {
                        BeanListConverter.sortPlayRecordsByDate(arrayList);
                        final Map<String, String> data = remoteMessage.getData();
                        PlayHistoryBean watchHistory = null;
                        for (PlayHistoryBean bean : arrayList) {
                            // Entries with any non-empty stringSpare1 are skipped; the loop stops
                            // at the first empty one.
                            if (TextUtils.isEmpty(bean.stringSpare1)){
                                watchHistory = bean;
                                break;
                            }
                        }
                        if (watchHistory != null) {
                            // Progress is a float ratio. For example, 300000/600000 = 0.5 passes,
                            // while 540000/600000 = 0.9 does not. With totalPlayProgress 0 and
                            // non-negative progress, the ratio is NaN or Infinity and the check
                            // fails.
                            float progress = (float) watchHistory.playProgress / (float) watchHistory.totalPlayProgress;
                            if (progress < 0.9) {
                                // If the stored id equals the first list entry's id, it is cleared
                                // and null is emitted, so nothing is shown. Otherwise that id is
                                // stored and a bean is built, so repeated pushes with the same
                                // leading title show, skip, show. The stored id is always
                                // arrayList.get(0), which can differ from the chosen entry.
                                if (TextUtils.equals(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText115, ""), arrayList.get(0).movieId)) {
                                    ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText115, "");
                                    s.onNext(notifyData);
                                    s.onCompleted();
                                    return;
                                }
                                ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText115, arrayList.get(0).movieId);
                                notifyData = new PushMessageBean();
                                notifyData.setCtype("4");
                                notifyData.setFrom("4");
                                notifyData.setFb_Id(watchHistory.movieId);
                                notifyData.setTTname(watchHistory.getTitle());
                                notifyData.setUrl(watchHistory.postUrl);
                                notifyData.setMid(watchHistory.movieId);
                                notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                                notifyData.setTTeps(watchHistory.eName);
                                notifyData.setEid(watchHistory.eps_cnts);
                                notifyData.setTitle(data.get(ConfigHelper.decryptAesEcb("","")));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // null reaches the subscriber when no entry qualifies or an exception was caught,
                // and the subscriber then shows nothing.
                s.onNext(notifyData);
                s.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PushMessageBean>() {
            @Override
            public void call(PushMessageBean notifyBean) {
                if (notifyBean != null) {
                    NotificationHelper.getInstance(App.getAppContext()).showEpisodeImageNotification(notifyBean);
                }
            }
        });
    }

    /**
     * Notifies about the first collected title, in collection order, that has dub equal to "1" and
     * no matching movie id in playback history. The bean uses the collected title's cover as its
     * url, and the break stops at that first title.
     */
    public static void notifyNewSubscription(RemoteMessage remoteMessage) {
        Observable observable = Observable.create(new Observable.OnSubscribe<PushMessageBean>() {
            @Override
            public void call(Subscriber<? super PushMessageBean> s) {
                PushMessageBean notifyData = null;
                try {
                    ArrayList<MovieSummaryBean> arrayList = PlaybackTaskManager.getInstance().getCollectList();
                    ArrayList<PlayHistoryBean> historyList = BeanListConverter.copyListToPlayHistory(PlaybackTaskManager.getInstance().getWatchHistory());
                    // If either list is empty, call returns without emitting, so the subscriber is
                    // never invoked.
                    if (arrayList == null || arrayList.size() < 1) {
                        return;
                    }
                    if (historyList == null || historyList.size() < 1) {
                        return;
                    }
                    BeanListConverter.sortPlayHistoryBySaveDate(historyList);
                    for (MovieSummaryBean collectBean: arrayList) {
                        String mid = collectBean.id;
                        boolean isReadHistory = false;
                        // isReadHistory turns true on any history entry with the same movie id;
                        // the scan still runs over the whole list.
                        for (PlayHistoryBean history: historyList) {
                            if (TextUtils.equals(mid,history.movieId)) {
                                isReadHistory = true;
                            }
                        }
                        if (!isReadHistory) {
                            //未看过
                            if (TextUtils.equals(collectBean.dub,"1")) {
                                final Map<String, String> data = remoteMessage.getData();
                                notifyData = new PushMessageBean();
                                notifyData.setCtype("4");
                                notifyData.setFrom("1");
                                notifyData.setFb_Id(collectBean.id);
                                notifyData.setTTname(collectBean.title);
                                notifyData.setUrl(collectBean.cover);
                                notifyData.setMid(collectBean.id);
                                notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                                notifyData.setTitle(data.get(ConfigHelper.decryptAesEcb("","")));
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                s.onNext(notifyData);
                s.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PushMessageBean>() {
            @Override
            public void call(PushMessageBean notifyBean) {
                if (notifyBean != null) {
                    NotificationHelper.getInstance(App.getAppContext()).showEpisodeImageNotification(notifyBean);
                }
            }
        });
    }

    /**
     * Reminds only when the preferences encodedText173 and encodedText174 are both true (each
     * defaults to true) and at least two history entries have stringSpare1 equal to "1". Unlike
     * notifyMessage, it copies the payload flag, actor as ctype, tags as mname, and media type
     * into the bean.
     */
    private void notifyBatchReminder(RemoteMessage remoteMessage) {
        if (!ChannelHelper.getBoolean3(App.getAppContext(),PrefKeys.encodedText173,true)) {
            return;
        }
        if (!ChannelHelper.getBoolean3(App.getAppContext(),PrefKeys.encodedText174,true)) {
            return;
        }
        int rcount = 0;
        ArrayList<PlayHistoryBean> arrayList = PlaybackTaskManager.getInstance().getWatchHistory();
        // Counting stops once two are found, since only the threshold matters. For example,
        // stringSpare1 values "1", "", "1" reach rcount 2 at the third entry and end the loop.
        for (PlayHistoryBean watchHistory:arrayList) {
            if ("1".equals(watchHistory.stringSpare1)) {
                rcount ++;
            }
            if (rcount >= 2) {
                break;
            }
        }
        if (rcount < 2) {
            return;
        }
        Map<String,String> data = remoteMessage.getData();

        String text = data.get(ConfigHelper.decryptAesEcb("",""));
        String posterUrl = data.get(ConfigHelper.decryptAesEcb("",""));
        String mid = data.get(ConfigHelper.decryptAesEcb("",""));
        String actor = data.get(ConfigHelper.decryptAesEcb("",""));
        String tags = data.get(ConfigHelper.decryptAesEcb("",""));
        String mtype = data.get(ConfigHelper.decryptAesEcb("",""));
        String title = data.get(ConfigHelper.decryptAesEcb("",""));
        String flag = data.get("flag");

        PushMessageBean notifyBean = new PushMessageBean();
        notifyBean.setTitle(title);
        notifyBean.setText(text);
        notifyBean.setTTname(text);
        notifyBean.setMname(tags);
        notifyBean.setPoster(posterUrl);
        notifyBean.setMid(mid);
        notifyBean.setFb_Id(mid);
        notifyBean.setCtype(actor);
        notifyBean.setFlag(flag);
        notifyBean.setMtype(mtype);
        NotificationHelper.getInstance(App.getAppContext()).showImageNotification(notifyBean,0, notifyBean.getTitle());
    }

    /**
     * Indexes watched titles by movie id from both history sources. Each pushed record whose id is
     * in that index yields one bean, and all are shown merged in a single image notification of
     * type 1, in the order of the pushed records.
     */
    public static void notifyAggregatedUpdates(final String notifyType,final RemoteMessage remoteMessage) {
        rx.Observable observable = rx.Observable.create(new rx.Observable.OnSubscribe<List<PushMessageBean>>() {
            @Override
            public void call(rx.Subscriber<? super List<PushMessageBean>> s) {
                List<EpisodeRecordBean> cl = null;
                try {
                    // A parse failure leaves cl null. The index is still built, but the result
                    // list stays empty and nothing is shown.
                    cl = JSON.parseArray(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")),EpisodeRecordBean.class);
                } catch (Exception ignored) {

                }
                List<PushMessageBean> l = new ArrayList<>();
                Map<String,PushMessageBean> mm = new HashMap<>();
                ArrayList<PlayHistoryBean> arrayList = MovieRecordManager.getInstance().getWatchHistory();
                if (arrayList != null) {
                    for (PlayHistoryBean playRecordsBean: arrayList) {
                        // Both passes share one size check on the same map. A loop stops once the
                        // map holds more than 200 entries, so it reaches at most 201 ids and later
                        // history can be left out.
                        if (mm.size() > 200) {
                            break;
                        }
                        // MovieRecordManager ids are keyed after removeLastThreeChars, and these
                        // entries are added with no progress or date filter.
                        String mid = PlaybackTaskManager.getInstance().removeLastThreeChars(playRecordsBean.movieId);
                        PushMessageBean notifyData = new PushMessageBean();
                        notifyData.setCtype("5");
                        notifyData.setFrom("2");
                        notifyData.setFb_Id(mid);
                        notifyData.setTTname(playRecordsBean.getTitle());
                        notifyData.setUrl(playRecordsBean.postUrl);
                        notifyData.setMid(mid);
                        notifyData.setTTid(playRecordsBean.listId+"");
                        notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                        notifyData.setEid(playRecordsBean.eps_cnts);
                        notifyData.setTitle(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")));
                        mm.put(mid, notifyData);
                    }
                }

                ArrayList<PlayHistoryBean> historyList = new ArrayList<>();
                ArrayList<PlayHistoryBean> history = BeanListConverter.copyListToPlayHistory(PlaybackTaskManager.getInstance().getWatchHistory());
                if (history != null) {
                    historyList.addAll(history);
                }
                if (historyList.size() > 0) {
                    BeanListConverter.sortPlayHistoryBySaveDate(historyList);
                    for (PlayHistoryBean playHistoryBean: historyList) {
                        if (mm.size() > 200) {
                            break;
                        }
                        PushMessageBean notifyData = new PushMessageBean();
                        // Second-pass entries need playProgress above 60*1000 = 60000 and a save
                        // time within 21 days (1,814,400,000 ms). They replace first-pass entries
                        // that have the same movie id.
                        if (playHistoryBean.playProgress > 60 * 1000 && (System.currentTimeMillis() - playHistoryBean.savedate.getTime()) < 21 * 24 * 60 * 60 * 1000l) {
                            notifyData.setCtype("5");
                            notifyData.setFrom("2");
                            notifyData.setFb_Id(playHistoryBean.movieId);
                            notifyData.setTTname(playHistoryBean.getTitle());
                            notifyData.setUrl(playHistoryBean.postUrl);
                            notifyData.setMid(playHistoryBean.movieId);
                            notifyData.setTTid(playHistoryBean.listId+"");
                            notifyData.setFlag(FlagConstants.EPISODE_FLAG);
                            notifyData.setTTeps(playHistoryBean.eps_cnts);
                            notifyData.setEid(playHistoryBean.eps_cnts);
                            notifyData.setTitle(remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")));
                            mm.put(playHistoryBean.movieId, notifyData);
                        }
                    }
                }
                if (cl != null && cl.size() > 0) {
                    for (EpisodeRecordBean dataChapters: cl) {
                        // Pushed records whose id is not in the index are dropped. A duplicated id
                        // in cl adds one item per occurrence.
                        PushMessageBean notifyBean = mm.get(dataChapters.getId());
                        if (notifyBean != null) {
                            // The bean from getNewData gets the pushed episode, id and eid. Title,
                            // poster and push title stay as taken from history and the payload.
                            PushMessageBean newData = notifyBean.getNewData();
                            newData.setTTeps(dataChapters.getEps());
                            newData.setTTid(dataChapters.getId());
                            newData.setEid(dataChapters.getEid());
                            remoteMessage.getData();
                            l.add(newData);
                        }
                    }
                }
                s.onNext(l);
                s.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PushMessageBean>>() {
            @Override
            public void call(List<PushMessageBean> list) {
                // The merge works as in notifyEpisodeUpdates: the first list item carries the
                // comma-joined text, e.g. two items give "'A' <label>x,'B' <label>y".
                if (list.size() > 0) {
                    PushMessageBean notifyBean = list.get(0);
                    String text = "";
                    for (PushMessageBean l: list) {
                        text = text + "'" + l.getTTname() + "' " + ConfigHelper.decryptAesEcb("","") + l.getTTeps() + ",";
                    }
                    String s = text.substring(0,text.lastIndexOf(","));
                    notifyBean.setTTname(s);
                    NotificationHelper.getInstance(App.getAppContext()).showImageNotification(notifyBean,1, notifyBean.getTitle());
                }
            }
        }, new Action1<Throwable>() {
            // This error action drops any Throwable from the chain. Without an error action,
            // RxJava 1 raises OnErrorNotImplementedException when an error arrives.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Dispatches on a type value read from the payload: "9" goes to notifyContinueWatching, "10"
     * to notifyAggregatedUpdates, "11" to notifyEpisodeUpdates, "12" to notifyNewSubscription, and
     * "14" to notifyBatchReminder. "13" calls notifyMessage only when preference encodedText167 is
     * true (default false). Any other or missing type is ignored.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Exceptions from dispatch and from the handlers that run on this thread are swallowed
        // here.
        try {
            String notifyType = remoteMessage.getData().get(ConfigHelper.decryptAesEcb("","")); // Notification type
            if (TextUtils.equals(notifyType, "9")) {
                // Show a notification prompting the user to resume playback
                notifyContinueWatching(remoteMessage);
            } else if (TextUtils.equals(notifyType, "10")) {
                // 聚合通知
                notifyAggregatedUpdates(notifyType, remoteMessage);
            } else if (TextUtils.equals(notifyType, "11")) {
                // 剧集更新通知
                notifyEpisodeUpdates(remoteMessage);
            } else if (TextUtils.equals(notifyType, "12")) {
                // 追番
                notifyNewSubscription(remoteMessage);
            } else if (TextUtils.equals(notifyType,"13")) {
                if (ChannelHelper.getBoolean3(App.getAppContext(),PrefKeys.encodedText167,false)) {
                    notifyMessage(remoteMessage);
                }
            } else if (TextUtils.equals(notifyType,"14")) {
               // 提醒补番
                notifyBatchReminder(remoteMessage);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    /**
     * Only delegates to the superclass; this class neither stores nor sends the token.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
