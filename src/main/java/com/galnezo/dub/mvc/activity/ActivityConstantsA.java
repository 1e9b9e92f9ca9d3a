/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnezo.dub.mvc.activity;

public final class ActivityConstantsA {
}
