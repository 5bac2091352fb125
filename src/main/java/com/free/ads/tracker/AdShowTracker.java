/*
 * Forwards each show attempt to AdManager's per-place counter, keyed by the place name given.
 */
package com.free.ads.tracker;

import com.free.ads.AdManager;

/**
 * Counts the show attempts of each ad place.
 */
public class AdShowTracker {

    public static void trackShow(String adPlace) {
        AdManager.incrementAdPlaceCount(adPlace);
    }
}
