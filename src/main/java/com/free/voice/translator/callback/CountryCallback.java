/*
 * Reports the outcome of a country code lookup: a code on success, or a message on failure.
 */
package com.free.voice.translator.callback;

/**
 * onSuccess or onError, then onFinish every time.
 */
public interface CountryCallback {
    void onSuccess(String countryCode);

    void onError(String message);

    void onFinish();
}
