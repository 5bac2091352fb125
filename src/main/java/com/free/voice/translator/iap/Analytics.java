/*
 * Thin static wrappers that send custom and purchase events to the shared Answers instance.
 * logPurchaseEvent sets the success flag on the event it is given before sending it.
 */
package com.free.voice.translator.iap;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;

public class Analytics {

    public static void logEvent(String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }

    public static void logCustomEvent(CustomEvent customEvent) {
        Answers.getInstance().logCustom(customEvent);
    }

    public static void logPurchaseEvent(final PurchaseEvent purchaseEvent) {
        // This changes the caller's own event object, so an event that is reused keeps the success
        // flag.
        purchaseEvent.putSuccess(true);
        Answers.getInstance().logPurchase(purchaseEvent);
    }
}
