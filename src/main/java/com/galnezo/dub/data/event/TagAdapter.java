/*
 * Empty class with no fields or methods; only its type tells it apart.
 */
package com.galnezo.dub.data.event;

public class TagAdapter {
}
