/*
 * Extends BaseBean with status, msg, pagecnt, region and an untyped data Object that readers must
 * cast.
 */
package com.galnezo.dub.data.bean;

import com.galnezo.dub.mvc.model.BaseBean;

public class PagedResponseBean  extends BaseBean {

    public int status;
    public String msg;
    public Object data;
    public int pagecnt;
    public String region;



}
