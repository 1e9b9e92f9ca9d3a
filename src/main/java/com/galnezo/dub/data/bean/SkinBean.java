/*
 * Serializable record that the LiteOrm annotations map to table t17, with one row per id.
 */
package com.galnezo.dub.data.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

//皮肤
@Table("t17")
public class SkinBean implements Serializable {

    /**
     * With AssignType.BY_MYSELF the caller must set id before saving, since the library does not
     * generate it, and Unique rejects a second row with the same id.
     */
    @Unique
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;//编号
    public String title;//标题
    public String style;
    public String link;
    public String icon;
    public String vp;
    /**
     * preview is left out of the table; preview2 is a plain string that is stored.
     */
    @Ignore
    public List<String> preview;
    public String preview2;
    public boolean isSelect;//是否选中状态


}
