/*
 * Holds one long contentLength, which is 0 when never assigned.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ContentLengthBean implements Serializable {

    public long contentLength;
}
