package com.free.ads.event;

/**
 * Asks the app to close its open activities.
 */
public class AdEvent {
}
