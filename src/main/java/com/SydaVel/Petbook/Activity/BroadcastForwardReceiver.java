/*
 * Hands each broadcast it receives, along with its context, straight to
 * PluginLoader.dispatchIntent and does nothing else.
 */
package com.SydaVel.Petbook.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastForwardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PluginLoader.dispatchIntent(context, intent);
    }
}
