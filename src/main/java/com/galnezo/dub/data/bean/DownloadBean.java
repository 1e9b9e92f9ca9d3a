/*
 * Holds one download's fields for display and editing, taken from a task bean or from an
 * info-table row, and routes id access by vidFrom. With vidFrom 0, getM_id and gettId read m_id,
 * setM_id and settId write it, and getRow returns mBean. Any other vidFrom switches all five to
 * tId or ttBean. Both full setData overloads copy vidFrom from their source, so call setData
 * before the id accessors or getRow, and set vidFrom before writing an id.
 */
package com.galnezo.dub.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Flat view of one download, filled from either a DownloadTaskBean or a DownloadInfoBean. The
 * setData overloads copy the fields and keep the source object in mBean or ttBean.
 */
public class DownloadBean implements Serializable {
    /**
     * Copied from the source's id by both full setData overloads; setData(DownloadBean) leaves it
     * unchanged.
     */
    public int id;
    public String local_address;
    public String path;// Path (folder) to store files

    public String local_poster_address;//本地封面图片地址

    public String error_Analytical_Info;// Error message

    public long totalSize;// File total size

    public int progress=0;// Download progress (format)


    public long loadingLength;// Length of download

    public long speed;// Download speed

    public String fileName;// Name (complete)

    public String title;//标题
    public String downUrl;// Download URL
    public String downPosterUrl;//封面
    public int downStatus;
    public int type;
    public int vidFormat;
    /**
     * Defaults to 0, so before any setData the id accessors use m_id. Both full setData overloads
     * overwrite it from the source.
     */
    public int vidFrom = 0;
    public String vidType;
    public long listId;
    /**
     * Filled only by setData(DownloadInfoBean), which writes the same value into m_id, or by
     * setList_id, which does not touch m_id.
     */
    public String list_id;
    /**
     * Filled from tvId by setData(DownloadInfoBean), or by setM_id and settId when vidFrom is not
     * 0. setData(DownloadTaskBean) leaves it unchanged.
     */
    public String tId;
    public String m_id;
    /**
     * Comes from isPlayv_myflxt on a task bean or from isPlayv_myfilxer on an info row; the field
     * name is spelled differently in the two sources.
     */
    public String isPlayv_myflxt;
    public String isPlayv_360p;
    public String isPlayv_720p;
    public boolean isRead;
    public int playingType;
    public int isPlayNowUrlType;
    /**
     * Only the info-row overload fills this, so the task overload keeps whatever value was there
     * before.
     */
    public String listTitle;

    /**
     * Both full setData overloads copy the four long and the four string spare fields unchanged.
     */
    public long Spare1;
    public long Spare2;
    public long Spare3;
    public long Spare4;

    public String stringSpare1;
    public String stringSpare2;
    public String stringSpare3;
    public String stringSpare4;

    /**
     * Only setData(DownloadInfoBean) sets this, and setData(DownloadTaskBean) leaves it
     * unchanged, so both source references can be held at once.
     */
    public DownloadInfoBean ttBean;
    /**
     * Set only by setData(DownloadTaskBean). getRow reads it when vidFrom is 0, so that overload
     * must have run first for such items.
     */
    public DownloadTaskBean mBean;
    /**
     * No setData overload touches this, so selection survives a refresh from the source.
     */
    public boolean isSelect;

