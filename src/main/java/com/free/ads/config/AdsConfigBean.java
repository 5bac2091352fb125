/*
 * Holds one config per ad place; getAds returns null until setAds is called.
 */
package com.free.ads.config;

import java.util.List;

/**
 * The ad config: one entry per ad place.
 */
public class AdsConfigBean {
    private List<AdPlaceBean> ads;

    public List<AdPlaceBean> getAds() {
        return ads;
    }

    public void setAds(List<AdPlaceBean> ads) {
        this.ads = ads;
    }
}
