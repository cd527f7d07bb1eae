/*
 * Stand-in for the mrocker push SDK's PushBasicNotificationBuilder: how a pushed notification
 * looks. Written from its callers.
 */
package com.mrocker.push.service;

/**
 * The icon and defaults of a pushed notification.
 */
public class PushBasicNotificationBuilder {

	public int statusBarIcon;
	public int notificationDefaults;
	public int notificationFlags;

	public PushBasicNotificationBuilder() {
	}
}
