// Stand-in for the video cache library's CacheConfig (the library is not served): the settings MovieRecordManager
// builds with VideoCache.Builder.
package com.media.cache;

import java.io.File;

public class CacheConfig {
    public final File cacheDir;
    public final boolean logEnabled;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int retryCount;
    public final boolean keepAlive;

    CacheConfig(File cacheDir, boolean logEnabled, int connectTimeout, int readTimeout, int writeTimeout,
                int retryCount, boolean keepAlive) {
        this.cacheDir = cacheDir;
        this.logEnabled = logEnabled;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.retryCount = retryCount;
        this.keepAlive = keepAlive;
    }
}
