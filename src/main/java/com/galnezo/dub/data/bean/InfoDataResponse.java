/*
 * Holds an int status, a message and an InfoDataBean payload.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class InfoDataResponse implements Serializable {
    public int status;
    public String msg;
    public InfoDataBean data;

}
