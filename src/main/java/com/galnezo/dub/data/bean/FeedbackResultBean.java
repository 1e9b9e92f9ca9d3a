/*
 * Holds an untyped data payload; receivers must cast whatever it holds.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class FeedbackResultBean implements Serializable {

    public Object data;
}
