/*
 * Serializable id and title pair, both public string fields.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class FieldItemBean implements Serializable {
    public String id;
    public String title;
}
