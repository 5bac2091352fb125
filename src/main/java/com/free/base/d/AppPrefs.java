/*
 * Static accessors over the default SPUtils preference store, each value kept under its own fixed
 * key. Setters write values through unchanged. Getters return the stored value, with a fallback
 * where one is given: the country code falls back to "UN", and the install version is computed on
 * first read.
 */
package com.free.base.d;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.free.base.guide.GuideActivity;

public class AppPrefs {
    /**
     * True both when no country code was ever stored (the "UN" default of getUserCountryCode) and
     * when "UN" itself was saved.
     */
    public static boolean isCountryUnknown() {
        return TextUtils.equals(getUserCountryCode(), "UN");
    }

    public static int getInsVersion() {
        int insVersion = SPUtils.getInstance().getInt("key_ins_ver", 0);
        // A stored 0 means the version was never recorded. If the guide is still unseen, this is
        // treated as a fresh install and the current version code is used. Otherwise the app was
        // already in use, so one below the current version is recorded. For example, code 42 gives
        // 41. The result is persisted so later reads return it directly.
        if (insVersion == 0) {
            // 第一次安装时处理
            boolean firstOpen = GuideActivity.isFirstOpen();
            int versionCode = AppUtils.getAppVersionCode();
            insVersion = (firstOpen)? versionCode: versionCode - 1;
            setInsVersion(insVersion);
        }
        return insVersion;
    }

    public static String getLastIpInfoUrl() {
        return SPUtils.getInstance().getString("key_last_get_ip_info_url");
    }

    public static boolean isLoadTestAds() {
        return SPUtils.getInstance().getBoolean("key_load_test_ads");
    }

    public static String getReferrerLink() {
        return SPUtils.getInstance().getString("key_referrer_link");
    }

    public static String getSipNumber() {
        return SPUtils.getInstance().getString("key_sip_number");
    }

    public static String getUserCountryCode() {
        return SPUtils.getInstance().getString("key_user_country_code", "UN");
    }

    public static String getUserId() {
        return SPUtils.getInstance().getString("key_user_id");
    }

    public static void setInsVersion(int version) {
        SPUtils.getInstance().put("key_ins_ver", version);
    }

    public static void setLastIpInfoUrl(String url) {
        SPUtils.getInstance().put("key_last_get_ip_info_url", url);
    }

    public static void setLoadTestAds(boolean loadTestAds) {
        SPUtils.getInstance().put("key_load_test_ads", loadTestAds);
    }

    public static void setReferrerLink(String referrerLink) {
        SPUtils.getInstance().put("key_referrer_link", referrerLink);
    }

    public static void setUserCountryCode(String countryCode) {
        SPUtils.getInstance().put("key_user_country_code", countryCode);
    }
}
