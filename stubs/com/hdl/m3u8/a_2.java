// Stand-in for the m3u8 downloader the app drives under its R8 name a_2 (the library is not served), used by
// M3u8DownloadTask: reads the playlist (the first variant of a master playlist), fetches the segments with OkHttp
// into a folder beside the target (AES-128 segments decrypted), then joins them into the target file.
package com.hdl.m3u8;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import download.M3u8DownloadListener;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts one download thread per m call. The thread reads saveFile and segmentBase, so A and z
 * must be called first. D clears running and cancels the current call; both the segment loop and
 * each fetch retry check running. A segment whose .ts file already has nonzero length is reused
 * rather than fetched; new data goes to a .part file first and is then renamed. The listener gets
 * onStart, then onDownloading and onProgress for each segment. It then gets onSuccess or onError,
 * but only if running is still set, so a stopped download reports neither. An AES key with no IV
 * attribute uses the media sequence number as a big-endian IV: sequence 5 gives fifteen zero bytes
 * and then 5.
 */
public class a_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static final Pattern ATTR = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private final String taskId;
    private String saveFile;
    private String segmentBase;
    private volatile boolean running;
    private volatile Call call;

    public a_2(String taskId) {
        this.taskId = taskId;
    }

    /** The file the joined video is written to. */
    public void A(String saveFile) {
        this.saveFile = saveFile;
    }

    /** Segments wait in "<path>_segments" until joined, so a stopped download resumes from them. */
    public void z(String path) {
        this.segmentBase = path;
    }

    public boolean v() {
        return running;
    }

    /** Stops the download; the listener gets no further calls. */
    public void D() {
        running = false;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public void m(Context context, String url, M3u8DownloadListener listener) {
        running = true;
        new Thread(() -> download(url, listener), "m3u8-" + taskId).start();
    }

    private void download(String url, M3u8DownloadListener listener) {
        listener.onStart();
        try {
            String text = new String(fetch(url), "UTF-8");
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length - 1; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    url = HttpUrl.get(url).resolve(lines[i + 1].trim()).toString();
                    lines = new String(fetch(url), "UTF-8").split("\n");
                    break;
                }
            }
            List<Segment> segments = parse(url, lines);
            if (segments.isEmpty()) {
                throw new IOException("no segments in " + url);
            }
            File dir = new File(segmentBase + "_segments");
            dir.mkdirs();
            for (int i = 0; i < segments.size(); i++) {
                if (!running) {
                    return;
                }
                File part = new File(dir, i + ".ts");
                long fresh = 0;
                if (part.length() == 0) {
                    Segment s = segments.get(i);
                    byte[] data = fetch(s.url);
                    if (s.key != null) {
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(s.key, "AES"), new IvParameterSpec(s.iv));
                        data = cipher.doFinal(data);
                    }
                    File tmp = new File(dir, i + ".part");
                    try (OutputStream os = new FileOutputStream(tmp)) {
                        os.write(data);
                    }
                    tmp.renameTo(part);
                    fresh = data.length;
                }
                listener.onDownloading(part.length(), segments.size(), i + 1);
                listener.onProgress(fresh);
            }
            File out = new File(saveFile);
            out.getParentFile().mkdirs();
            byte[] buf = new byte[64 * 1024];
            try (OutputStream os = new FileOutputStream(out)) {
                for (int i = 0; i < segments.size(); i++) {
                    try (InputStream in = new FileInputStream(new File(dir, i + ".ts"))) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                        }
                    }
                }
            }
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
            if (running) {
                running = false;
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (running) {
                running = false;
                listener.onError(e);
            }
        }
    }

    private List<Segment> parse(String url, String[] lines) throws IOException {
        HttpUrl base = HttpUrl.get(url);
        List<Segment> segments = new ArrayList<>();
        Map<String, byte[]> keys = new HashMap<>();
        long sequence = 0;
        byte[] key = null;
        byte[] iv = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXT-X-KEY:")) {
                Map<String, String> attrs = attributes(line);
                key = null;
                iv = null;
                if ("AES-128".equals(attrs.get("METHOD"))) {
                    String keyUrl = base.resolve(attrs.get("URI")).toString();
                    if (!keys.containsKey(keyUrl)) {
                        keys.put(keyUrl, fetch(keyUrl));
                    }
                    key = keys.get(keyUrl);
                    String hex = attrs.get("IV");
                    if (hex != null) {
                        iv = new byte[16];
                        hex = hex.substring(2);
                        for (int i = 0; i < 16; i++) {
                            iv[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                        }
                    }
                }
            } else if (line.startsWith("#EXT-X-MAP:")) {
                segments.add(new Segment(base.resolve(attributes(line).get("URI")).toString(), null, null));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                byte[] segmentIv = iv;
                if (key != null && segmentIv == null) {
                    segmentIv = new byte[16];
                    for (int i = 0; i < 8; i++) {
                        segmentIv[15 - i] = (byte) (sequence >>> (8 * i));
                    }
                }
                segments.add(new Segment(base.resolve(line).toString(), key, segmentIv));
                sequence++;
            }
        }
        return segments;
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(line.substring(line.indexOf(':') + 1));
        while (m.find()) {
            attrs.put(m.group(1), m.group(2).replace("\"", ""));
        }
        return attrs;
    }

    /** GET with up to three tries. */
    private byte[] fetch(String url) throws IOException {
        IOException last = new IOException("stopped");
        for (int attempt = 0; attempt < 3 && running; attempt++) {
            Call c = CLIENT.newCall(new Request.Builder().url(url).build());
            call = c;
            try (Response response = c.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                return response.body().bytes();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private static final class Segment {
        final String url;
        final byte[] key;
        final byte[] iv;

        Segment(String url, byte[] key, byte[] iv) {
            this.url = url;
            this.key = key;
            this.iv = iv;
        }
    }
}
