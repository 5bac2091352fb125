/*
 * Detaches a view that was added through the window manager, either queued or immediately. Null
 * views are skipped, and exceptions are swallowed, such as the one thrown when the view is not
 * attached.
 */
package com.free.voice.translator.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class WindowViewUtils {
    public static void removeView(Context context, View view) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (view != null) {
                wm.removeView(view);
            }
        } catch (Exception e) {
        }
    }

    public static void removeViewImmediate(Context context, View view) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (view != null) {
                // Unlike removeView, this tears the view down before returning.
                wm.removeViewImmediate(view);
            }
        } catch (Exception e) {

        }
    }
}
