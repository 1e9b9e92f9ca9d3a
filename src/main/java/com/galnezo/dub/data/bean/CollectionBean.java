/*
 * Row type that the litesuits ORM annotations map to table t10, holding one saved video entry
 * keyed by its movie id. The key is set by the caller and is not generated. The unique column
 * named by COLUMN_MOVIEID keeps one row per movie id. Plain getters and setters expose most
 * fields. new_flag and ss_eps are marked @Ignore, so they live only in memory and are never
 * stored.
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

@Table("t10")
public class CollectionBean implements Serializable {

    public long listId;
    /**
     * With BY_MYSELF the ORM does not generate the key, so movieId must be set before the bean is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    @Column(COLUMN_MOVIEID)
    public String movieId;
    
    public String title;
    public String path;
    
    public String eps_cnts;
    public String postUrl;
    public long season_id;
    public Date savedate;
    /**
     * Starts at 0 unless a caller sets it.
     */
    public int videofrom = 0;

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static final String COLUMN_MOVIEID = "mid";

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getSs_eps() {
        return ss_eps;
    }

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }

    /**
     * Not persisted, so a bean read back from the table has null here until a caller sets it.
     */
    @Ignore
    private String new_flag;
    @Ignore
    private String ss_eps;

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public Date getSavedate() {
        return savedate;
    }

    public void setSavedate(Date savedate) {
        this.savedate = savedate;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }
}
