/*
 * Carries the parameters for one playback request as private fields with getters and setters that
 * store and return values unchanged. The fields cover identifiers, titles, a path, numeric type
 * and source codes, three flags and an episode list. It implements Serializable and also keeps an
 * Android Context. Several fields look alike but are independent, so setting one never updates
 * another.
 */
package com.galnezo.dub.data.event;

import android.content.Context;

import com.galnezo.dub.data.bean.SourceListBean;

import java.io.Serializable;
import java.util.List;

public class PlaybackParams implements Serializable {
    private String TVtitle;
    /**
     * Stored by reference. getBeanlist returns the same list that was passed to setBeanlist, or
     * null before that.
     */
    private List<SourceListBean.MovieTVSeriesMyflixerDetailEPSBean2> beanlist;
    /**
     * Kept as the object passed to setContext; nothing in this class clears it.
     */
    private Context context;
    private String cover;
    private String id;
    private String imgs;
    private int index;
    /**
     * Read through isShuffed() and written through setShuffed.
     */
    private boolean isShuffed;
    private boolean isfolder;
    private boolean isshowDelete;
    private String mlistId;
    private String movieId;
    private String name;
    private int page_type;
    private String path;
    /**
     * playlistId is a long and playlist_id is a String. Each has its own accessor pair and its own
     * default, 0 and null.
     */
    private long playlistId;
    private String playlist_id;
    private String season_id;
    private int showType;
    /**
     * source and source1 are independent ints, and both are 0 until set.
     */
    private int source;
    private int source1;
    /**
     * title, TVtitle and name are three separate strings with separate setters.
     */
    private String title;
    private String ttsource;
    private int type;
    private String watch_id;

    public List<SourceListBean.MovieTVSeriesMyflixerDetailEPSBean2> getBeanlist() {
        return this.beanlist;
    }

    public Context getContext() {
        return this.context;
    }

    public String getCover() {
        return this.cover;
    }

    public int getIndex() {
        return this.index;
    }

    public String getMlistId() {
        return this.mlistId;
    }

    public String getMovieId() {
        return this.movieId;
    }

    public String getName() {
        return this.name;
    }

    public int getPage_type() {
        return this.page_type;
    }

    public String getPath() {
        return this.path;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    public String getPlaylist_id() {
        return this.playlist_id;
    }

    public String getSeason_id() {
        return this.season_id;
    }

    public int getShowType() {
        return this.showType;
    }

    public int getSource() {
        return this.source;
    }

    public int getSource1() {
        return this.source1;
    }

    public String getTVtitle() {
        return this.TVtitle;
    }

    public String getTtsource() {
        return this.ttsource;
    }

    public int getType() {
        return this.type;
    }

    public String getWatch_id() {
        return this.watch_id;
    }

    /**
     * The accessors for id, imgs and title use lower-case names (getid, setid, getimgs, setimgs,
     * gettitle and settitle), and callers must use those exact names.
     */
    public String getid() {
        return this.id;
    }

    public String getimgs() {
        return this.imgs;
    }

    public String gettitle() {
        return this.title;
    }

    /**
     * The boolean accessors keep the field name after the is prefix, which gives isIsfolder and
     * isIsshowDelete.
     */
    public boolean isIsfolder() {
        return this.isfolder;
    }

    public boolean isIsshowDelete() {
        return this.isshowDelete;
    }

    public boolean isShuffed() {
        return this.isShuffed;
    }

    public void setBeanlist(List<SourceListBean.MovieTVSeriesMyflixerDetailEPSBean2> list) {
        this.beanlist = list;
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setIsfolder(boolean z) {
        this.isfolder = z;
    }

    public void setIsshowDelete(boolean z) {
        this.isshowDelete = z;
    }

    public void setMlistId(String str) {
        this.mlistId = str;
    }

    public void setMovieId(String str) {
        this.movieId = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPage_type(int i) {
        this.page_type = i;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setPlaylistId(long j) {
        this.playlistId = j;
    }

    public void setPlaylist_id(String str) {
        this.playlist_id = str;
    }

    public void setSeason_id(String str) {
        this.season_id = str;
    }

    public void setShuffed(boolean z) {
        this.isShuffed = z;
    }

    public void setSource(int i) {
        this.source = i;
    }

    public void setSource1(int i) {
        this.source1 = i;
    }

    public void setTVtitle(String str) {
        this.TVtitle = str;
    }

    public void setTtsource(String str) {
        this.ttsource = str;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setWatch_id(String str) {
        this.watch_id = str;
    }

    public void setid(String str) {
        this.id = str;
    }

    public void setimgs(String str) {
        this.imgs = str;
    }

    public void settitle(String str) {
        this.title = str;
    }
}
