/*
 * Serializable row persisted by LiteOrm into table t14.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("t14")
public class YoutubeRecordBean implements Serializable {
    /**
     * AUTO_INCREMENT lets the database assign id on insert, so new rows need no key; youtubeId has
     * a getter but no setter.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    private String youtubeId;
    public String error_Analytical_Info;

    public String getYoutubeId() {
        return youtubeId;
    }
}
