/*
 * Serializable record persisted through LiteOrm table and column annotations.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/**
 * Bookmark row, looked up by the "mid" column.
 */
@Table("t13")
public class MarkedBean implements Serializable {

    /**
     * The caller assigns the key (BY_MYSELF), so movieId must be set before saving, and as a
     * unique primary key it allows one row per id.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("mid")
    @Unique
    public String movieId;
    public String title;
    public String postUrl;
    public int videofrom = 0;
    public Date savedate;
}
