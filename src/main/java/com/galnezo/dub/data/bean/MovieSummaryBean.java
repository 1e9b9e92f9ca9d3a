/*
 * Stores a title's summary as a row in table t16 through the LiteOrm annotations, keyed by id in
 * column mid.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 影视的简介
 */
@Table("t16")
public class MovieSummaryBean implements Serializable {

    public static final String COLUMN_MOVIEID = "mid";

    @PrimaryKey(AssignType.BY_MYSELF)
    @Column(COLUMN_MOVIEID)
    @Unique
    public String id; // 影片的ID

    public String new_flag;
    public String title;
    public String cover;
    public String rate;
    public String quality;
    public String age;
    public String sub;
    public String dub;
    public String finished;
    public String ep;
    public String title_2;
}
