/*
 * Holds the list of self-promotion ads; getAds returns null until setAds is called.
 */
package com.free.ads.bean;

import java.util.List;

/**
 * The family's self-promotion ads.
 */
public class FamilyAdsConfig {
    private List<ContentAdsBean> ads;

    public List<ContentAdsBean> getAds() {
        return ads;
    }

    public void setAds(List<ContentAdsBean> ads) {
        this.ads = ads;
    }
}
