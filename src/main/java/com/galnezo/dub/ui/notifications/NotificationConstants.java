/*
 * Holds the type code NotificationHelper puts into each notification's launch intent.
 */
package com.galnezo.dub.ui.notifications;

public class NotificationConstants {
	public static final int TYPE_NOTIFICATION = 1007;
}
