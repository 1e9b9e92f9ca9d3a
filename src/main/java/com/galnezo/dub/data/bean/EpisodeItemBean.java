/*
 * Serializable holder for one episode entry. It keeps an id, a title, lock and free as ints, an
 * episode number, a linked download record and a viewType int.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class EpisodeItemBean implements Serializable {
    public long id;
    public String title;
    /**
     * Starts false on each new item.
     */
    public boolean isPlaying = false;

    public int lock;
    public int free;
    public String dub;
    public long eps_num;
    public DownloadInfoBean itemBean;
    
    public int viewType;
    public String num;
}
