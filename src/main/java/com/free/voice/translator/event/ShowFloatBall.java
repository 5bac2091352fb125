/*
 * Empty class with no fields or methods; its type alone serves as the signal.
 */
package com.free.voice.translator.event;

public class ShowFloatBall {
}
