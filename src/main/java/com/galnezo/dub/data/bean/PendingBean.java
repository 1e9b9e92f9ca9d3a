/*
 * Empty serializable type with no fields.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class PendingBean implements Serializable {
}
