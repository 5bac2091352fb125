/*
 * Three callbacks that report how an ad config load ended.
 */
package com.free.ads.listener;

/**
 * onConfigLoaded or onConfigLoadFailed, then onFinish.
 */
public interface AdConfigCallback {
    void onConfigLoaded();

    void onConfigLoadFailed();

    void onFinish();
}
