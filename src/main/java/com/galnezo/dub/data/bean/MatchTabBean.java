/*
 * An empty Serializable type: it declares no fields or methods, so instances carry no data.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class MatchTabBean implements Serializable {
}
