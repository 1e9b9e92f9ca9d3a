/*
 * Serializable wrapper whose public data field holds one SingleKeyBean.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class HotConfigBean implements Serializable {

    public SingleKeyBean data;
}
