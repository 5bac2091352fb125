/*
 * Builds file paths in the app's private files directory for OCR images and shared images. The
 * directory getters create the folder if it is missing. The path getters add a name stamped with
 * the current milliseconds, so two calls within the same millisecond return the same path.
 */
package com.free.voice.translator.util;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class ImagePathUtils {
    public static String getOcrImageDir() {
        String dir =
                Utils.getApp().getBaseContext().getFilesDir().getPath()
                        + File.separator + "ocr"
                        + File.separator + "image";
        // The result of createOrExistsDir is ignored, so the path is returned even if the folder
        // could not be created.
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    public static String getImagePath() {
        return getOcrImageDir()
                + File.separator + "img"
                + "_" + System.currentTimeMillis()
                + ".jpg";
    }

    public static String getClipImagePath() {
        return getOcrImageDir()
                + File.separator + "img_clip"
                + "_" + System.currentTimeMillis()
                + ".jpg";
    }

    public static String getShareImageDir() {
        String dir =
                Utils.getApp().getBaseContext().getFilesDir().getPath()
                        + File.separator + "share_image";
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    public static String getShareImagePath() {
        return getShareImageDir()
                + File.separator + "img"
                + "_" + System.currentTimeMillis()
                + ".jpg";
    }
}
