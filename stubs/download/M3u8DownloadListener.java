// Stand-in for the listener of the m3u8 downloader (the library is not served; see com.hdl.m3u8.a_2), implemented by
// M3u8DownloadTask. All calls come on the downloader's worker thread.
package download;

public interface M3u8DownloadListener {
    void onStart();

    /** After each segment: its size, the number of segments and how many are done. */
    void onDownloading(long segmentSize, int totalCount, int doneCount);

    /** Bytes fetched since the previous call. */
    void onProgress(long bytes);

    void onSuccess();

    void onError(Throwable error);
}
