/*
 * Tells whether drawing over other apps is allowed, checking the setting only where Android has
 * one.
 */
package com.free.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionHelper {

    /**
     * Whether the app may draw over other apps; always true before Android 6.
     */
    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from Android 6, so the version check must come
        // first.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
