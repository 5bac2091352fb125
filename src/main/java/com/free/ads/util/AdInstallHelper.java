/*
 * Static helpers for installed packages: reading a package's first install time, opening its store
 * listing, and recording the config source together with the app's install time and age whenever
 * an ad config is stored.
 */
package com.free.ads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

public class AdInstallHelper {

    /**
     * Returns the package's firstInstallTime in epoch milliseconds, or -1 when the lookup throws,
     * for example for a package that is not installed.
     */
    public static long getFirstInstallTime(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
            return info.firstInstallTime;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void openMarket(Context mContext, String packageName) {
        try {
            // The market scheme opens a store app; when no activity handles it, the web page of
            // the same listing is opened instead, and NEW_TASK lets a context that is not an
            // activity start either one.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public static void saveAdParams(String path) {
        // 记录广告配置
        SPUtils.getInstance().put("key_ad_param_name", path);
        SPUtils.getInstance().put("key_load_ads_install_time", AppInstallTime.getAppInstallTime());
        // Stores the whole days between the install time and now, as TimeUtils measures the span.
        SPUtils.getInstance().put("key_load_ads_install_days", TimeUtils.getTimeSpanByNow(AppInstallTime.getAppInstallTime(), TimeConstants.DAY));
        SPUtils.getInstance().put("key_load_ads_from_network", true);
    }
}
