/*
 * Keeps process-wide, in-memory state in one lazily created singleton. It holds download tasks
 * keyed by their downTagId, entries keyed by string, a map of arbitrary extras and the current
 * search query. Nothing is persisted, so all of it is lost when the process ends.
 */
package com.galnezo.dub.data;

import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.EntryBean;

import java.util.HashMap;
import java.util.Map;

public class AppDataStore {

    private static AppDataStore instance;
    private Map<String, Object> extras = new HashMap<>();

    /**
     * getVideos and getEntries return these maps themselves, so changes made through them show in
     * the store. Only getInstance is synchronized; access to the maps is not.
     */
    Map<Long, DownloadTaskBean> videoBeans = new HashMap<>();
    private String currentQuery = "";
    Map<String, EntryBean> entryBeans = new HashMap<>();

    private AppDataStore() {
    }

    public static synchronized AppDataStore getInstance() {
        if (instance == null) {
            instance = new AppDataStore();
        }
        return instance;
    }

    public void putVideo(DownloadTaskBean videoBean) {
        // A second task with the same downTagId replaces the first.
        videoBeans.put(videoBean.downTagId, videoBean);
    }

    public void putEntry(String key) {
        // Always stores a new EntryBean, so calling this again for an existing key resets that
        // entry.
        entryBeans.put(key, new EntryBean());
    }

    public Map<Long, DownloadTaskBean> getVideos() {
        return videoBeans;
    }

    public String getCurrentQuery() {
        return currentQuery;
    }

    public Map<String, EntryBean> getEntries() {
        return entryBeans;
    }

    public int getEntryCount() {
        return entryBeans.size();
    }

    public void removeExtra(String key) {
        extras.remove(key);
    }

    public void removeVideo(long tagId) {
        videoBeans.remove(tagId);
    }

    public void removeEntry(String key) {
        entryBeans.remove(key);
    }

    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object getExtra(String key) {
        Object value = extras.get(key);
        return value == null ? null : value;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void setCurrentQuery(String query) {
        this.currentQuery = query;
    }

}
