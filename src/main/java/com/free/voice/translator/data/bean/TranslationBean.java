/*
 * Holds one translated text, its to value and an optional TransliterationBean as plain getters and
 * setters with no checks, so any field may be null until it is set.
 */
package com.free.voice.translator.data.bean;

public class TranslationBean {
    private String text;
    private String to;
    private TransliterationBean transliteration;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public TransliterationBean getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(TransliterationBean transliteration) {
        this.transliteration = transliteration;
    }
}
