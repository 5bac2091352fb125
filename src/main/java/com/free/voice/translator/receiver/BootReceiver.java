/*
 * Reacts to each broadcast it receives by starting the background service, which checks the
 * notification and clipboard preferences itself, and then asking AdManager to update its config.
 */
package com.free.voice.translator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.ads.AdManager;
import com.free.voice.translator.service.BackgroundService;

import com.orhanobut.logger.Logger;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent != null ? intent.getAction() : "null";
            Logger.d("BootReceiver onReceive action = " + action);
            BackgroundService.startBackgroundService(context);

            // A config-update failure is caught on its own here. A failure to start the service
            // goes to the outer catch instead, and the config update is then skipped.
            try {
                AdManager.getInstance().startConfigUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
