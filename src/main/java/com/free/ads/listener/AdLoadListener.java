/*
 * AdLoader's callbacks: onLoadStart once per load, then onLoadSuccess with the ad, or onLoadError
 * once every source has failed.
 */
package com.free.ads.listener;

import com.free.ads.bean.AdObject;

public interface AdLoadListener {
    void onLoadStart();

    void onLoadSuccess(AdObject adObject);

    void onLoadError();
}
