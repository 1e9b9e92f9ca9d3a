/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.galnezo.dub.data.bean;

public interface BeanMarker {
}
