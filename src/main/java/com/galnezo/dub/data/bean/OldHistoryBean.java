package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

public class OldHistoryBean implements Serializable {

    /**
     * Row of the history table kept by earlier versions; it is only read back and cleared.
     */
    @Table("t2")
    public static class DataBean implements Serializable {
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        public int id;
        public String movieId;
        public String title;
        public String path;
        public String postUrl;
        public Date savedate;
    }
}
