// Stand-in for Google Mobile Ads, an ad service these machines lack: a plain placeholder ad loaded
// for an ad unit. It counts its impressions and clicks.
package com.google.android.gms.ads;

public class NativeAd {
    private final String adUnitId;
    private int impressions;
    private int clicks;
    private boolean destroyed;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The headline is always "Ad" and the body is the ad unit id, where real ads carry the
     * advertiser's copy.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return adUnitId;
    }

    public void recordImpression() {
        impressions++;
    }

    public int getImpressions() {
        return impressions;
    }

    public void performClick() {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
