package com.galnezo.dub.data;

import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.NoticeBean;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * 评论消息Repository层
 */
interface CommentNoticeRepository {
    /**
     * 批量设置为已读
     *
     * @param comments 评论集合
     * @return 评论集合
     */
    public Observable<List<MessageResponseBean.DataBean>> markCommentsRead(List<MessageResponseBean.DataBean> comments);

    /**
     * 删除评论
     *
     * @param comment 删除评论
     * @return 当前评论
     */
    public Observable<MessageResponseBean.DataBean> deleteComment(MessageResponseBean.DataBean comment);

    /**
     * 下载文件
     *
     * @param url      网络地址
     * @param fileName 文件路径
     */
    public Observable<File> downloadFile(String url, String fileName);

    /**
     * 单个评论标记未读
     *
     * @param comment 评论实体
     */
    public Observable<MessageResponseBean.DataBean> markCommentUnread(MessageResponseBean.DataBean comment);

    /**
     * 添加并且排序
     *
     * @param comments 新加评论集合
     * @return 评论集合
     */
     public Observable<List<MessageResponseBean.DataBean>> addAndSortComments(List<MessageResponseBean.DataBean> comments);

    /**
     * 插入评论消息
     *
     * @param comments 评论集合
     * @return 评论集合
     */
    public Observable<List<MessageResponseBean.DataBean>> insertComments(List<MessageResponseBean.DataBean> comments);

    /**
     * 插入通知消息
     *
     * @param notices 通知集合
     * @return 通知集合
     */
    public Observable<List<NoticeBean.DataBean>> insertNotices(List<NoticeBean.DataBean> notices);

    /**
     * 读取所有的评论消息
     *
     * @return 评论集合
     */
    public Observable<List<MessageResponseBean.DataBean>> queryComments();

    /**
     * 设置所有的通知消息为已读
     *
     * @return 通知集合
     */
    public Observable<List<NoticeBean.DataBean>> markAllNoticesRead();

    /**
     * 获取所有的通知消息
     *
     * @return 通知集合
     */
    public Observable<List<NoticeBean.DataBean>> queryNotices();

    /**
     * 批量标记通知为未读
     *
     * @param notices 通知消息集合
     * @return 通知消息集合
     */
    public Observable<List<NoticeBean.DataBean>> markNoticesUnread(List<NoticeBean.DataBean> notices);

    /**
     * 删除通知
     *
     * @param notice 删除通知
     * @return 当前通知
     */
    public Observable<NoticeBean.DataBean> deleteNotice(NoticeBean.DataBean notice);

    /**
     * 批量删除评论
     *
     * @param comments 删除评论
     * @return 只发送完成事件
     */
    public Observable<List<MessageResponseBean.DataBean>> deleteComments(List<MessageResponseBean.DataBean> comments);

    /**
     * 批量删除通知
     *
     * @param notices 删除通知
     * @return 只发送完成事件
     */
    public Observable<List<NoticeBean.DataBean>> deleteNotices(List<NoticeBean.DataBean> notices);

    /**
     * 重置评论消息
     *
     * @param comments 评论消息
     * @return 评论消息
     */
    public Observable<List<MessageResponseBean.DataBean>> resetComments(List<MessageResponseBean.DataBean> comments);

    /**
     * 设置所有的评论消息为已读
     *
     * @return 评论集合
     */
    public Observable<List<MessageResponseBean.DataBean>> markAllCommentsRead();

    /**
     * 单个通知标记未读
     *
     * @param notice 标记未读的消息实体
     * @return 当前标记未读的消息实体
     */
    public Observable<NoticeBean.DataBean> markNoticeUnread(NoticeBean.DataBean notice);
}
