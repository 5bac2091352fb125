/*
 * shareText sends plain text through the chooser and shows a toast on failure. shareAppLink tries
 * the store scheme first, then the web page. canShowRateDialog reads the flag that RateDialog
 * stores.
 */
package com.free.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.voice.translator.R;

/**
 * Sharing through the system chooser, and whether the rate dialog may still be shown.
 */
public class ShareUtils {
    /** Written by RateDialog when the user rates. */
    static final String KEY_RATED = "key_rated";

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title uses the system's default chooser title.
        Intent chooser = Intent.createChooser(intent, null);
        // Added so callers may pass a non-Activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Failure is reported with a toast instead of crashing the caller.
            e.printStackTrace();
            ToastUtils.showShort(R.string.operation_failed);
        }
    }

    /**
     * Opens the app's page in the store, where users rate it and leave their feedback; the web
     * page when no store app is installed.
     */
    public static void shareAppLink(Context context) {
        String packageName = AppUtils.getAppPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles market: links; the same package name goes into the web
            // page's query.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * False once the user has rated the app.
     */
    public static boolean canShowRateDialog() {
        // getBoolean defaults to false, so the dialog may be shown until RateDialog has stored
        // true.
        return !SPUtils.getInstance().getBoolean(KEY_RATED);
    }
}
