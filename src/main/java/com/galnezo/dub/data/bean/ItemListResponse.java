/*
 * status is an int here, unlike the String status in AppConfigResponse.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用返回响应类
 */
public class ItemListResponse implements Serializable {

    public List<VideoItemBean> data; //具体返回数据
    public String msg;
    public int status;

}
