/*
 * Loads the app's bundled fonts from assets through the application context. Each call creates a
 * new Typeface, so callers that reuse a font should keep the returned object.
 */
package com.free.voice.translator.util;

import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;

public class FontUtils {
    public static Typeface getRubikMediumFont() {
        return Typeface.createFromAsset(Utils.getApp().getAssets(), "fonts/Rubik-Medium.ttf");
    }

    public static Typeface getSegoeSemiBoldFont() {
        return Typeface.createFromAsset(Utils.getApp().getAssets(), "fonts/SegoeUI-SemiBold.ttf");
    }

    public static Typeface getSegoeLightFont() {
        return Typeface.createFromAsset(Utils.getApp().getAssets(), "fonts/Segoeuil.ttf");
    }
}
