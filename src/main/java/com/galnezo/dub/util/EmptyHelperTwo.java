/*
 * Declares an empty final class with no members.
 */
package com.galnezo.dub.util;

public final class EmptyHelperTwo {
}
