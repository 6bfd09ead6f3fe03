package com.welveno.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: with its access granted, the panel may show and control the
 * music that plays.
 */
public class NotificationListener extends NotificationListenerService {
}
