// Stand-in for Facebook Audience Network's settings, an ad service these machines lack.
package com.facebook.ads;

public class AdSettings {
    /**
     * This registers nothing here.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
