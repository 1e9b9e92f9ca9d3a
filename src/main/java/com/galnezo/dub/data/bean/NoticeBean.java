package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    /**
     * A notice row: same columns as a comment message, kept in its own table.
     */
    @Table("messagebean")
    public static class DataBean extends MessageResponseBean.DataBean {
    }
}
