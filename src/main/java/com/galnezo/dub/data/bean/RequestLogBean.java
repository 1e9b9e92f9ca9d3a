/*
 * Each field starts as "", so reads return non-null text unless null is assigned.
 */
package com.galnezo.dub.data.bean;

public class RequestLogBean {
    public String url = "";
    public String requestParam = "";
    public String result = "";
    public String errorMsg = "";
    public String startTime = "";
    public String endTime = "";
}
