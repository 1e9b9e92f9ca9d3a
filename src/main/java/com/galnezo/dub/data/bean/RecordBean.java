/*
 * Row type for the litesuits ORM table x_rb_1. It stores a time, an int type and a content string,
 * with an id the database assigns by auto-increment.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("x_rb_1")
public class RecordBean implements Serializable {
    /**
     * Private with no accessor, so only the ORM reads or writes it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    public long time;
    public int type;
    public String content;
}
