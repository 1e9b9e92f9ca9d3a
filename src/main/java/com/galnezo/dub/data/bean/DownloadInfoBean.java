/*
 * Stores one download as a LiteOrm row in table t1: file location, sizes and progress counters,
 * status, type and format, plus list and episode ids. The database assigns the key when the row is
 * inserted. setData and setDataProgress copy chosen subsets from another bean, so a row can be
 * refreshed while keeping its key and its other fields. DownloadBean copies these fields one by
 * one and keeps a reference to the row.
 */
package com.galnezo.dub.data.bean;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("t1")
public class DownloadInfoBean implements Serializable {
    /**
     * The database assigns id on insert. Neither setData nor setDataProgress copies it, so a
     * refreshed row keeps its own key.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public String local_address;// Path
    public String path;// Path (folder) to store files

    public String local_poster_address;//本地封面图片地址

    public String error_Analytical_Info;// Error message

    public long totalSize;// File total size

    public int progress = 0;// Download progress (format)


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
     * Starts at 0. DownloadBean copies this value and uses it to choose between m_id and tId; with
     * 0 it reads m_id, which it filled from list_id.
     */
    public int vidFrom = 0;
    public String vidType;

    /**
     * The annotation spells out t_id instead of using COLUMN_TV_ID, so the literal and the
     * constant have to be kept equal by hand.
     */
    @Column("t_id")
    public String tvId;

    public static final String COLUMN_TV_ID = "t_id";
    public static final String COLUMN_LIST_ID = "l_id";

    /**
     * The column is named through COLUMN_LIST_ID, so changing that constant changes the stored
     * column name.
     */
    @Column(COLUMN_LIST_ID)
    public String list_id;
    public String isPlayv_myfilxer;
    public String isPlayv_myfilxer_vid;
    public String isPlayv_720p;
    public String isPlayv_360p;
    public String isPlayv_1080p;
    /**
     * The column default of false applies to stored rows that lack a value; in Java the field
     * already starts false.
     */
    @Default("false")
    public boolean isRead;
    public int playingType;
    public int isPlayNowUrlType;
    public String listTitle;

    public long Spare1;
    public long Spare2;
    public long Spare3;
    public long Spare4;

    public String stringSpare1;
    public String stringSpare2;
    public String stringSpare3;
    public String stringSpare4;
    public boolean isSelect;

    /**
     * Turns a null or empty local_address into "", so callers always get a non-null string.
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

    public String getTvId() {
        return tvId;
    }

    public int getType() {
        return type;
    }

    public String getVidType() {
        return vidType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAddress(String address) {
        this.local_address = address;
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

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVidType(String vidType) {
        this.vidType = vidType;
    }

    // Copies only the file location and format fields
    public void setData(DownloadInfoBean bean) {
        // Id, status, progress and the list and episode ids keep this row's own values.
        this.local_address = bean.local_address;
        this.path = bean.path;
        this.fileName = bean.fileName;
        this.type = bean.type;
        this.vidFormat = bean.vidFormat;
    }

    // Copies only the progress-related fields
    public void setDataProgress(DownloadInfoBean bean) {
        // Progress, downStatus and id keep their current values, so a caller that wants the
        // percentage has to update progress itself. Type is copied along with the counters.
        this.speed = bean.speed;
        this.totalSize = bean.getTotalSize();
        this.loadingLength = bean.getLoadingLength();
        this.type = bean.type;
    }

    // rows this list item stands for; not stored
    @Ignore
    public DownloadInfoBean mBean;
    @Ignore
    public DownloadInfoBean ttBean;
    // episode key; tvId is this plus "1" or "2"
    @Ignore
    public String yid;

    /**
     * Has the same effect as setType; both write type.
     */
    public void setDownType(int type) {
        this.type = type;
    }

    /**
     * Returns tvId directly, the same as getTvId. Unlike DownloadBean.gettId, it does not look at
     * vidFrom.
     */
    public String gettId() {
        return tvId;
    }
}
