/*
 * Describes one ad source inside a placement: which network (SOURCE_ values), which format
 * (FORMAT_TYPE_ values), the network's unit ID, an on/off status, a weight, and screen and size
 * hints. Apart from toString, getAdPlaceID is the only member with logic: when the test-ads
 * preference in AppPrefs is on, it returns fixed test unit IDs for two admob formats instead of
 * the configured ID.
 */
package com.free.ads.config;

import android.text.TextUtils;

import com.free.base.d.AppPrefs;

/**
 * 广告源配置，用于哪个渠道请求何种广告格式，包含广告位ID等信息
 */
public class AdSourcesBean {

    /**
     * Values compared against adSourceName.
     */
    public static final String SOURCE_FB = "fb";
    public static final String SOURCE_ADMOB = "admob";

    /**
     * Values compared against adFormatType.
     */
    public static final String FORMAT_TYPE_BAN = "ban";
    public static final String FORMAT_TYPE_NAV = "nav";
    public static final String FORMAT_TYPE_INT = "int";
    public static final String FORMAT_TYPE_REWARD = "reward";
    public static final String FORMAT_TYPE_ADV_NAV = "adv_nav";

    /**
     * Values intended for adScreen.
     */
    public static final String SCREEN_FULL = "full";
    public static final String SCREEN_DIALOG = "dialog";

    public static final int AD_STATUS_ON = 1;
    public static final int AD_STATUS_OFF = 0;

    //原生广告尺寸
    public static final String NATIVE_AD_SIZE_BIG = "big";
    public static final String NATIVE_AD_SIZE_MIDDLE = "middle";
    public static final String NATIVE_AD_SIZE_SMALL = "small";

    private String adSourceName;
    private String adFormatType;
    private String adPlaceID;
    private int adStatus;
    private int adWeight;
    private String adScreen;
    private String adSize;

    public String getAdFormatType() {
        return adFormatType;
    }

    /**
     * When AppPrefs.isLoadTestAds() is true, admob with adv_nav and admob with int each return a
     * fixed test ID; every other pair, such as fb sources or admob ban and reward, returns the
     * configured adPlaceID. TextUtils.equals is null-safe, so a null name or format simply falls
     * through to adPlaceID.
     */
    public String getAdPlaceID() {
        if (AppPrefs.isLoadTestAds()) {
            if (TextUtils.equals(adSourceName, SOURCE_ADMOB) && TextUtils.equals(adFormatType, FORMAT_TYPE_ADV_NAV)) {
                return "ca-app-pub-3940256099942544/2247696110";
            } else if (TextUtils.equals(adSourceName, SOURCE_ADMOB) && TextUtils.equals(adFormatType, FORMAT_TYPE_INT)) {
                return "ca-app-pub-3940256099942544/1033173712";
            }
        }
        return adPlaceID;
    }

    public String getAdScreen() {
        return adScreen;
    }

    public String getAdSize() {
        return adSize;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getAdWeight() {
        return adWeight;
    }

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public void setAdScreen(String adScreen) {
        this.adScreen = adScreen;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void setAdWeight(int adWeight) {
        this.adWeight = adWeight;
    }

    /**
     * Prints the stored adPlaceID, never the test ID getAdPlaceID may return.
     */
    @Override
    public String toString() {
        return "AdSourcesBean{" +
                "adSourceName='" + adSourceName + '\'' +
                ", adFormatType='" + adFormatType + '\'' +
                ", adPlaceID='" + adPlaceID + '\'' +
                ", adStatus=" + adStatus +
                ", adWeight=" + adWeight +
                ", adScreen='" + adScreen + '\'' +
                ", adSize='" + adSize + '\'' +
                '}';
    }
}
