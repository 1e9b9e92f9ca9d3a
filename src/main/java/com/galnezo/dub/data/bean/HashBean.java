/*
 * Carries one record of string-valued details plus two numeric fields, with a getter and a setter
 * for every field and no logic between them. Only isShowCover (int) and create_time (long) are
 * primitives, so they read as 0 when unset, while every String field reads as null. PromoBean
 * holds these records in its list, so a HashBean is serialized whenever a PromoBean containing it
 * is.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the derived one and stops
 * older serialized copies from reading back, including copies nested inside serialized PromoBean
 * lists.
 */
public class HashBean implements Serializable {
    private String music_id;

    public int getIsShowCover() {
        return isShowCover;
    }

    public void setIsShowCover(int isShowCover) {
        this.isShowCover = isShowCover;
    }

    /**
     * isShowCover is public and also has accessors. Direct writes and setIsShowCover change the
     * same value, so neither path can limit what is stored.
     */
    public int isShowCover;
    private String song_name;
    private String artist_name;
    private String album_name;
    /**
     * duration, browser_count and length are held as strings, so any arithmetic on them needs the
     * caller to parse the text and handle null or non-numeric values.
     */
    private String duration;

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDeoper() {
        return deoper;
    }

    public void setDeoper(String deoper) {
        this.deoper = deoper;
    }

    /**
     * deoper is a separate field from oper, and setting one never changes the other.
     */
    private String deoper;


    private String id;
    private String browser_count;
    private String title;
    private String cover;

    /**
     * create_time is a long rather than a string, so an unset value reads as 0 instead of null;
     * this class does not fix its unit.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    private long create_time;
    private String desctxt;
    private String ep;
    private String order;
    private String unc;
    private String pub;
    private String sseps;
    private String source;
    private String dub;
    private String aired;
    /**
     * finish and finished are independent fields, as are yid and youtube_id; setting one never
     * updates its partner.
     */
    private String finish;
    private String finished;
    private String link;
    private String cpt;
    private String yid;
    private String oper;
    private String length;
    private String youtube_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrowser_count() {
        return browser_count;
    }

    public void setBrowser_count(String browser_count) {
        this.browser_count = browser_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUnc() {
        return unc;
    }

    public void setUnc(String unc) {
        this.unc = unc;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getSseps() {
        return sseps;
    }

    public void setSseps(String sseps) {
        this.sseps = sseps;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDub() {
        return dub;
    }

    public void setDub(String dub) {
        this.dub = dub;
    }

    public String getAired() {
        return aired;
    }

    public void setAired(String aired) {
        this.aired = aired;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }
}
