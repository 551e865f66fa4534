/*
 * Lists the five kinds of push notification, including INVALID.
 */
package com.obmebex.mobile.model.enumerators;

public enum PushNotification {
	INVALID,
	INSTANT,
	WHATS_NEW,
	EXPLORE,
	SIGNALS;
}
