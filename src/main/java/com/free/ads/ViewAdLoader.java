/*
 * Runs AdLoader's source chain but gives the ad only to the listener and leaves the cache alone.
 * The caller then owns the ad and must destroy it.
 */
package com.free.ads;

import android.content.Context;

import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdLoadListener;

/**
 * Loads an ad for one view to show at once: the ad is handed to the listener and kept out of the
 * cache.
 */
public class ViewAdLoader extends AdLoader {

    public ViewAdLoader(Context context, AdPlaceBean adPlaceBean) {
        super(context, adPlaceBean);
    }

    public void setAdListener(AdLoadListener listener) {
        setLoadListener(listener);
    }

    @Override
    public ViewAdLoader load() {
        super.load();
        return this;
    }

    @Override
    protected void onLoaded(AdObject adObject) {
    }
}
