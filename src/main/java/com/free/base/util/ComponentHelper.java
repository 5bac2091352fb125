/*
 * Prefixes a suffix with the app's package name to make an action string, and resolves such an
 * action to this app's activity through the package manager.
 */
package com.free.base.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.blankj.utilcode.util.Utils;

/**
 * Builds the app's own intent actions, the package name followed by a suffix such as ".MAIN", and
 * finds the activity that the manifest registers for one.
 */
public class ComponentHelper {

    /**
     * Example: suffix ".MAIN" in package p gives "p.MAIN"; the suffix must bring its own dot.
     */
    public static String buildAction(String suffix) {
        return Utils.getApp().getPackageName() + suffix;
    }

    /**
     * Returns null when no activity of this package handles the action.
     */
    public static ComponentName getComponentName(String suffix) {
        // setPackage limits the lookup to this app, so another app's filter for the same action is
        // never chosen.
        Intent intent = new Intent(buildAction(suffix)).setPackage(Utils.getApp().getPackageName());
        ResolveInfo info = Utils.getApp().getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
