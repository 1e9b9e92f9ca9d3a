/*
 * A record that LiteOrm stores in table bc, one row per fid, with getters and setters for the
 * stored values. fid is the primary key, stored under column mid. With AssignType.BY_MYSELF the
 * caller must set fid before saving; the database does not generate it.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("bc")
public class MovieRecordBean implements Serializable {
    private String cover;
    @Column("mid")
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    private String fid;
    /**
     * id is a separate field from fid; only fid acts as the key and carries the unique constraint.
     */
    private String id;
    /**
     * The public fields can also be written directly, without going through their setters.
     */
    public String age;
    public String dub;
    private String eid;
    private String eps;
    public String ep;
    public String finished;
    private String title;
    private String type;
    public String sub;

    public String quality;

    public static final String COLUMN_MOVIEID = "mid";

    public String getAge() {
        return age;
    }

    public String getCover() {
        return cover;
    }

    public String getDub() {
        return dub;
    }

    public String getEid() {
        return eid;
    }

    public String getEp() {
        return ep;
    }

    public String getEps() {
        return eps;
    }

    public String getFid() {
        return fid;
    }

    public String getFinished() {
        return finished;
    }

    public String getId() {
        return id;
    }

    public String getQuality() {
        return quality;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAge(String str) {
        this.age = str;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setDub(String str) {
        this.dub = str;
    }

    public void setEid(String str) {
        this.eid = str;
    }

    public void setEp(String str) {
        this.ep = str;
    }

    public void setEps(String str) {
        this.eps = str;
    }

    public void setFid(String str) {
        this.fid = str;
    }

    public void setFinished(String str) {
        this.finished = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setQuality(String str) {
        this.quality = str;
    }

    public void setSub(String str) {
        this.sub = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(String str) {
        this.type = str;
    }
}
