/*
 * Page views become a "Page_Show" event, with the page name stored under "Page", which is then
 * passed to logEvent.
 */
package com.free.base.g;

import android.os.Bundle;

public class Analytics {
    public static void logEvent(String eventName, Bundle params) {
    }

    public static void logPageShow(String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("Page", pageName);
        logEvent("Page_Show", bundle);
    }
}
