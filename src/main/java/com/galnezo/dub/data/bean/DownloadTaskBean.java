/*
 * Describes one download task that LiteOrm stores as a row of table t4, with a database-assigned
 * integer key and the movie id in column mid. Besides the row data it tracks live transfer figures
 * such as total size, loaded length, speed, status and progress. setData and setDataProgress copy
 * status, speed, sizes and type from another task instance onto this one. getAddress hands back
 * the stored local address, or an empty string when there is none.
 */
package com.galnezo.dub.data.bean;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("t4")
public class DownloadTaskBean implements Serializable {

    public static final String COLUMN_MOVIEID = "mid";
    /**
     * The database assigns id on insert, and until then the field holds the int default 0.
     */
    @PrimaryKey(value = AssignType.AUTO_INCREMENT)
    public int id;

    @Column(COLUMN_MOVIEID)
    public String movie_id;// 影片的id

    /**
     * Read back through getAddress and written through setAddress, which are the only methods here
     * that touch it.
     */
    public String local_address;

    public String fileName; //文件名

    public String path; //存储路径

    public String downUrl;//下载链接

    public String title;// 標題

    public long totalSize;

    public long loadingLength;// 已下载长度

    public long speed; // 下载速度

    public int downStatus;// 下载状态

    public int type;

    public String error_Analytical_Info; // 错误解释信息

    /**
     * Starts at 0, and neither setData nor setDataProgress touches it, so a caller that refreshes
     * a task through them must set progress separately.
     */
    public int progress = 0; // 进度

    public int videofrom = 0;

    public long Spare1; //预留字段

    public long Spare2;

    public long Spare3;

    public long Spare4;

    public String stringSpare1;

    public String stringSpare2;

    public String stringSpare3;

    public String stringSpare4;

    public int isPlayNowUrlType;

    public String isPlayv_360p;

    public String isPlayv_720p;

    public String isPlayv_myflxt;

    public int videoFormat;

    /**
     * This sets the column default for rows saved by LiteOrm; a newly constructed object also
     * starts false, because that is the Java default.
     */
    @Default("false")
    public boolean isRead;//是否已读

    public int playingType; // 播放类型

    public String videoType;// 视频类型

    public long listId;
    // key of the in-memory video store (AppDataStore)
    public long downTagId;

    public String downPosterUrl;

    public String local_poster_address;


    public String getError_Analytical_Info() {
        return error_Analytical_Info;
    }

    public void setError_Analytical_Info(String error_Analytical_Info) {
        this.error_Analytical_Info = error_Analytical_Info;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLoadingLength() {
        return loadingLength;
    }

    public void setLoadingLength(long loadingLength) {
        this.loadingLength = loadingLength;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public long getSpare1() {
        return Spare1;
    }

    public void setSpare1(long spare1) {
        Spare1 = spare1;
    }

    public long getSpare2() {
        return Spare2;
    }

    public void setSpare2(long spare2) {
        Spare2 = spare2;
    }

    public long getSpare3() {
        return Spare3;
    }

    public void setSpare3(long spare3) {
        Spare3 = spare3;
    }

    public long getSpare4() {
        return Spare4;
    }

    public void setSpare4(long spare4) {
        Spare4 = spare4;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getStringSpare1() {
        return stringSpare1;
    }

    public void setStringSpare1(String stringSpare1) {
        this.stringSpare1 = stringSpare1;
    }

    public String getStringSpare2() {
        return stringSpare2;
    }

    public void setStringSpare2(String stringSpare2) {
        this.stringSpare2 = stringSpare2;
    }

    public String getStringSpare3() {
        return stringSpare3;
    }

    public void setStringSpare3(String stringSpare3) {
        this.stringSpare3 = stringSpare3;
    }

    public String getStringSpare4() {
        return stringSpare4;
    }

    public void setStringSpare4(String stringSpare4) {
        this.stringSpare4 = stringSpare4;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Never returns null: a null local_address and an empty one both come back as "", so callers
     * can test the result with isEmpty() alone.
     */
    public String getAddress() {
        if (!TextUtils.isEmpty(local_address)) {
            return local_address;
        } else {
            return "";
        }
    }

    public void setAddress(String address) {
        this.local_address = address;
    }

    /**
     * Copies exactly five fields from bean (downStatus, speed, totalSize, loadingLength and type).
     * Identity fields, paths, title and progress stay as they were, and a null bean throws
     * NullPointerException.
     */
    public void setData(DownloadTaskBean bean) {
        this.downStatus = bean.getDownStatus();
        this.speed = bean.speed;
        this.totalSize = bean.getTotalSize();
        this.loadingLength = bean.getLoadingLength();
        this.type = bean.type;
    }

    /**
     * Copies the same five fields as setData, in the same order, so either method leaves this task
     * in the same state. Progress is not derived from loadingLength and totalSize here: for
     * example, 50 of 200 bytes loaded still leaves progress at its old value.
     */
    public void setDataProgress(DownloadTaskBean bean) {
        this.downStatus = bean.getDownStatus();
        this.speed = bean.speed;
        this.totalSize = bean.getTotalSize();
        this.loadingLength = bean.getLoadingLength();
        this.type = bean.type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
