/*
 * Pairs a description string with a flag recording whether that option is selected.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class SelectOptionBean implements Serializable {

    public boolean isSelect;
    public String desc;
}
