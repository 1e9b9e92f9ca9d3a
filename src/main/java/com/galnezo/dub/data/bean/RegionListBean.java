/*
 * Holds data as a nested list in which each element is itself a list of strings.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class RegionListBean implements Serializable {
    public List<List<String>> data;
}
