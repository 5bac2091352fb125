/*
 * Carries one line of a translation: source and target text with their language identifiers, a
 * bounding value kept as a string, a line height and a numeric id. All fields are exposed through
 * getters and setters with no validation.
 */
package com.free.voice.translator.data.bean;

public class LineTranslationBean {
    /**
     * Because id is public and also has a getter and setter, callers can change it either way.
     */
    public long id;
    String fromText;
    String toText;
    String fromLanguage;
    String toLanguage;
    String bounding;
    float lineHeight;

    public String getBounding() {
        return bounding;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public String getFromText() {
        return fromText;
    }

    public long getId() {
        return id;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public String getToText() {
        return toText;
    }

    public void setBounding(String bounding) {
        this.bounding = bounding;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }
}
