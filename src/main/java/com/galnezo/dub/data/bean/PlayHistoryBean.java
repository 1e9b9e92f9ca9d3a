/*
 * Holds one playback history entry per movie for table t11 via LiteOrm, keyed by movieId in column
 * mid. The fields mix a few get/set pairs with many public fields written directly. There are also
 * spare string, long and float slots.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/**
 *      影片的播放历史记录
 */
@Table("t11")
public class PlayHistoryBean implements Serializable {

    /**
     * Shared name for the key column, so the annotation and any query that uses the constant stay
     * in step.
     */
    public static final String COLUMN_MOVIEID = "mid";

    @PrimaryKey(AssignType.BY_MYSELF)
    @Column(COLUMN_MOVIEID)
    @Unique
    public String movieId; // 影片的ID

    public String title;   // 影片标题
    public String path;    // 影片播放url
    public String postUrl; // 影片海报图片地址
    public Date savedate;  // 影片存入数据的时间
    @Ignore
    public boolean isSelect; // 是否选中

    public int videofrom = 0 ;//影片的来源

    /**
     * 剧集列表的id
     */
    public String listId ="" ;

    /**
     * 每季的集总数
     */
    public String eps_cnts;

    /**
     * 季名
     */
    public String eName;
    /**
     * 季数
     */
    public String sName;
    /**
     * 平均rate
     */
    public String rate;
    /**
     * 播放进度
     */
    public int playProgress;
    /**
     * 视频总时常
     */
    public long totalPlayProgress;
    /**
     * These fields have no accessors and stay null until assigned.
     */
    public String age;
    public String dub;
    public String sub;
    public String quality;
    public String ep;
    public String finished;
    public String mmt;

    /**  备用属性,用于存储String类型 */
    public String stringSpare1 ;
    public String stringSpare2 ;
    public String stringSpare3 ;
    public String stringSpare4 ;

    /**  备用属性,用于存储long类型 */
    public long Spare1 ;
    /**
     * The long and float spares default to 0 rather than null when never set, unlike the String
     * spares.
     */
    public long Spare2 ;
    public long Spare3 ;
    public long Spare4 ;

    /**  备用属性,用于存储float类型 */
    public float FlotSpare1 ;
    public float FlotSpare2 ;
    public float FlotSpare3 ;
    public float FlotSpare4 ;

    public String getListId() {
        return listId;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getPath() {
        return path;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public Date getSavedate() {
        return savedate;
    }

    public String getTitle() {
        return title;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setSavedate(Date savedate) {
        this.savedate = savedate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }
}
