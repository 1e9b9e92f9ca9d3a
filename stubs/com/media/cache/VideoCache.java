// Stand-in for the video cache library's VideoCache (the library is not served): holds the cache settings that
// MovieRecordManager.initCache builds, and makes their cache folder.
package com.media.cache;

import android.content.Context;

import java.io.File;

/**
 * Keeps one shared cache configuration: setConfig creates the config's folder before storing it,
 * and Builder starts from a folder named video-cache under the app's cache directory.
 */
public class VideoCache {
    private static final VideoCache INSTANCE = new VideoCache();
    private volatile CacheConfig config;

    public static VideoCache getInstance() {
        return INSTANCE;
    }

    public void setConfig(CacheConfig config) {
        config.cacheDir.mkdirs();
        this.config = config;
    }

    public CacheConfig getConfig() {
        return config;
    }

    public static class Builder {
        private File cacheDir;
        private boolean logEnabled;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private int retryCount;
        private boolean keepAlive;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /** Connect, read and write timeouts in milliseconds. */
        public Builder setTimeouts(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(cacheDir, logEnabled, connectTimeout, readTimeout, writeTimeout, retryCount, keepAlive);
        }
    }
}
