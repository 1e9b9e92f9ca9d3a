/*
 * Serializable holder of a single public string field, k0.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class SingleKeyBean implements Serializable {

    public String k0;


}
