/*
 * Gives two constants, so a switch on it has two cases.
 */
package com.galnezo.dub.data.bean;

public enum StatusType {

    /**
     * 扩展
     */
    STATUS_EXPAND,

    /**
     * 收缩
     */
    STATUS_CONTRACT,

}
