/*
 * Mutable event filled through setters. Until a setter runs, the path reads null and width and
 * height read 0, so a reader can't tell an unset size from a real zero.
 */
package com.free.voice.translator.event;

/**
 * A picture written to a file, with its size in pixels.
 */
public class BitmapSaveEvent {
    private String filePath;
    private int width;
    private int height;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
