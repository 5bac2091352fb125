/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.free.voice.translator.event;

public class StartGlobalRecognizeEvent {
}
