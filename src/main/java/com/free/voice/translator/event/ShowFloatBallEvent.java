/*
 * Empty event that HomeFragment receives on the main thread to redraw its bubble state.
 */
package com.free.voice.translator.event;

public class ShowFloatBallEvent {
}
