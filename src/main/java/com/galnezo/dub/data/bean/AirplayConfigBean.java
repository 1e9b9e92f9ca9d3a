/*
 * Serializable holder with one public, directly assignable bundleid string.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class AirplayConfigBean implements Serializable {

    public String bundleid;
}
