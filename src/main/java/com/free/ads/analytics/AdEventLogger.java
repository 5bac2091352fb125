/*
 * Both methods end in Analytics.logEvent with no parameters; logShowAttempt builds its event name
 * from a suffix.
 */
package com.free.ads.analytics;

import com.free.base.g.Analytics;

/**
 * Ad events, reported through the app's analytics with an "ad_" prefix.
 */
public class AdEventLogger {

    public static void logEvent(String event) {
        Analytics.logEvent("ad_" + event, null);
    }

    /**
     * The suffix is appended as given: "_home" yields "ad_show_attempt_home".
     */
    public static void logShowAttempt(String adPlaceSuffix) {
        logEvent("show_attempt" + adPlaceSuffix);
    }
}
