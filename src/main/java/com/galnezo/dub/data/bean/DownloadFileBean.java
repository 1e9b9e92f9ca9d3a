/*
 * Mutable record of one file transfer, with public fields and two helpers that build file paths
 * from path and name.
 */
package com.galnezo.dub.data.bean;

import com.galnezo.dub.util.ConfigHelper;

import java.io.Serializable;

/**
 * 文件实体
 */

public class DownloadFileBean implements Serializable {
    public String videoType;
    public String posterUrl;
    public String movieId;//影片id
    public int status;
    public String url;
    public String name;
    public String path;
    public long currentTime = 0;
    public int progress;
    public long totalSize;
    public long speed;
    public long loadingLength;
    public String errorinfo;
    public int type;
    public int videoFrom;
    public boolean isAudio=false;
    public DownloadFileBean() {}

    /**
     * Joins path, a slash and name: path "/sd/dl" with name "a" gives "/sd/dl/a". A null part
     * prints as "null".
     */
    public String getCashFilePath(){
        return path+"/"+name;
    }
    public String getDownloadFilePath(){
        return path+"/"+name+"."+ ConfigHelper.decryptAesEcb("", "");
    }
    /**
     * Takes name before url; both are Strings, so swapped arguments still compile.
     */
    public DownloadFileBean(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
