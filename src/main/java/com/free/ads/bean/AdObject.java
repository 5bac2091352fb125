/*
 * Wraps a loaded native ad together with the place and source that produced it. isAdAvailable
 * combines the load-failed, shown and destroyed flags with the cache age. onShown, which
 * AdRenderer calls after drawing, and destroy both make the ad unavailable for good.
 */
package com.free.ads.bean;

import com.blankj.utilcode.util.Utils;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.ads.mix.NativeIntAd;
import com.google.android.gms.ads.NativeAd;
import com.orhanobut.logger.Logger;

/**
 * A loaded ad of one source for one ad place. It is available until it has been shown, destroyed
 * or kept in the cache for more than an hour.
 */
public class AdObject {
    private static final long CACHE_EXPIRY_MILLIS = 60 * 60 * 1000L;

    /**
     * Public and set from outside; once it is true, the ad is never available again.
     */
    public boolean isLoadFailed;
    private final AdPlaceBean adPlaceBean;
    private final AdSourcesBean adSource;
    private final NativeAd nativeAd;
    /**
     * Zero means the ad was never stamped, and then it does not expire. Example: an ad stamped at
     * time T stays available until T + 3,600,000 ms.
     */
    private long cacheTime;
    private boolean shown;
    private boolean destroyed;

    public AdObject(AdPlaceBean adPlaceBean, AdSourcesBean adSource, NativeAd nativeAd) {
        this.adPlaceBean = adPlaceBean;
        this.adSource = adSource;
        this.nativeAd = nativeAd;
    }

    public String getAdPlaceId() {
        return adPlaceBean.getAdPlaceID();
    }

    /**
     * Returns the source's ID, unlike getAdPlaceId, which returns the place's ID.
     */
    public String getAdPlacementId() {
        return adSource.getAdPlaceID();
    }

    public AdSourcesBean getAdSource() {
        return adSource;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public int getAdStyle() {
        return adPlaceBean.getAdStyle();
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isAdAvailable() {
        return !isLoadFailed && !shown && !destroyed
                && (cacheTime == 0 || System.currentTimeMillis() - cacheTime < CACHE_EXPIRY_MILLIS);
    }

    /**
     * Opens the full-screen ad activity, which renders this ad.
     */
    public void showAd() {
        // Passes the source's placement ID, not the place ID.
        NativeIntAd.launch(Utils.getApp(), getAdPlacementId());
    }

    /**
     * Called by the renderer once the ad is on screen.
     */
    public void onShown() {
        shown = true;
        nativeAd.recordImpression();
    }

    public void onBaseAdOnRewardVideoClosed() {
        Logger.d("reward video closed, adPlace = " + getAdPlaceId());
    }

    public void destroy() {
        destroyed = true;
        // After this the native ad must not be rendered again.
        nativeAd.destroy();
    }
}
