/*
 * Empty serializable type with no fields of its own.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class DetailExtraBean implements Serializable {
}
