package com.galnezo.dub.mvc.common;

import java.io.File;

/**
 * 文件下载回调
 */
public interface DownloadCallback {

    /**
     * 下载成功
     *
     * @param file
     */
    void onSuccess(File file);

    /**
     * 下载失败
     *
     * @param error
     */
    void onFailed(String error);
}
