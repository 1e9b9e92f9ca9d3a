/*
 * Empty Serializable class with no fields or methods.
 */
package com.galnezo.dub.mvc.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
