/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnezo.dub.ui.activity;

public final class ReservedHolderO {
}
