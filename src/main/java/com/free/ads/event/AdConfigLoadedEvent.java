package com.free.ads.event;

/**
 * Posted after a config from the server has replaced the stored one.
 */
public class AdConfigLoadedEvent {
}
