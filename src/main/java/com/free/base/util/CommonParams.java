/*
 * Collects the common request parameters into a map with short keys: package name, version code,
 * install version, language, country, Android SDK level and user ID.
 */
package com.free.base.util;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.free.base.d.AppPrefs;

import java.util.HashMap;
import java.util.Locale;

/**
 * The parameters every config request carries: the app, its version, the install version, the
 * device's language, country and Android version, and the user id.
 */
public class CommonParams {

    public static HashMap<String, String> getPublicParams() {
        // A fresh map is built on each call, so callers may add their own entries. Numbers such as
        // the version code and the SDK level are sent as decimal strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", AppUtils.getAppPackageName());
        params.put("ver", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("ins_ver", String.valueOf(AppPrefs.getInsVersion()));
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("country", AppPrefs.getUserCountryCode());
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("uid", AppPrefs.getUserId());
        return params;
    }
}
