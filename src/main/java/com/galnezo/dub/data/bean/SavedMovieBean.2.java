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
 * Stored by LiteOrm in table t5. Changing the table name points the class at a different table and
 * leaves existing rows behind.
 */
@Table("t5")
public class SavedMovieBean implements Serializable {

    /**
     * The key is not generated, so movieId must be set before saving. It is stored under the
     * column named by COLUMN_MOVIEID.
     */
    @PrimaryKey(AssignType.BY_MYSELF)   //主键由用户自行赋值
    @Unique    //唯一修饰符
    @Column(COLUMN_MOVIEID)
    public String movieId;

    public static final String COLUMN_MOVIEID = "mid" ;

    /**
     * Starts at 0 unless set explicitly.
     */
    public int videofrom = 0;

    public String title;
    public String path;
    public String postUrl;
    public String ep;
    public String quality;
    public String age;
    public String dub;
    public String sub;
    public String finished;

    public String eps_cnts;
    public String mmt;
    public String mmt1;
    public String mmt2;
    public String mmt3;
    public String mmt4;
    public String mmt5;

    public long listId;

    public Date savedate;

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    @Ignore
    private String ss_eps;
    public String getSs_eps() {
        return ss_eps;
    }
    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }

    /**
     * Not persisted either; it has to be set again after loading.
     */
    @Ignore
    private String new_flag;

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath(){
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public Date getSavedate() {
        return savedate;
    }

    public void setSavedate(Date savedate) {
        this.savedate = savedate;
    }


}