    /**
     * Null and empty both become "", so the result is never null.
     */
    public String getAddress() {
        return !TextUtils.isEmpty(local_address)?local_address:"";
    }
    public int getDownStatus() {
        return downStatus;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getError_Analytical_Info() {
        return error_Analytical_Info;
    }

    public String getFileName() {
        return fileName;
    }

    public String getList_id() {
        return list_id;
    }

    public long getLoadingLength() {
        return loadingLength;
    }

    /**
     * Example: after setData(DownloadInfoBean) with list_id "L", tvId "T" and vidFrom 2, this
     * returns "T"; with vidFrom 0 it returns "L".
     */
    public String getM_id() {
        return vidFrom==0?m_id:tId;
    }

    public int getProgress() {
        return progress;
    }

    public long getSpare1() {
        return Spare1;
    }

    public long getSpare2() {
        return Spare2;
    }

    public long getSpare3() {
        return Spare3;
    }

    public long getSpare4() {
        return Spare4;
    }

    public long getSpeed() {
        return speed;
    }

    public String getStringSpare1() {
        return stringSpare1;
    }

    public String getStringSpare2() {
        return stringSpare2;
    }

    public String getStringSpare3() {
        return stringSpare3;
    }

    public String getStringSpare4() {
        return stringSpare4;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    public String getVidType() {
        return vidType;
    }

    /**
     * Uses the same branch as getM_id, so the two getters always return the same value.
     */
    public String gettId() {
        return vidFrom==0?m_id:tId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setError_Analytical_Info(String error_Analytical_Info) {
        this.error_Analytical_Info = error_Analytical_Info;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setLoadingLength(long loadingLength) {
        this.loadingLength = loadingLength;
    }

    /**
     * Writes whichever field getM_id will read under the current vidFrom, so set vidFrom first. If
     * vidFrom changes later, the getters read the other field.
     */
    public void setM_id(String m_id) {
        if(vidFrom==0){
            this.m_id = m_id;
        }else {
            this.tId = m_id;
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSpare1(long spare1) {
        Spare1 = spare1;
    }

    public void setSpare2(long spare2) {
        Spare2 = spare2;
    }

    public void setSpare3(long spare3) {
        Spare3 = spare3;
    }

    public void setSpare4(long spare4) {
        Spare4 = spare4;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStringSpare1(String stringSpare1) {
        this.stringSpare1 = stringSpare1;
    }

    public void setStringSpare2(String stringSpare2) {
        this.stringSpare2 = stringSpare2;
    }

    public void setStringSpare3(String stringSpare3) {
        this.stringSpare3 = stringSpare3;
    }

    public void setStringSpare4(String stringSpare4) {
        this.stringSpare4 = stringSpare4;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVidType(String vidType) {
        this.vidType = vidType;
    }

    /**
     * Behaves exactly like setM_id: the target field depends on vidFrom, not on the method name.
     */
    public void settId(String m_id) {
        if(vidFrom==0){
            this.m_id = m_id;
        }else {
            this.tId = m_id;
        }
    }

    /**
     * Maps videoFormat, videofrom, videoType and movie_id onto vidFormat, vidFrom, vidType and
     * m_id. list_id, tId, listTitle and ttBean keep their old values, so an object reused across
     * both sources can hold fields from each.
     */
    public void setData(DownloadTaskBean bean) {
        mBean = bean;
        this.id = bean.id;
        this.local_address = bean.local_address;
        this.path = bean.path;
        this.local_poster_address = bean.local_poster_address;
        this.error_Analytical_Info = bean.error_Analytical_Info;
        this.totalSize = bean.totalSize;
        this.progress = bean.progress;
        this.loadingLength = bean.loadingLength;
        this.speed = bean.speed;
        this.fileName = bean.fileName;
        this.title = bean.title;
        this.downUrl = bean.downUrl;
        this.downPosterUrl = bean.downPosterUrl;
        this.downStatus = bean.downStatus;
        this.type = bean.type;
        this.vidFormat = bean.videoFormat;
        // vidFrom comes from the task. If it is not 0, getM_id reads tId, which this overload does
        // not set.
        this.vidFrom = bean.videofrom;
        this.vidType = bean.videoType;
        this.m_id = bean.movie_id;
        this.isPlayv_myflxt = bean.isPlayv_myflxt;
        this.isRead = bean.isRead;
        this.playingType = bean.playingType;
        this.isPlayv_720p = bean.isPlayv_720p;
        this.isPlayv_360p = bean.isPlayv_360p;
        this.isPlayNowUrlType = bean.isPlayNowUrlType;
        this.Spare1 = bean.Spare1;
        this.Spare2 = bean.Spare2;
        this.Spare3 = bean.Spare3;
        this.Spare4 = bean.Spare4;
        this.stringSpare1 = bean.stringSpare1;
        this.stringSpare2 = bean.stringSpare2;
        this.stringSpare3 = bean.stringSpare3;
        this.stringSpare4 = bean.stringSpare4;
    }

    /**
     * Copies only file location and format. Ids, status, progress and both source references are
     * left as they are.
     */
    public void setData(DownloadBean entry) {
        this.local_address = entry.local_address;
        this.path = entry.path;
        this.fileName = entry.fileName;
        this.type = entry.type;
        this.vidFormat = entry.vidFormat;
    }

    // The task row this item stands for (picked by vidFrom as deleteItem does), given the item's type and status
    public Object getRow() {
        // The source object is updated in place and returned, not copied, so any other holder of
        // it sees the new type and downStatus. Needs mBean when vidFrom is 0, otherwise ttBean, to
        // have been set by setData first.
        if (vidFrom == 0) {
            mBean.type = type;
            mBean.downStatus = downStatus;
            return mBean;
        }
        ttBean.type = type;
        ttBean.downStatus = downStatus;
        return ttBean;
    }

    /**
     * Stores the row in ttBean and leaves mBean as it was. This overload also fills list_id, tId
     * and listTitle, which the task overload does not.
     */
    public void setData(DownloadInfoBean bean) {
        ttBean = bean;
        this.id = bean.id;
        this.local_address = bean.local_address;
        this.path = bean.path;
        this.local_poster_address = bean.local_poster_address;
        this.error_Analytical_Info = bean.error_Analytical_Info;
        this.totalSize = bean.totalSize;
        this.progress = bean.progress;
        this.loadingLength = bean.loadingLength;
        this.speed = bean.speed;
        this.fileName = bean.fileName;
        this.title = bean.title;
        this.downUrl = bean.downUrl;
        this.downPosterUrl = bean.downPosterUrl;
        this.downStatus = bean.downStatus;
        this.type = bean.type;
        this.vidFormat = bean.vidFormat;
        this.vidFrom = bean.vidFrom;
        this.vidType = bean.vidType;
        // Chained assignment gives list_id and m_id the same value, so with vidFrom 0 getM_id
        // returns the list id.
        this.m_id = this.list_id = bean.list_id;
        this.tId = bean.tvId;
        this.isPlayv_myflxt = bean.isPlayv_myfilxer;
        this.isRead = bean.isRead;
        this.playingType = bean.playingType;
        this.isPlayv_720p = bean.isPlayv_720p;
        this.isPlayv_360p = bean.isPlayv_360p;
        this.isPlayNowUrlType = bean.isPlayNowUrlType;
        this.listTitle = bean.listTitle;
        this.Spare1 = bean.Spare1;
        this.Spare2 = bean.Spare2;
        this.Spare3 = bean.Spare3;
        this.Spare4 = bean.Spare4;
        this.stringSpare1 = bean.stringSpare1;
        this.stringSpare2 = bean.stringSpare2;
        this.stringSpare3 = bean.stringSpare3;
        this.stringSpare4 = bean.stringSpare4;
    }
}
