/*
 * Gives the rest of the app one shared access point for locally stored comment messages, notice
 * messages and play history. A lazily created singleton owns a LocalDataSource built from the
 * application context and the DatabaseManager database. Every CommentNoticeRepository method
 * passes its arguments unchanged to that source and returns its Observable untouched, so behaviour
 * on empty tables, errors or missing rows comes from LocalDataSource. getOldHistory and
 * saveHistory bypass the source and use DatabaseManager directly. All returned Observables are
 * built with Observable.create, so nothing touches the database until a subscriber arrives, and
 * each new subscription runs the work again.
 */
package com.galnezo.dub.data;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.OldHistoryBean;
import com.galnezo.dub.data.bean.NoticeBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 消息Repository层
 *
 * 用来从本地数据源获取评论消息和通知消息的数据
 */
public class DataRepository implements CommentNoticeRepository {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed repository, not a partly initialised one.
     */
    private static volatile DataRepository INSTANCE = null;

    /**
     * Assigned once in the constructor and never replaced, so every delegating method below shares
     * one data source and one database handle.
     */
    private LocalDataSource localSource;


    /**
     * Kept private so getInstance is the only way in; App.getInstance() must already return the
     * running application on the first call, because the source keeps that context.
     */
    private DataRepository() {
        localSource = new LocalDataSource(App.getInstance(), DatabaseManager.getInstance());
    }

    public static DataRepository getInstance() {
        // The unlocked check lets later calls return without taking the class lock; the second
        // check inside the lock stops two threads that both saw null from each building an
        // instance.
        if (INSTANCE == null) {
            synchronized (DataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataRepository();
                }
            }
        }
        return INSTANCE;
    }



    /**
     * 批量设置为已读
     *
     * @param comments 评论集合
     * @return 评论集合
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> markCommentsRead(List<MessageResponseBean.DataBean> comments) {
        return localSource.markCommentsRead(comments);
    }

    /**
     * 设置所有通知为已读
     *
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> markAllNoticesRead() {
        return localSource.markAllNoticesRead();
    }



    /**
     * 查询评论消息
     *
     * @return 当前的评论list
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> queryComments() {

        // The source emits null, not an empty list, when the comment table has no rows; otherwise
        // it emits the rows sorted newest push time first.
        return localSource.queryComments();
    }

    /**
     * 查询通知消息
     *
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> queryNotices() {
        return localSource.queryNotices();
    }

    /**
     * 批量标记为未读
     *
     * @param notices 通知集合
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> markNoticesUnread(List<NoticeBean.DataBean> notices) {

        return localSource.markNoticesUnread(notices);
    }


    /**
     * 删除通知
     *
     * @param notice 删除通知
     * @return 当前通知
     */
    @Override
    public Observable<NoticeBean.DataBean> deleteNotice(NoticeBean.DataBean notice) {

        // Errors when the delete removes no row, for example for a notice that is not stored.
        return localSource.deleteNotice(notice);
    }

    /**
     * 删除评论
     *
     * @param comment 删除评论
     * @return 当前评论
     */
    @Override
    public Observable<MessageResponseBean.DataBean> deleteComment(MessageResponseBean.DataBean comment) {
        return localSource.deleteComment(comment);
    }


    /**
     * 下载图片
     *
     * @param url      原地址
     * @param fileName 保存目录
     * @return 文件地址
     */
    @Override
    public Observable<File> downloadFile(String url, String fileName) {
        // The source blocks on the image download inside the subscription, so callers should
        // subscribe on a background scheduler.
        return localSource.downloadFile(url, fileName);
    }

    /**
     * 标记一条评论为未读
     *
     * @param comment 评论实体
     */
    @Override
    public Observable<MessageResponseBean.DataBean> markCommentUnread(MessageResponseBean.DataBean comment) {
        return localSource.markCommentUnread(comment);
    }

    /**
     * @param comments 添加评论
     * @return 当前的评论list
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> addAndSortComments(List<MessageResponseBean.DataBean> comments) {

        // Only merges the given comments with the stored ones in memory; nothing new is written to
        // the database.
        return localSource.addAndSortComments(comments);
    }

    /**
     * @param comments 评论集合
     * @return 当前的评论list
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> insertComments(List<MessageResponseBean.DataBean> comments) {
        return localSource.insertComments(comments);
    }

    /**
     * @param notices 通知集合
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> insertNotices(List<NoticeBean.DataBean> notices) {

        return localSource.insertNotices(notices);
    }

    /**
     * 批量删除评论
     *
     * @param comments 删除评论
     * @return 只发送完成事件
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> deleteComments(List<MessageResponseBean.DataBean> comments) {

        // The returned Observable completes without emitting any list, so callers should react in
        // onCompleted rather than onNext.
        return localSource.deleteComments(comments);
    }

    /**
     * 批量删除通知
     *
     * @param notices 删除通知
     * @return 只发送完成事件
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> deleteNotices(List<NoticeBean.DataBean> notices) {
        return localSource.deleteNotices(notices);
    }

    /**
     * 重置评论消息
     *
     * @param comments 评论消息
     * @return 评论消息
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> resetComments(List<MessageResponseBean.DataBean> comments) {
        return localSource.resetComments(comments);
    }

    /**
     * 设置所有评论为已读
     *
     * @return 当前的评论集合
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> markAllCommentsRead() {
        return localSource.markAllCommentsRead();
    }

    /**
     * 单个通知标记为未读
     *
     * @param notice 标记未读的通知实体
     * @return 当前未读的通知实体
     */
    @Override
    public Observable<NoticeBean.DataBean> markNoticeUnread(NoticeBean.DataBean notice) {
        return localSource.markNoticeUnread(notice);
    }

    /**
     * Reads every stored OldHistoryBean.DataBean row and emits them as a single list, then
     * completes; the query runs again on each subscription.
     */
    public Observable<List<OldHistoryBean.DataBean>> getOldHistory() {
        return Observable.create(new Observable.OnSubscribe<List<OldHistoryBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<OldHistoryBean.DataBean>> subscriber) {
                subscriber.onNext(DatabaseManager.getInstance().query(OldHistoryBean.DataBean.class));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Writes the given history records and echoes the same list back, so a chain can continue with
     * the data it just saved.
     */
    public Observable<List<PlayHistoryBean>> saveHistory(final List<PlayHistoryBean> history) {
        return Observable.create(new Observable.OnSubscribe<List<PlayHistoryBean>>() {
            @Override
            public void call(Subscriber<? super List<PlayHistoryBean>> subscriber) {
                // Replace means a record whose key already exists overwrites the stored row
                // instead of failing, so saving the same history twice leaves one copy.
                DatabaseManager.getInstance().insert(history, ConflictAlgorithm.Replace);
                subscriber.onNext(history);
                subscriber.onCompleted();
            }
        });
    }
}
