/*
 * Serializable response holding only a message and an int status.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class SimpleResponseBean implements Serializable {
    public String msg;
    public int status;
}
