/*
 * Empty serializable type with no fields.
 */
package com.galnezo.dub.data.bean.com;

import java.io.Serializable;

public class BaseItemBean implements Serializable {
}
