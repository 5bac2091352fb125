/*
 * Holds one ad placement's configuration: its on/off status, how its sources are prioritized and
 * cached, load and show limits, close-button and backdrop look, and the list of AdSourcesBean
 * candidates it can draw from. Almost all members are plain bean getters and setters. Three
 * getters normalize the stored value: interval, showCloseSize and showTime. The TYPE_ constants
 * are placement keys; ContentIntAd, for example, passes TYPE_VPN_QIDONG to
 * AdManager.getAdPlaceBean to fetch one of these beans.
 */
package com.free.ads.config;

import com.blankj.utilcode.util.AppUtils;

import java.util.List;

/**
 * 通用广告位配置
 */
public class AdPlaceBean {

    //开关状态-开
    public static final int AD_STATUS_ON = 1;
    //开关状态-关
    public static final int AD_STATUS_OFF = 0;

    //优先级模式-补充
    public static final int PRIOR_MODE_COMPLEMENT = 0;
    //优先级模式-权重
    public static final int PRIOR_MODE_WEIGHT = 1;

    //缓存模式-不缓存
    public static final int CACHE_MODE_NO_CACHE = 0;
    //缓存模式-缓存
    public static final int CACHE_MODE_CACHE = 1;

    //默认间隔时间，interval 不大于 0 时使用
    public static final int DEFAULT_INTERVAL = 60;

    /**
     * Values for isBack; a bean whose isBack is never set keeps BACK_NOT_MASK.
     */
    public static final int BACK_MASK = 0;
    public static final int BACK_NOT_MASK = 1;

    //广告样式
    public static final int AD_STYLE_NORMAL = 0;
    /**
     * Values for adStyle; the field starts at AD_STYLE_NORMAL when not set.
     */
    public static final int AD_STYLE_SKIP = 1;
    public static final int AD_STYLE_LUCKY = 2;
    public static final int AD_STYLE_HI = 3;
    public static final int AD_STYLE_RANDOM = 4;


    /**
     * Placement keys, grouped by prefix; each is the string a placement is looked up by.
     */
    public static final String TYPE_VPN_CONN = "vpn_conn";
    public static final String TYPE_VPN_PROXY_APP = "vpn_proxyapp";
    public static final String TYPE_VPN_CHANGE = "vpn_change";
    public static final String TYPE_VPN_IP_INFO = "vpn_ipinfo";
    public static final String TYPE_VPN_CLOSE = "vpn_close";
    public static final String TYPE_VPN_CAIDAN = "vpn_caidan";
    public static final String TYPE_VPN_SHOUYE = "vpn_shouye";
    public static final String TYPE_VPN_SHOUYE2 = "vpn_shouye2";
    public static final String TYPE_VPN_QIDONG = "vpn_qidong";
    public static final String TYPE_VPN_START_PAGE = "vpn_startpage";

    public static final String TYPE_VOIP_CLOSE = "voip_close";
    public static final String TYPE_VOIP_JIFEN = "voip_jifen";
    public static final String TYPE_VOIP_JIFEN_WHEEL = "voip_jifen_wheel";
    public static final String TYPE_VOIP_JIFEN_VIDEO = "voip_jifen_video";
    public static final String TYPE_VOIP_STARTPAGE = "voip_startpage";
    public static final String TYPE_VOIP_REWARDVIDEO = "voip_rewardvideo";

    public static final String TYPE_TRANS_BOTTOM = "trans_bottom";
    public static final String TYPE_TRANS_OPEN = "trans_open";
    public static final String TYPE_TRANS_STARTPAGE = "trans_startpage";

    private String adPlaceID;

    /**
     * Compared against AD_STATUS_ON/OFF; the int default 0 equals AD_STATUS_OFF, so a bean whose
     * status is never set reads as off.
     */
    private int adStatus;

    /**
     * Default 0 equals PRIOR_MODE_COMPLEMENT.
     */
    private int priorMode;

    /**
     * Default 0 equals CACHE_MODE_NO_CACHE.
     */
    private int cacheMode;

    private int cacheCount;

    /**
     * These initial values (3, 60, 3, 30) hold only until a setter runs; the setters accept any
     * int, including 0 or negatives.
     */
    private int limit = 3;

    private int interval = DEFAULT_INTERVAL;

    private int showInterval = 3;

    private int showCloseSize = 30;

    /**
     * Color string in the form Color.parseColor accepts; ContentIntAd parses it, and an invalid
     * string throws there, which its catch turns into closing the ad.
     */
    private String backGroundColor = "#5c000000";

    private int isBack = BACK_NOT_MASK;

    private List<AdSourcesBean> adSources;

    private boolean isLoading;

    private int showTime;

    private int adStyle = AD_STYLE_NORMAL;

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public List<AdSourcesBean> getAdSources() {
        return adSources;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    /**
     * A non-positive interval is replaced by DEFAULT_INTERVAL and written back to the field: after
     * setInterval(-5), getInterval() returns 60 and toString shows 60 from then on, while before
     * the first get toString still shows -5.
     */
    public int getInterval() {
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL;
        }
        return interval;
    }

    public int getIsBack() {
        return isBack;
    }

    public int getLimit() {
        return limit;
    }

    public int getPriorMode() {
        return priorMode;
    }

    /**
     * Unlike getInterval, the fallback of 30 is returned but not stored, so after
     * setShowCloseSize(0) this returns 30 while toString keeps showing 0.
     */
    public int getShowCloseSize() {
        if (showCloseSize <= 0) {
            return 30;
        }
        return showCloseSize;
    }

    public int getShowInterval() {
        return showInterval;
    }

    /**
     * Debug builds always get 0 here regardless of the configured value; toString prints the raw
     * field, not this result.
     */
    public int getShowTime() {
        return AppUtils.isAppDebug() ? 0 : showTime;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public void setAdSources(List<AdSourcesBean> adSources) {
        this.adSources = adSources;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setPriorMode(int priorMode) {
        this.priorMode = priorMode;
    }

    public void setShowCloseSize(int showCloseSize) {
        this.showCloseSize = showCloseSize;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "AdPlaceBean{" +
                "adPlaceID='" + adPlaceID + '\'' +
                ", adStatus=" + adStatus +
                ", priorMode=" + priorMode +
                ", cacheMode=" + cacheMode +
                ", cacheCount=" + cacheCount +
                ", interval=" + interval +
                ", showInterval=" + showInterval +
                ", showCloseSize=" + showCloseSize +
                ", backGroundColor='" + backGroundColor + '\'' +
                ", isBack=" + isBack +
                ", adSources=" + adSources +
                ", isLoading=" + isLoading +
                ", showTime=" + showTime +
                '}';
    }
}
