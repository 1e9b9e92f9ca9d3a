/*
 * Models a message response: status and msg, plus a DataBeanNew that carries a list of push
 * messages and a single reply, all of type DataBean. DataBean is also a LiteOrm row in table
 * messagenewbean, so the same object can be read from a response, saved and loaded back. Its key
 * jobid is assigned by the caller, unread is stored under the column named by COLUMN_UNREAD, and
 * isSelect is kept only in memory. All state sits in private fields reached through plain getters
 * and setters.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

public class MessageResponseBean implements Serializable {

    private DataBeanNew data;
    private String msg;
    /**
     * A plain int; nothing in this class interprets its value.
     */
    private int status;

    public DataBeanNew getData() {
        return data;
    }

    public void setData(DataBeanNew data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * push and reply are set separately. Whichever was never set reads null, and getPush returns
     * the stored list itself, not a copy.
     */
    public static class DataBeanNew implements Serializable{
        private List<DataBean> push;
        private DataBean reply;

        public List<DataBean> getPush() {
            return push;
        }

        public void setPush(List<DataBean> push) {
            this.push = push;
        }

        public DataBean getReply() {
            return reply;
        }

        public void setReply(DataBean reply) {
            this.reply = reply;
        }

    }

    /**
     * Static nested class, so instances exist without an outer MessageResponseBean; push items and
     * the reply share this one shape.
     */
    @Table("messagenewbean")
    public static class DataBean implements Serializable {
        public static final String COLUMN_UNREAD = "unreadnew";
        /**
         * With BY_MYSELF, LiteOrm does not generate the key: jobid has to be set through setJobid
         * before a row is saved, and two messages with the same jobid share one key.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        private  String jobid;//唯一标识 数据库主键id
        private String flag;
        private int pid;
        private String uid;
        private String id;
        private String tid;
        private String mid;
        private String v_id;
        private String sid;
        private String a_type;
        private String date;
        private String title;
        private String text;
        private String url;
        private String content;
        private int push_time;
        private int type;//类型标识

        private String content1;
        private String image_url;
        private String cover;
        private String image_type;

        private String TTname;
        private String TTid;
        private String rate;
        private String root_id;
        private String mname;
        private String mname2;
        private String songname;
        private String uname;
        private String word;
        /**
         * Stored in column unreadnew rather than unread, and starts at 0 on new objects until
         * setUnread changes it.
         */
        @Column(COLUMN_UNREAD)
        private int unread= 0;//当前阅读状态
        private int commentReadStatus=1;//评论的阅读状态
        private String aid;
        /**
         * Not stored, so a row loaded from the database has isSelect false. Selection is tracked
         * only in memory through isSelect and setSelect.
         */
        @Ignore
        private boolean isSelect;

        public String getA_type() {
            return a_type;
        }

        public int getCommentReadStatus() {
            return commentReadStatus;
        }

        public String getContent() {
            return content;
        }

        public String getContent1() {
            return content1;
        }

        public String getCover() {
            return cover;
        }

        public String getDate() {
            return date;
        }

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getImage_type() {
            return image_type;
        }

        public String getImage_url() {
            return image_url;
        }

        /**
         * The stored row's primary key; null until setJobid is called.
         */
        public String getJobid() {
            return jobid;
        }

        public String getMid() {
            return mid;
        }

        public String getMname() {
            return mname;
        }

        public String getMname2() {
            return mname2;
        }

        public int getPid() {
            return pid;
        }

        public int getPush_time() {
            return push_time;
        }

        public String getRate() {
            return rate;
        }

        public String getRoot_id() {
            return root_id;
        }

        public String getSid() {
            return sid;
        }

        public String getSongname() {
            return songname;
        }

        public String getTTid() {
            return TTid;
        }

        public String getTTname() {
            return TTname;
        }

        public String getText() {
            return text;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public int getUnread() {
            return unread;
        }

        public String getUrl() {
            return url;
        }

        public String getV_id() {
            return v_id;
        }

        public String getWord() {
            return word;
        }

        public void setA_type(String a_type) {
            this.a_type = a_type;
        }

        public void setCommentReadStatus(int commentReadStatus) {
            this.commentReadStatus = commentReadStatus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent1(String content1) {
            this.content1 = content1;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_type(String image_type) {
            this.image_type = image_type;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        /**
         * The next save uses the new value as the row key.
         */
        public void setJobid(String jobid) {
            this.jobid = jobid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public void setMname2(String mname2) {
            this.mname2 = mname2;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPush_time(int push_time) {
            this.push_time = push_time;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRoot_id(String root_id) {
            this.root_id = root_id;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSongname(String songname) {
            this.songname = songname;
        }

        public void setTTid(String TTid) {
            this.TTid = TTid;
        }

        public void setTTname(String TTname) {
            this.TTname = TTname;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        /**
         * Writes the value that is kept in column unreadnew.
         */
        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        public void setWord(String word) {
            this.word = word;
        }

        /**
         * aid has only this getter here and no setter, so its value comes from whatever writes the
         * field directly.
         */
        public String getAid() {
            return aid;
        }

        /**
         * Reflects in-memory selection only, because the field is ignored by the ORM.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

    }
}
