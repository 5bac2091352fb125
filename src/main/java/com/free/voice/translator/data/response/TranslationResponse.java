/*
 * Groups a list of TranslationBean results under one optional DetectedLanguage. The setter keeps
 * the list it is given rather than a copy, so later edits by the caller show through
 * getTranslations, which returns null until the setter runs.
 */
package com.free.voice.translator.data.response;

import com.free.voice.translator.data.bean.DetectedLanguage;
import com.free.voice.translator.data.bean.TranslationBean;

import java.util.List;

/**
 * The translation of one line or paragraph. detectedLanguage is set only when the source language
 * was detected.
 */
public class TranslationResponse {
    private DetectedLanguage detectedLanguage;
    private List<TranslationBean> translations;

    public DetectedLanguage getDetectedLanguage() {
        return detectedLanguage;
    }

    public void setDetectedLanguage(DetectedLanguage detectedLanguage) {
        this.detectedLanguage = detectedLanguage;
    }

    public List<TranslationBean> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TranslationBean> translations) {
        this.translations = translations;
    }
}
