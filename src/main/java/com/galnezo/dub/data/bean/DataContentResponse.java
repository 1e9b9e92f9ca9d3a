/*
 * Carries a single public DataContentBean field, data, null until assigned.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class DataContentResponse implements Serializable {

    public DataContentBean data;

}
