/*
 * Records a "StartTrial" app event through the Facebook app-events logger, which is created once
 * from the application context; the payment id and currency go in as event parameters and the
 * numeric value goes alongside them.
 */
package com.free.voice.translator.analytics;

import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.facebook.appevents.AppEventsLogger;

public class FacebookLogger {
    public static AppEventsLogger logger = AppEventsLogger.newLogger(Utils.getApp());
    public static void logStartTrial(String paymentId, String currency,double value){
        Bundle params = new Bundle();
        params.putString("fb_order_id", paymentId);
        params.putString("fb_currency", currency);
        logger.logEvent("StartTrial", value, params);
    }
}
