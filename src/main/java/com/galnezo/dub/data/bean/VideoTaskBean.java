/*
 * Holds one download task: its name, url, target path and type, plus counters for size, progress,
 * speed and status. Fields are public; totalSize is the only one with a setter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class VideoTaskBean implements Serializable {

    public String name;// 名称
    public String url;// url
    public String videoType;// 视频类型

    public boolean isAudio = false;
    public String path;

    public long currentTime;

    public int type;

    public long totalSize;// 文件总大小

    public int progress;// 下载进度

    public long loadingLength;// 已下载的长度

    public long speed;// 下载速度


    public String youtubeId;
    public int status;//下载状态
    public String errorinfo;

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public VideoTaskBean() {

    }

    /**
     * Sets only name, url and path. Sizes, progress, speed and status start at 0, and isAudio
     * starts false.
     */
    public VideoTaskBean(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }
}
