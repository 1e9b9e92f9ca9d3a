/*
 * Wraps a single public int uid, which reads 0 until assigned.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class UidBean implements Serializable {

    public int uid;

}
