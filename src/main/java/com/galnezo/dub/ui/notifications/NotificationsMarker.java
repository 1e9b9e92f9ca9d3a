/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnezo.dub.ui.notifications;

public final class NotificationsMarker {
}
