/*
 * Holds one comment record as string fields with plain getters and setters, plus a status value
 * read and written through the ExpandableStatusFix overrides. Its reply list holds further
 * CommentBean objects, so a comment and its replies form a tree of one type. No accessor checks or
 * converts anything: each one stores or returns its field exactly as given.
 */
package com.galnezo.dub.data.bean.com;

import com.galnezo.dub.data.bean.ExpandableStatusFix;
import com.galnezo.dub.data.bean.StatusType;

import java.util.List;

public class CommentBean implements ExpandableStatusFix {
    private String content;
    private String date;
    private String del;
    /**
     * id is public and also has getId and setId, so a direct write and a setter write reach the
     * same field.
     */
    public String id;
    private String liked;
    private String likes;
    private String more;
    private String reply_id;
    private String root_id;
    /**
     * Stays null until setStatus is called, because neither constructor assigns it.
     */
    private StatusType status;
    private String to_uid;
    private String to_uname;
    private String uid;
    private String uname;
    private String up;
    private String v_id;
    public String cover;
    private String vp;
    /**
     * Child comments of the same type. This is null until setReply is called, and getReply returns
     * this same list object, so changes made through it change this bean.
     */
    private List<CommentBean> reply;
    /**
     * Separate from uname. It has a getter but no setter, so only the two-argument constructor
     * assigns it.
     */
    private String username;
    /**
     * data_type and mtype are public and have no accessors. mtype stays 0 unless it is written
     * directly.
     */
    public String data_type;
    public int mtype;

    public CommentBean() {
    }

    /**
     * Sets only username and content. Every other reference field stays null and mtype stays 0.
     */
    public CommentBean(String username, String content) {
        this.username = username;
        this.content = content;
    }

    public String getUsername() {
        return this.username;
    }

    public String getContent() {
        return this.content;
    }

    public String getCover() {
        return this.cover;
    }

    public String getDate() {
        return this.date;
    }

    public String getDel() {
        return this.del;
    }

    public String getId() {
        return this.id;
    }

    public String getLiked() {
        return this.liked;
    }

    public String getLikes() {
        return this.likes;
    }

    public String getMore() {
        return this.more;
    }

    public List<CommentBean> getReply() {
        return this.reply;
    }

    public String getReply_id() {
        return this.reply_id;
    }

    public String getRoot_id() {
        return this.root_id;
    }

    @Override 
    public StatusType getStatus() {
        return this.status;
    }

    public String getTo_uid() {
        return this.to_uid;
    }

    public String getTo_uname() {
        return this.to_uname;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public String getUp() {
        return this.up;
    }

    public String getV_id() {
        return this.v_id;
    }

    public String getVp() {
        return this.vp;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setDel(String str) {
        this.del = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setLiked(String str) {
        this.liked = str;
    }

    public void setLikes(String str) {
        this.likes = str;
    }

    public void setMore(String str) {
        this.more = str;
    }

    public void setReply(List<CommentBean> list) {
        this.reply = list;
    }

    public void setReply_id(String str) {
        this.reply_id = str;
    }

    public void setRoot_id(String str) {
        this.root_id = str;
    }

    @Override 
    public void setStatus(StatusType statusType) {
        this.status = statusType;
    }

    public void setTo_uid(String str) {
        this.to_uid = str;
    }

    public void setTo_uname(String str) {
        this.to_uname = str;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public void setUname(String str) {
        this.uname = str;
    }

    public void setUp(String str) {
        this.up = str;
    }

    public void setV_id(String str) {
        this.v_id = str;
    }

    public void setVp(String str) {
        this.vp = str;
    }
}
