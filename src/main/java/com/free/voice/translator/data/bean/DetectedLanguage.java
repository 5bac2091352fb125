/*
 * Pairs a language identifier with an integer score in a plain mutable bean; neither setter checks
 * its input.
 */
package com.free.voice.translator.data.bean;

public class DetectedLanguage {
    private String language;
    private int score;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
