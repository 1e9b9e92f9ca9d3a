/*
 * Extends BaseItemBean with an int mtype, two type strings and several optional payloads, from
 * section and field lists to a MangaBean, a HomeInfoSectionBean and an episode list.
 */
package com.galnezo.dub.data.bean;

import com.galnezo.dub.data.bean.com.BaseItemBean;

import java.io.Serializable;
import java.util.List;

public class MultiTypeItemBean  extends BaseItemBean implements Serializable {
    public int mtype;

    public String gType;
    public String data_type;

    public DetailResponseBean.SectionBean zData;
    public FieldListBean fData;

    public MangaBean mangaBean;

    public HomeInfoSectionBean zhGuideData;

    public List<EpisodeItemBean> epsList;

}
