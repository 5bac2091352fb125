/*
 * Bundles a bitmap, an operation code and a file path into one mutable object. The three constants
 * give the code values 0, 1 and 2. The code stays 0 until set, and the bitmap and path stay null
 * until set.
 */
package com.free.voice.translator.event;

import android.graphics.Bitmap;

public class BitmapProcessEvent {
    public static final int CODE_CROP_RECT = 0;
    public static final int CODE_FAST_BLUR = 1;
    public static final int CODE_SAVE_TO_FILE = 2;
    private Bitmap bitmap;
    private int code;
    private String filePath;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getCode() {
        return this.code;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
