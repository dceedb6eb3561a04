/*
 * Routes an intent by its action: only NOTIFICATION_ACTION makes NotificationManager fetch
 * notifications, and every other action is ignored.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Context;
import android.content.Intent;

import com.SydaVel.Petbook.Manager.NotificationManager;

/**
 * Hands a forwarded broadcast to the part of the app that handles its action.
 */
public class PluginLoader {
    public static final String NOTIFICATION_ACTION = "com.SydaVel.Petbook.NOTIFICATION";

    public static void dispatchIntent(Context context, Intent intent) {
        // Calling equals on the constant means a null action simply fails the test.
        if (NOTIFICATION_ACTION.equals(intent.getAction())) {
            NotificationManager.getInstance().fetchNotifications();
        }
    }
}
