/*
 * Serializable holder of eight public int fields; any unset field reads as zero.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class KeyConfigBean implements Serializable {


    public int t1;
    public int k1;


    public int k3;
    public int t3;


    public int k2;
    public int t2;

    public int d1;




    public int t4;

}
