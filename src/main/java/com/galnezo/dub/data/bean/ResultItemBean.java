/*
 * Empty serializable type with no fields or methods.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ResultItemBean implements Serializable {
}
