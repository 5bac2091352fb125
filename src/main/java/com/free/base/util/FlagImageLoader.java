/*
 * Draws a 48-pixel circle once per code, with a hue computed from the code's hash, and keeps it in
 * a static map for all later calls. The method is synchronized, so only one thread at a time
 * touches the map; entries are never removed.
 */
package com.free.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * A language's flag: a plain round badge in a colour taken from the language code, so that
 * different languages show different badges. Bitmaps are kept per code.
 */
public class FlagImageLoader {
    private static final int SIZE = 48;
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    public static synchronized Bitmap getFlagBitmap(String code) {
        // A null code shares the empty code's entry.
        String key = code == null ? "" : code;
        Bitmap bitmap = CACHE.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The unsigned shift keeps the value non-negative even for negative hashes, so the hue
            // falls between 0 and 359. Example: "en" hashes to 3241, which gives a hue of 249.
            float hue = (int) (((key.hashCode() * 2654435761L) >>> 8) % 360);
            paint.setColor(Color.HSVToColor(new float[]{hue, 0.6f, 0.8f}));
            new Canvas(bitmap).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
            CACHE.put(key, bitmap);
        }
        return bitmap;
    }
}
