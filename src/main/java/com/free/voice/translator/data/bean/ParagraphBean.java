/*
 * Wraps one text value, set at construction or through the setter; the no-arg constructor leaves
 * it null.
 */
package com.free.voice.translator.data.bean;

public class ParagraphBean {
    private String Text;

    public ParagraphBean() {

    }

    public ParagraphBean(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
