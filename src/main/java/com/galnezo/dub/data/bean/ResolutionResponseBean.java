/*
 * Response whose data holds one resolution string; the nested type is a non-static inner class.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ResolutionResponseBean implements Serializable {

    public int status;
    public String msg;
    public ResolutionBean data;


    public class ResolutionBean{
        public String resolution;
    }
}
