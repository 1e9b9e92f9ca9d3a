/*
 * Serializable holder for the fields of a push message. Each private field has its own getter and
 * setter. getNewData builds a new bean and copies part of the fields through the setters.
 * beanFlag, poster, apk, iptv, mtype and klink are not copied, so the copy keeps their defaults of
 * 0 or null. getJobid is the only getter that turns a null into an empty string.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
    private String flag;
    private String pid;
    private String sid;
    private String text;
    private String songname;
    /**
     * int, so it defaults to 0, unlike the String fields, which default to null.
     */
    private int type;
    private String push_type;
    private String word;
    private String url;
    private String mname;
    private String TTid;
    private String TTeps;
    private String TTname;
    private String id;
    private String title;
    private String eid;
    private String eps_num;
    private String from;
    private String ctype;
    private String fb_Id;
    private String fb_update_time;
    private String mid;
    private String poster;
    private String jobid;
    private String apk;
    private String iptv;
    private String mtype;
    private String klink;

    public int getBeanFlag() {
        return beanFlag;
    }

    public void setBeanFlag(int beanFlag) {
        this.beanFlag = beanFlag;
    }

    /**
     * int that defaults to 0; getNewData does not copy it.
     */
    private int beanFlag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    /**
     * word is copied by getNewData, just as push_type and url are.
     */
    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getTTid() {
        return TTid;
    }

    public void setTTid(String TTid) {
        this.TTid = TTid;
    }

    public String getTTeps() {
        return TTeps;
    }

    public void setTTeps(String TTeps) {
        this.TTeps = TTeps;
    }

    public String getTTname() {
        return TTname;
    }

    public void setTTname(String TTname) {
        this.TTname = TTname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEps_num() {
        return eps_num;
    }

    public void setEps_num(String eps_num) {
        this.eps_num = eps_num;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFb_Id() {
        return fb_Id;
    }

    public String getFb_update_time() {
        return fb_update_time;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setFb_Id(String fb_Id) {
        this.fb_Id = fb_Id;
    }

    public void setFb_update_time(String fb_update_time) {
        this.fb_update_time = fb_update_time;
    }

    /**
     * Returns a separate bean, so setting a field on the copy leaves this one unchanged. Strings
     * are immutable, so the shared String references keep the same values in both beans.
     */
    public PushMessageBean getNewData() {
        PushMessageBean bean = new PushMessageBean();
        bean.setFlag(flag);
        bean.setPid(pid);
        bean.setSid(sid);
        bean.setText(text);
        bean.setSongname(songname);
        // type is an int, so the copy gets its own value.
        bean.setType(type);

        bean.setPush_type(push_type);
        bean.setWord(word);
        bean.setUrl(url);
        bean.setMname(mname);
        bean.setTTid(TTid);
        bean.setTTeps(TTeps);
        bean.setTTname(TTname);
        bean.setId(id);
        bean.setTitle(title);
        bean.setEid(eid);
        bean.setEps_num(eps_num);

        bean.setFrom(from);
        bean.setCtype(ctype);
        bean.setFb_Id(fb_Id);
        bean.setFb_update_time(fb_update_time);
        bean.setMid(mid);

        // Reads the jobid field and not getJobid, so a null jobid stays null in the copy. Only
        // reads through getJobid turn it into "".
        bean.setJobid(jobid);


        return bean;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public String getJobid() {
        // A null becomes an empty string, and any other value, empty or not, is returned
        // unchanged.
        if (jobid == null) return "";
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    /**
     * apk, like iptv and mtype, is set only through its own setter and is null in a copy made by
     * getNewData.
     */
    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getIptv() {
        return iptv;
    }

    public void setIptv(String iptv) {
        this.iptv = iptv;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMtype() {
        return mtype;
    }

    /**
     * poster is not copied by getNewData, so a copy returns null here until it is set.
     */
    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }


    /**
     * klink is not copied by getNewData, so a copy returns null here.
     */
    public String getKlink() {
        return klink;
    }

    public void setKlink(String klink) {
        this.klink = klink;
    }
}
