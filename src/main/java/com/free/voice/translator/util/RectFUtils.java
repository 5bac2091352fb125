/*
 * Turns a RectF into point arrays of x, y pairs, for use with matrix point mapping.
 */
package com.free.voice.translator.util;

import android.graphics.RectF;

public class RectFUtils {
    public static float[] getCenter(RectF rect) {
        float[] res = new float[2];
        res[0] = rect.centerX();
        res[1] = rect.centerY();
        return res;
    }

    public static float[] getCorners(RectF rect) {
        // Corners run clockwise on screen from top-left: top-right, bottom-right, then
        // bottom-left.
        float[] points = new float[8];
        points[0] = rect.left;  // origin
        points[1] = rect.top;
        points[2] = rect.right;
        points[3] = rect.top;
        points[4] = rect.right;
        points[5] = rect.bottom;
        points[6] = rect.left;
        points[7] = rect.bottom;
        return points;
    }
}
