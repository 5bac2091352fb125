/*
 * Builds what the app needs to show a floating overlay and to work with its accessibility service.
 * It provides window layout parameters for an overlay, a check that reads the secure settings to
 * tell whether the service is switched on, and an intent plus a launcher for the system
 * accessibility settings screen. All methods are static, and the class keeps no state beyond the
 * service's class name.
 */
package com.free.voice.translator.bubble;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

public class AccessibilityHelper {
    /**
     * Fully qualified name of the service; joined with the package name it forms the
     * "package/className" string searched for in the enabled-services setting.
     */
    private static final String serviceClassName = MonitorAccessibilityService.class.getCanonicalName();

    public static Intent accessibilitySettingsIntent(Context context) {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    /**
     * The window type is chosen by API level: 26 and up use application overlay; 23 to 25 use
     * phone type once overlay permission is granted; otherwise levels below 19 or 24 and up use
     * system alert, and the rest use toast, so API 21, or API 23 without permission, gets toast.
     */
    public static WindowManager.LayoutParams createOverlayParams(Context context) {
        WindowManager.LayoutParams windowsParam = new WindowManager.LayoutParams();
        windowsParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowsParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowsParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
            windowsParam.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            windowsParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            windowsParam.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not focusable keeps key input with the app underneath, and not touch modal lets touches
        // outside this wrap-content window reach the windows behind it.
        windowsParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowsParam.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        windowsParam.format = PixelFormat.RGBA_8888;
        windowsParam.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

        return windowsParam;
    }

    /**
     * Returns true only when accessibility is on globally and the colon-separated enabled-services
     * list holds this app's component string, compared ignoring case; a null context, a missing
     * setting or a null list all give false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        int accessibilityEnabled = 0;

        try {
            // If the setting is absent, the exception is printed and the value stays 0, which
            // skips the list check and returns false.
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        String service = context.getPackageName() + "/" + serviceClassName;
        if (accessibilityEnabled == 1) {
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any failure to start the settings screen is printed and swallowed, so callers get no signal
     * that it did not open.
     */
    public static void openAccessibilitySettings(Context context) {
        try {
            context.startActivity(accessibilitySettingsIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
