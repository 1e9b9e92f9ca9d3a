/*
 * Handles the subtitle-list reply requested by PlaybackTaskManager.downloadSubtitle; the reply
 * text arrives in onError and onSuccess does nothing. The text is parsed into a
 * SubtitleResponseBean, and the manager's selectSubtitle picks one entry by the stored language
 * label. The target paths are checked to stay under the temp subtitle folder, then the file is
 * requested with a SubtitleFileCallback, which records the path on the task.
 */
package com.galnezo.dub.dservice.mservice;

import android.text.TextUtils;

import com.galnezo.dub.data.bean.SubtitleResponseBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

class SubtitleFetchCallback implements ResultCallback {

    /**
     * manager supplies selectSubtitle and saveSubtitlePath; subtitleDir is the preference value
     * used as the language label; task is the row the path is saved on.
     */
    final PlaybackTaskManager manager; final String subtitleDir; final DownloadInfoBean task;

    SubtitleFetchCallback(final PlaybackTaskManager manager, final String subtitleDir, final DownloadInfoBean task) {
        this.manager = manager;
        this.subtitleDir = subtitleDir;
        this.task = task;
    }


    public void onSuccess(int statusCode, String result) {

    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. Appending the
     * separator keeps "/a/bc" from counting as inside "/a/b", and an IOException counts as
     * outside. Example: base /t/s with path /t/s/../x resolves to /t/x, which is outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void onError(int statusCode, String error) {
        SubtitleResponseBean movieResult22 = JsonUtils.fromJson(error, SubtitleResponseBean.class);
        if (movieResult22 != null) {
            SubtitleResponseBean.MovieSubittleInfoBean1 tvBean111 = movieResult22.data;
            if (tvBean111 != null) {
                List<SubtitleResponseBean.MovieSubittleInfoBean2> te = tvBean111.subtitle;
                if (te != null && !te.isEmpty()) {
                    SubtitleResponseBean.MovieSubittleInfoBean2 tvBeanDetail = this.manager.selectSubtitle(movieResult22.data.subtitle, this.subtitleDir);
                    if (tvBeanDetail != null && !TextUtils.isEmpty(tvBeanDetail.t_name)) {
                        String baseDir = StorageUtil.getTempDir() + File.separator + ConfigHelper.decryptAesEcb("", "");
                        String filePath = baseDir + File.separator + tvBeanDetail.t_name;
                        if (!TextUtils.isEmpty(tvBeanDetail.sub)) {
                            String downloadPath = filePath + ConfigHelper.decryptAesEcb("", "");
                            // t_name comes from the parsed reply, so both the final path and the
                            // download path are checked before any folder is created.
                            if (!isInsideDir(baseDir, filePath) || !isInsideDir(baseDir, downloadPath)) {
                                return;
                            }
                            File file = new File(filePath);
                            File parentFile = file.getParentFile();
                            if (!(parentFile == null || parentFile.exists())) {
                                parentFile.mkdirs();
                            }
                            RequestApi.fetchWithTextCallback(tvBeanDetail.sub, downloadPath, new SubtitleFileCallback(this, filePath));
                        }
                    }
                }
            }
        }
    }
}
