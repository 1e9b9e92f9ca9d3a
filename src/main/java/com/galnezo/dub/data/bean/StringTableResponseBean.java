/*
 * Response whose data is a list of rows, each row a list of strings.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class StringTableResponseBean implements Serializable {

    public int status;
    public String msg;
    public List<List<String>> data;


}
