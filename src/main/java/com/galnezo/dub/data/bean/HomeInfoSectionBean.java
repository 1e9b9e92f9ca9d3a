package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * Adds info blocks to a section. info1 is a SectionItemBean, info3 to info5 are TabConfigBean,
 * and there is no info2.
 */
public class HomeInfoSectionBean extends SectionBean implements Serializable {

    public TabConfigBean info3;
    public TabConfigBean info4;
    public TabConfigBean info5;
    public SectionItemBean info1;
    public String gTitle;

}
