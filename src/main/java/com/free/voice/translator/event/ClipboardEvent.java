/*
 * Immutable event holding one copied string, fixed at construction and read through getText.
 */
package com.free.voice.translator.event;

/**
 * Text copied in another app while the float ball shows.
 */
public class ClipboardEvent {
    private final String text;

    public ClipboardEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
