/*
 * Serializable holder of five strings and one string list, t2; unset fields stay null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class TextBlock implements Serializable {

    public String h1;
    public List<String> t2;
    public String h2;

    public String t1;
    public String b1;
    public String b2;
}
