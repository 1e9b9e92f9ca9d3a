package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One saved search keyword; the keyword is the key, so saving it again replaces the row.
 */
@Table("t15")
public class SearchTextBean implements Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
