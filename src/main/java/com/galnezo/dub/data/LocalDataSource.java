/*
 * Implements every comment and notice operation against the local LiteOrm database, each wrapped
 * in an Observable.create whose body runs synchronously on the subscribing thread at subscribe
 * time. Bulk updates and inserts change the passed beans, write them, then re-query the whole
 * table, so the subscriber receives every stored row rather than only the edited ones. Single-item
 * changes emit the same bean back only if the database reports at least one affected row. Query
 * methods sort rows by push_time newest first and emit null for an empty result. downloadFile
 * fetches an image through Glide and hands the cached file to copyFile, whose destination path it
 * must rebuild exactly to find the copy.
 */
package com.galnezo.dub.data;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.NoticeBean;
import com.galnezo.dub.util.ConfigHelper;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;

/**
 * 本地数据源
 */
class LocalDataSource implements CommentNoticeRepository {
    private Context context;
    /**
     * Every read and write goes through this handle; LiteOrm maps each bean class to its own
     * table, which is why queries pass a class.
     */
    private LiteOrm db;

    public LocalDataSource(Context context, LiteOrm db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Sets commentReadStatus to 1 on each passed comment, not the unread field that
     * markAllCommentsRead clears, and writes each with Replace so the stored row takes the new
     * values.
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> markCommentsRead(final List<MessageResponseBean.DataBean> comments) {

        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                // 更新本地已存在的评论消息
                for (MessageResponseBean.DataBean commentBean : comments) {
                    // 设置为已读
                    commentBean.setCommentReadStatus(1);
                    // 更新数据库
                    db.update(commentBean, ConflictAlgorithm.Replace);
                }

                // Re-reading the full table after the loop makes the emitted list include comments
                // that were not passed in, unsorted.
                List<MessageResponseBean.DataBean> commentsList = db.query(MessageResponseBean.DataBean.class);
                if (commentsList == null || commentsList.size() <= 0) {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onNext(commentsList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment 删除评论
     * @return 当前评论
     */
    @Override
    public Observable<MessageResponseBean.DataBean> deleteComment(final MessageResponseBean.DataBean comment) {
        return Observable.create(new Observable.OnSubscribe<MessageResponseBean.DataBean>() {
            @Override
            public void call(Subscriber<? super MessageResponseBean.DataBean> subscriber) {
                // LiteOrm returns the number of rows removed; a positive count means the bean
                // matched a stored row, and only then is the same bean passed on.
                long result = db.delete(comment);
                if (result > 0) {
                    subscriber.onNext(comment);
                } else {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 下载图片
     *
     * @param url      原地址
     * @param fileName 保存目录
     * @return 文件地址
     */
    @Override
    public Observable<File> downloadFile(final String url, final String fileName) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // get() blocks the subscribing thread until Glide has the image in its disk cache
                // and returns that cached file, so this must not be subscribed on the main thread.
                try {
                    // 按原始尺寸获取
                    File s = Glide.with(App.getInstance().getApplicationContext())
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // copyFile swallows its own IO errors, so success is judged afterwards by
                    // whether the expected destination file exists.
                    copyFile(s.getAbsolutePath(), fileName);
                    // The path is assembled the same way as the output stream in copyFile;
                    // changing one without the other makes this check fail even after a good copy.
                    File file = new File(fileName + ConfigHelper.decryptAesEcb("","") + "." + ConfigHelper.decryptAesEcb("",""));
                    // 判断文件是否存在
                    if (file.exists()) {
                        subscriber.onNext(file);
                    } else {
                        subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 标记一条评论为未读
     *
     * @param comment 评论实体
     */
    @Override
    public Observable<MessageResponseBean.DataBean> markCommentUnread(final MessageResponseBean.DataBean comment) {
        return Observable.create(new Observable.OnSubscribe<MessageResponseBean.DataBean>() {
            @Override
            public void call(Subscriber<? super MessageResponseBean.DataBean> subscriber) {
                // 设置为未读
                comment.setUnread(1);
                // update without a conflict algorithm returns the affected row count; zero means
                // no stored row matched, and the subscriber gets an error instead of the bean.
                int i = db.update(comment);
                if (i > 0) {
                    subscriber.onNext(comment);
                } else {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 添加评论
     *
     * @param comments 添加评论
     * @return 当前的评论list
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> addAndSortComments(final List<MessageResponseBean.DataBean> comments) {
        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                // The new comments are appended to the queried list only; no insert happens, so
                // the database keeps just its existing rows.
                List<MessageResponseBean.DataBean> messageList = db.query(MessageResponseBean.DataBean.class);
                if (messageList != null) {
                    messageList.addAll(comments);
                }


                // 判断集合是否为空
                if (messageList.isEmpty()) {
                    // An empty result is signalled as a single null item, not an empty list, so
                    // subscribers must null-check before use.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {

                    // 按推送时间倒序排列
                    Collections.sort(messageList, new Comparator<MessageResponseBean.DataBean>() {
                        @Override
                        public int compare(MessageResponseBean.DataBean o1, MessageResponseBean.DataBean o2) {
                            // Descending comparison: for push times 9 and 5, compare(5, 9) returns
                            // 1, so the 9 comes first; equal times return 0 and, since
                            // Collections.sort is stable, keep their query order.
                            int time1 = o1.getPush_time();
                            int time2 = o2.getPush_time();
                            if (time1 > time2) {
                                return -1;
                            } else if (time1 == time2) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    subscriber.onNext(messageList);
                    subscriber.onCompleted();
                }

            }
        });
    }


    /**
     * 插入评论消息
     *
     * @param comments 评论集合
     * @return 当前的评论list
     */

    @Override
    public Observable<List<MessageResponseBean.DataBean>> insertComments(final List<MessageResponseBean.DataBean> comments) {

        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                try {
                    for (MessageResponseBean.DataBean commentBean : comments
                    ) {
                        // The Abort conflict algorithm leaves an already stored row with the same
                        // key untouched instead of replacing it with the incoming bean.
                        db.insert(commentBean, ConflictAlgorithm.Abort);
                    }

                    // The whole comment table is read back after inserting, so the emitted list
                    // holds old and new comments alike, unsorted.
                    List<MessageResponseBean.DataBean> commentsList = db.query(MessageResponseBean.DataBean.class);
                    if (commentsList == null || commentsList.size() <= 0) {
                        subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                    }
                    subscriber.onNext(commentsList);
                    subscriber.onCompleted();
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 插入通知消息
     *
     * @param notices 通知集合
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> insertNotices(final List<NoticeBean.DataBean> notices) {

        return Observable.create(new Observable.OnSubscribe<List<NoticeBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<NoticeBean.DataBean>> subscriber) {
                try {
                    // Same flow as insertComments: each notice is inserted with Abort, then the
                    // full notice table is re-read and emitted.
                    for (NoticeBean.DataBean notice : notices) {
                        //添加输入数据库
                        db.insert(notice, ConflictAlgorithm.Abort);

                    }

                    List<NoticeBean.DataBean> noticesList = db.query(NoticeBean.DataBean.class);
                    if (noticesList == null || noticesList.size() <= 0) {
                        subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                    }
                    subscriber.onNext(noticesList);
                    subscriber.onCompleted();
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * 查询评论消息
     *
     * @return 当前的评论list
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> queryComments() {

        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                List<MessageResponseBean.DataBean> messageList = db.query(MessageResponseBean.DataBean.class);
                // 判断集合是否为空
                if (messageList.isEmpty()) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } else {
                    // 按推送时间倒序排列
                    Collections.sort(messageList, new Comparator<MessageResponseBean.DataBean>() {
                        @Override
                        public int compare(MessageResponseBean.DataBean o1, MessageResponseBean.DataBean o2) {
                            // Same newest-first ordering as addAndSortComments: a row pushed at
                            // 200 is placed before one pushed at 150.
                            int time1 = o1.getPush_time();
                            int time2 = o2.getPush_time();
                            if (time1 > time2) {
                                return -1;
                            } else if (time1 == time2) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    subscriber.onNext(messageList);
                    subscriber.onCompleted();
                }


            }
        });
    }

    /**
     * 设置所有通知为已读
     *
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> markAllNoticesRead() {

        return Observable.create(new Observable.OnSubscribe<List<NoticeBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<NoticeBean.DataBean>> subscriber) {
                // 更新本地已存在的通知消息
                List<NoticeBean.DataBean> noticesBeans = db.query(NoticeBean.DataBean.class);
                // Every stored notice has unread set to 0 and is written back with Replace,
                // whatever its previous state.
                for (NoticeBean.DataBean bean : noticesBeans) {
                    // 设置为已读
                    bean.setUnread(0);
                    // 更新数据库
                    db.update(bean, ConflictAlgorithm.Replace);
                }

                // 查询所有的通知消息
                List<NoticeBean.DataBean> noticesList = db.query(NoticeBean.DataBean.class);
                // The table is queried a second time after the updates so the emitted beans
                // reflect what was actually written.
                if (noticesList == null || noticesList.size() <= 0) {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onNext(noticesList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询通知消息
     *
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> queryNotices() {

        return Observable.create(new Observable.OnSubscribe<List<NoticeBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<NoticeBean.DataBean>> subscriber) {
                List<NoticeBean.DataBean> messageList = db.query(NoticeBean.DataBean.class);
                // 判断集合是否为空
                if (messageList.isEmpty()) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } else {
                    // 按推送时间倒序排列
                    Collections.sort(messageList, new Comparator<NoticeBean.DataBean>() {
                        @Override
                        public int compare(NoticeBean.DataBean o1, NoticeBean.DataBean o2) {
                            // Notices use the same descending push_time order as comments, so the
                            // newest notice is first in the emitted list.
                            int time1 = o1.getPush_time();
                            int time2 = o2.getPush_time();
                            if (time1 > time2) {
                                return -1;
                            } else if (time1 == time2) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    subscriber.onNext(messageList);
                    subscriber.onCompleted();
                }


            }
        });
    }

    /**
     * 批量标记为未读
     *
     * @param notices 通知集合
     * @return 当前的通知list
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> markNoticesUnread(final List<NoticeBean.DataBean> notices) {

        // Sets unread to 1 on each given notice and writes it with Replace; the emitted list is
        // the full, unsorted notice table, not just the notices passed in.
        return Observable.create(new Observable.OnSubscribe<List<NoticeBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<NoticeBean.DataBean>> subscriber) {
                // 更新本地已存在的通知消息
                for (NoticeBean.DataBean notice : notices) {
                    // 设置为未读
                    notice.setUnread(1);
                    // 更新数据库
                    db.update(notice, ConflictAlgorithm.Replace);
                }

                // 查询所有的通知消息
                List<NoticeBean.DataBean> noticesList = db.query(NoticeBean.DataBean.class);
                if (noticesList == null || noticesList.size() <= 0) {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onNext(noticesList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除通知
     *
     * @param notice 删除通知
     * @return 当前通知
     */
    @Override
    public Observable<NoticeBean.DataBean> deleteNotice(final NoticeBean.DataBean notice) {
        return Observable.create(new Observable.OnSubscribe<NoticeBean.DataBean>() {
            @Override
            public void call(Subscriber<? super NoticeBean.DataBean> subscriber) {
                // Same contract as deleteComment: the bean is emitted only when at least one row
                // was removed.
                long result = db.delete(notice);
                if (result > 0) {
                    subscriber.onNext(notice);
                } else {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 批量删除评论
     *
     * @param comments 删除评论
     * @return 只发送完成事件
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> deleteComments(final List<MessageResponseBean.DataBean> comments) {
        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                // A null or empty list skips the loop, so the Observable simply completes.
                if ((comments != null) && (comments.size() > 0)) {
                    for (int i = 0; i < comments.size(); i++) {
                        // Per-row delete results are ignored, so a comment that was not stored
                        // causes no error.
                        db.delete(comments.get(i));
                    }
                }
                // No onNext is ever sent; onCompleted alone signals that all deletions have run.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 批量删除通知
     *
     * @param notices 删除通知
     * @return 只发送完成事件
     */
    @Override
    public Observable<List<NoticeBean.DataBean>> deleteNotices(final List<NoticeBean.DataBean> notices) {
        return Observable.create(new Observable.OnSubscribe<List<NoticeBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<NoticeBean.DataBean>> subscriber) {
                // Null or empty input completes at once; otherwise each notice is deleted in list
                // order and the counts are discarded.
                if ((notices != null) && (notices.size() > 0)) {
                    for (int i = 0; i < notices.size(); i++) {
                        db.delete(notices.get(i));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 重置评论消息
     *
     * @param comments 重置评论消息
     * @return 当前的评论集合
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> resetComments(final List<MessageResponseBean.DataBean> comments) {

        // Writes unread = 1 and commentReadStatus = 1 on each given comment, which is
        // markCommentsRead plus the unread flag, then emits the full re-read comment table.
        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                // 更新本地已存在的评论消息
                for (MessageResponseBean.DataBean commentBean : comments) {
                    // 设置为未读
                    commentBean.setUnread(1);
                    // 设置为已读
                    commentBean.setCommentReadStatus(1);
                    // 更新数据库
                    db.update(commentBean, ConflictAlgorithm.Replace);
                }

                // 查询所有的评论消息
                List<MessageResponseBean.DataBean> commentsList = db.query(MessageResponseBean.DataBean.class);
                if (commentsList == null || commentsList.size() <= 0) {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onNext(commentsList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 设置所有评论为已读
     *
     * @return 当前的评论集合
     */
    @Override
    public Observable<List<MessageResponseBean.DataBean>> markAllCommentsRead() {

        return Observable.create(new Observable.OnSubscribe<List<MessageResponseBean.DataBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageResponseBean.DataBean>> subscriber) {
                // 更新本地已存在的评论消息
                List<MessageResponseBean.DataBean> comments = db.query(MessageResponseBean.DataBean.class);
                // Sets the unread flag to 0 on every stored comment; commentReadStatus is left as
                // it was, so this differs from markCommentsRead.
                for (MessageResponseBean.DataBean commentBean : comments) {
                    // 设置为已读
                    commentBean.setUnread(0);
                    // 更新数据库
                    db.update(commentBean, ConflictAlgorithm.Replace);
                }

                // 查询所有的评论消息
                List<MessageResponseBean.DataBean> dataBeans = db.query(MessageResponseBean.DataBean.class);
                // The emitted list comes from a fresh query after the updates, in table order, not
                // sorted by push time.
                if (dataBeans == null || dataBeans.size() <= 0) {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onNext(dataBeans);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 单个通知标记为未读
     *
     * @param notice 通知实体
     * @return 当前的通知实体
     */
    @Override
    public Observable<NoticeBean.DataBean> markNoticeUnread(final NoticeBean.DataBean notice) {

        return Observable.create(new Observable.OnSubscribe<NoticeBean.DataBean>() {
            @Override
            public void call(Subscriber<? super NoticeBean.DataBean> subscriber) {

                // 设置为未读
                notice.setUnread(1);
                // 更新数据库
                int result = db.update(notice);
                // A plain update returns how many rows changed; only a positive count emits the
                // notice, with its unread flag now 1.
                if (result > 0) {
                    subscriber.onNext(notice);
                } else {
                    subscriber.onError(new Exception(ConfigHelper.decryptAesEcb("","")));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 复制文件到目标目录
     *
     * @param oldPath$Name String 原文件路径
     * @param newPath      String 目标目录
     */
    public void copyFile(String oldPath$Name, String newPath) {
        // Treats newPath as a folder-like prefix: it creates it with mkdirs, then writes the copy
        // to newPath plus a suffix and extension from ConfigHelper, which downloadFile must
        // rebuild to find the file.
        try {
            File file = new File(newPath);
            // mkdirs also creates any missing parent folders; its result is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }

            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath$Name);
            // When the source file is missing, nothing is written and no error is raised, so
            // callers must check for the output themselves.
            if (oldfile.exists()) { //文件存在时

                InputStream inStream = new FileInputStream(oldPath$Name); //读入原文件
                // An existing file at this destination is overwritten, since this FileOutputStream
                // constructor truncates rather than appends.
                FileOutputStream fs = new FileOutputStream(newPath + ConfigHelper.decryptAesEcb("","") + "." + ConfigHelper.decryptAesEcb("",""));
                // Copies in 1024-byte chunks: a 2500-byte file, for example, takes reads of 1024,
                // 1024 and 452 bytes, then read returns -1 and the loop stops.
                byte[] buffer = new byte[1024];

                while ((byteread = inStream.read(buffer)) != -1) {
                    // bytesum keeps the running total and is printed after each chunk: 1024, 2048,
                    // then 2500 for that same file.
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                // The output is flushed and closed before returning, so the whole copy is written
                // before downloadFile looks for it.
                fs.flush();
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




}
