/*
 * Saves the "referrer" string extra of an incoming broadcast into the base module's AppPrefs,
 * logging the action and the value through both Logger and Log.
 */
package com.free.voice.translator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.free.base.d.AppPrefs;

import com.orhanobut.logger.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                String referrer = intent.getStringExtra("referrer");
                Logger.d("action = " + action + " referrer = " + referrer);
                Log.i("ReferrerDebug", "action = " + action + " referrer = " + referrer);
                // A missing or empty referrer returns before saving, so any referrer stored
                // earlier is kept rather than overwritten.
                if (TextUtils.isEmpty(referrer)) {
                    return;
                }
                AppPrefs.setReferrerLink(referrer);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
