package com.jalmezo.phoneflash.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: once the user enables it, AcceptCallActivity may reach the
 * active media sessions to answer a call.
 */
public class NotificationService extends NotificationListenerService {
}
