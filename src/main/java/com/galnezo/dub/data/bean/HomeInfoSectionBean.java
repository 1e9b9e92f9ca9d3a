package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * Adds info blocks to a section. info1 is a FeaturedListBean, info3 to info5 are InfoBlockBean,
 * and there is no info2.
 */
public class HomeInfoSectionBean extends HomeSectionsBean.SectionBean implements Serializable {

    public InfoBlockBean info3;
    public InfoBlockBean info4;
    public InfoBlockBean info5;
    public FeaturedListBean info1;
    public String gTitle;

}
