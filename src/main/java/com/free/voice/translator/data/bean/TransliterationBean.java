/*
 * Holds a text and its script as two plain fields with getters and setters; either stays null
 * until it is set.
 */
package com.free.voice.translator.data.bean;

public class TransliterationBean {
    private String text;
    private String script;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
