/*
 * Abstract callback whose only required method is onSuccess; onStart, onError and onFinish do
 * nothing by default, so a caller overrides only the steps it needs.
 */
package com.free.voice.translator.callback;

import com.free.voice.translator.data.response.TranslationResponse;

import java.util.List;

/**
 * Result of a TranslationManager request, on the main thread: onStart, then onSuccess or onError,
 * then onFinish.
 */
public abstract class TranslationCallback {

    public void onStart() {
    }

    public abstract void onSuccess(List<TranslationResponse> translationResponseList);

    public void onError(String errorMsg) {
    }

    public void onFinish() {
    }
}
