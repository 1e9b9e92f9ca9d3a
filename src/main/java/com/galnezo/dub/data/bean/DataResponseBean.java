/*
 * Empty serializable type whose nested DataBean is empty as well.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class DataResponseBean implements Serializable {

    public static class DataBean implements Serializable {
    }
}
