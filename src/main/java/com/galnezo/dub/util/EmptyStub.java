/*
 * Declares a final class with no fields or methods.
 */
package com.galnezo.dub.util;

public final class EmptyStub {
}
