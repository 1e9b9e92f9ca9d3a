package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SubpageResponse implements Serializable {



    public int status;
    public String msg;
    public SubpageDataBean data;

    public static class SubpageDataBean {

        /**
         * Reuses GridListBean's page payload type, so changes there change this response too.
         */
        public GridListBean.GridDataBean data;
        public List<SubpageBean> subpage;
    }

    public static class SubpageBean {

        public String order;
        public String api;
        public String title;
    }
}
