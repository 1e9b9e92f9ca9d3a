/*
 * Describes one saved movie that LiteOrm keeps as a row of table t12, keyed by the caller-supplied
 * movieId stored in column mid. Along with postUrl, path, title, desc and a run of other string
 * fields, it records a save date and a list id. Two fields, ss_eps and new_flag, are left out of
 * the table and live only on the object. Everything else is plain getters and setters with no
 * checks.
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

@Table("t12")
public class SavedMovieBean implements Serializable {

    @PrimaryKey(value = AssignType.BY_MYSELF)
    @Unique
    @Column(COLUMN_MOVIEID)
    public String movieId;// id
    public String postUrl;
    public String path;
    public String title;
    public String desc;
    public String eps_cnts;
    public String info_type_2;
    public String data_type;
    public String browser;
    /**
     * Defaults to 0 when not set, like the field of the same name in DownloadTaskBean.
     */
    public int videofrom = 0;

    public long listId;
    /**
     * Held as a java.util.Date; the type allows null, and nothing here fills it in.
     */
    public Date savedate;

    @Ignore
    private String ss_eps;
    /**
     * Also ignored by LiteOrm, so its value exists only on this in-memory object.
     */
    @Ignore
    private String new_flag;

    public int total;
    public long season_id;

    public String ep;
    public String quality;
    public String age;
    public String dub;
    public String sub;
    public String finished;
    public String mmt;
    public String mmt1;
    public String mmt2;
    public String mmt3;
    public String mmt4;
    public String mmt5;

    private long Spare1;
    private long Spare2;
    private long Spare3;
    private long Spare4;
    private String stringSpare1;
    private String stringSpare2;
    private String stringSpare3;
    private String stringSpare4;

    public final static String COLUMN_MOVIEID = "mid";


    public long getListId() {
        return listId;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getNew_flag() {
        return new_flag;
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

    public String getSs_eps() {
        return ss_eps;
    }

    public String getTitle() {
        return title;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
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

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public long getSpare1() {
        return Spare1;
    }

    public void setSpare1(long spare1) {
        this.Spare1 = spare1;
    }

    public long getSpare2() {
        return Spare2;
    }

    public void setSpare2(long spare2) {
        this.Spare2 = spare2;
    }

    public long getSpare3() {
        return Spare3;
    }

    public void setSpare3(long spare3) {
        this.Spare3 = spare3;
    }

    public long getSpare4() {
        return Spare4;
    }

    public void setSpare4(long spare4) {
        this.Spare4 = spare4;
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
}
