/*
 * Receives the downloaded subtitle file and copies it into the temp subtitle folder through
 * FileUtil.copyFile. It then has PlaybackTaskManager.saveSubtitlePath store on the task row the
 * path chosen by SubtitleFetchCallback.
 */
package com.galnezo.dub.dservice.mservice;

import com.galnezo.dub.mvc.common.DownloadCallback;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.FileUtil;
import com.galnezo.dub.util.StorageUtil;

import java.io.File;
import java.io.IOException;

class SubtitleFileCallback implements DownloadCallback {

   final SubtitleFetchCallback parent; final String path;

   SubtitleFileCallback(final SubtitleFetchCallback parent, final String path) {
       this.parent = parent;
       this.path = path;
   }


   public void onSuccess(File file) {
       // A copy that throws IOException skips saveSubtitlePath, so the task keeps no subtitle
       // path; onFailed likewise records nothing.
       try {
           FileUtil.copyFile(file.getAbsolutePath(), StorageUtil.getTempDir() + File.separator + ConfigHelper.decryptAesEcb("", ""), true);
           SubtitleFetchCallback fetch = this.parent;
           fetch.manager.saveSubtitlePath(this.path, fetch.task);
       } catch (IOException e) {
           e.printStackTrace();
       }
   }

   public void onFailed(String msg) {

   }
}
