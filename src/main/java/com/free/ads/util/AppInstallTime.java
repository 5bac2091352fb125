/*
 * Returns this app's own first install time, or -1 when it cannot be read.
 */
package com.free.ads.util;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class AppInstallTime {

    public static long getAppInstallTime() {
        return AdInstallHelper.getFirstInstallTime(Utils.getApp(), AppUtils.getAppPackageName());
    }
}
