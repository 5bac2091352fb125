/*
 * Carries one int status. The no-argument constructor leaves it at 0, and the other constructor or
 * the setter can replace it with any int.
 */
package com.free.voice.translator.event;

public class FloatingChooseLanguageEvent {
    private int showFloatingStatus;

    public FloatingChooseLanguageEvent() {
    }

    public FloatingChooseLanguageEvent(int showFloatingStatus) {
        this.showFloatingStatus = showFloatingStatus;
    }

    public int getShowFloatingStatus() {
        return this.showFloatingStatus;
    }

    public void setShowFloatingStatus(int showFloatingStatus) {
        this.showFloatingStatus = showFloatingStatus;
    }
}
