/*
 * Downloads one URL into a local file, resuming from the length the file already has and reporting
 * status and progress to an optional listener under the task's tag. start() first probes the URL
 * through RequestApi and submits the task to DownloadRegistry only when that probe takes its error
 * path. call() then runs execute(), which does several steps in order. It sizes the local file,
 * builds a request that carries an offset header when resuming, and streams the body through
 * writeBody(). On selected IOException messages it re-probes the URL in recheckUrl(), whose error
 * path runs execute() again. cancel() sets a flag that the copy loop checks between buffer reads.
 */
package com.galnezo.dub.dservice.mservice;

import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.util.ConfigHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Callable<String> {

    /**
     * Each callback receives the task's tag as taskId. The code is one of the STATUS_ constants,
     * and msg is null, an exception message or a probe response.
     */
    public interface DownloadListener {
        void onStatusChanged(String taskId, int code, String msg);
        void onProgress(String taskId, long total, long current, long speed);
    }

    /**
     * Status codes passed to DownloadListener.onStatusChanged by notifyStatus.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_SERVER_ERROR = 2;
    public static final int STATUS_RESERVED = 3;
    public static final int STATUS_ERROR = 4;

    private String url;
    private final String tag;
    private String filePath;
    /**
     * Assigned by getLocalFileLength from filePath, so it stays null until execute() has run once;
     * writeBody depends on it.
     */
    private File file;
    private DownloadListener listener;
    private String lastError = null;
    /**
     * Written by cancel() and read by the copy loop in writeBody and by execute(), where it
     * suppresses STATUS_SUCCESS.
     */
    private boolean cancelled = false;

    public DownloadTask(String tag, String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.tag = tag;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * Runs the call on the current thread and copies the body in 2048-byte chunks, reporting
     * progress after each chunk. The total adds the resume offset to the body length, so from =
     * 1000 with a 4000-byte body gives 5000. The current value comes from file.length(), so it
     * counts the bytes already on disk. The finally block closes the streams and the response on
     * every exit.
     */
    private void writeBody(Call call, long from) throws IOException {
        Response response = call.execute();
        ResponseBody body = response.body();
        String contentRange = response.headers().get("Content-Range");
        InputStream inputStream = body.byteStream();
        long total = from == 0L? body.contentLength(): (body.contentLength() + from);
        FileOutputStream os;
        // Append only when the server answered the requested range
        if(contentRange != null && contentRange.contains(Long.toString(from)))
            os = new FileOutputStream(file, true);
        else {
            os = new FileOutputStream(file, false);
        }
        byte[] buffer = new byte[2048];
        int len;
        try {
            while((len = inputStream.read(buffer)) != -1) {
                // Cancellation is seen only after a chunk has been read; that chunk is dropped and
                // finally still closes everything.
                if(cancelled) {
                    notifyStatus(STATUS_CANCELED, null);
                    return;
                }
                os.write(buffer, 0, len);
                // The third argument is the chunk size, delivered to onProgress as its speed
                // parameter.
                notifyProgress(total, file.length(), len);
            }
            os.flush();
        } finally {
            os.close();
            inputStream.close();
            response.close();
        }
    }

    /**
     * Must run before writeBody because it also assigns the file field. A missing file yields 0,
     * which makes buildRequest take its no-offset branch.
     */
    private long getLocalFileLength() {
        file = new File(filePath);
        if(file.exists()) {
            return file.length();
        }
        return 0L;
    }

    private void notifyStatus(int code, String msg) {
        if(listener != null)
            listener.onStatusChanged(tag, code, msg);
    }

    private void notifyProgress(long total, long current, long delta) {
        if(listener != null)
            listener.onProgress(tag, total, current, delta);
    }

    /**
     * The first header is common to both branches. When from is positive, a second header holds a
     * decrypted prefix, then the offset, then a dash, so from = 1000 ends in "1000-". Otherwise
     * that header gets a fixed decrypted value.
     */
    private Request buildRequest(long from) {
        Request.Builder builder = new Request.Builder();
        builder.addHeader(ConfigHelper.decryptAesEcb("", "")
                , ConfigHelper.decryptAesEcb("", ""));
        if(from > 0) {
            String range = ConfigHelper.decryptAesEcb("", "") + from + "-";
            return builder.url(url)
                    .header(ConfigHelper.decryptAesEcb("", ""), range)
                    .build();
        } else
            return builder.url(url)
                    .header(ConfigHelper.decryptAesEcb("", "")
                            , ConfigHelper.decryptAesEcb("", ""))
                    .build();
    }

    /**
     * A cancelled run is still removed from DownloadRegistry, but only the STATUS_CANCELED sent
     * from writeBody reaches the listener.
     */
    private void execute() {
        long from = getLocalFileLength();
        Request request = buildRequest(from);
        Call call = HttpClientHolder.getClient().newCall(request);
        try {
            writeBody(call, from);
            DownloadRegistry.removeTask(this);
            if(!cancelled)
                notifyStatus(STATUS_SUCCESS, null);
        } catch (IOException e) {
            // A message-less IOException cannot be matched against the decrypted texts, so it ends
            // the task as a plain error.
            if(e.getMessage() == null) {
                DownloadRegistry.removeTask(this);
                notifyStatus(STATUS_ERROR, null);
            } else if(e.getMessage().contains(ConfigHelper.decryptAesEcb("", ""))) {
                recheckUrl();
            } else if(e.getMessage().contains(ConfigHelper.decryptAesEcb("", ""))) {
                recheckUrl();
            } else if(e.getMessage().equals(ConfigHelper.decryptAesEcb("", ""))) {
                recheckUrl();
            } else if(e.getMessage().contains(ConfigHelper.decryptAesEcb("", ""))
                    || e.getMessage().contains(ConfigHelper.decryptAesEcb("", ""))) {
                recheckUrl();
            } else {
                // Any other message removes the task and passes the message to the listener.
                DownloadRegistry.removeTask(this);
                notifyStatus(STATUS_ERROR, e.getMessage());
            }
        }
    }

    /**
     * A successful fetch is reported as STATUS_SERVER_ERROR with the response text. A failed fetch
     * restarts execute(), which resumes from the current local file length.
     */
    private void recheckUrl() {
        RequestApi.fetchStringCallback(url, new ResultCallback() {
            @Override
            public void onSuccess(int code, String res) {
                notifyStatus(STATUS_SERVER_ERROR, res);
            }

            @Override
            public void onError(int code, String res) {
                execute();
            }
        });
    }

    /**
     * Runs the whole download on the calling thread and always returns null; results reach callers
     * only through the listener.
     */
    @Override
    public String call() throws Exception {
        execute();
        return null;
    }

    /**
     * False when either tag is null, so a task built with a null tag never matches.
     */
    public boolean matchesTag(String tag) {
        return tag != null && this.tag != null && this.tag.equals(tag);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }


    /**
     * The task is submitted only from the probe's onError path; onSuccess reports
     * STATUS_SERVER_ERROR and submits nothing.
     */
    public void start() {
        RequestApi.fetchStringAsync(url, new ResultCallback() {
            @Override
            public void onSuccess(int code, String res) {
                notifyStatus(STATUS_SERVER_ERROR, res);
            }

            @Override
            public void onError(int code, String res) {
                DownloadRegistry.submitTask(DownloadTask.this);
            }
        });
    }

    /**
     * Only sets the flag: a blocked read is not interrupted, and a task that has not reached its
     * copy loop still sends its request.
     */
    public void cancel() {
        this.cancelled = true;
    }

}
