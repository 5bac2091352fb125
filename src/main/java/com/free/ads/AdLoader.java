/*
 * Tries an ad place's sources in config order, skipping null sources and those switched off, and
 * stops at the first one that returns a native ad. load collects the sources, raises the place's
 * loading flag and starts loadFrom at index 0. Each failure callback calls loadFrom with the next
 * index, so only one request runs at a time. Success wraps the ad in an AdObject, passes it to
 * onLoaded, clears the flag and notifies the listener. Running out of sources clears the flag and
 * reports an error, and destroy only sets a flag that every later step checks.
 */
package com.free.ads;

import android.content.Context;

import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.ads.listener.AdLoadListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeAd;
import com.google.android.gms.ads.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an ad for a place from its enabled sources, one after another until one loads, and puts
 * it in AdManager's cache. The place is marked loading meanwhile.
 */
public class AdLoader {
    private final Context context;
    private final AdPlaceBean adPlaceBean;
    /**
     * Set this before load to hear onLoadStart. It is read again at each callback, so a later
     * change affects the remaining steps.
     */
    private AdLoadListener loadListener;
    private boolean destroyed;

    public AdLoader(Context context, AdPlaceBean adPlaceBean) {
        this.context = context;
        this.adPlaceBean = adPlaceBean;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public AdLoader load() {
        List<AdSourcesBean> sources = new ArrayList<>();
        if (adPlaceBean.getAdSources() != null) {
            for (AdSourcesBean source : adPlaceBean.getAdSources()) {
                // Example: sources A (off), B and C leave B and C; B is tried first, and C only
                // after B fails.
                if (source != null && source.getAdStatus() != AdSourcesBean.AD_STATUS_OFF) {
                    sources.add(source);
                }
            }
        }
        // The flag is cleared on every way the chain ends: success, no source left, or destroy.
        adPlaceBean.setLoading(true);
        if (loadListener != null) {
            loadListener.onLoadStart();
        }
        loadFrom(sources, 0);
        return this;
    }

    private void loadFrom(final List<AdSourcesBean> sources, final int index) {
        if (destroyed) {
            adPlaceBean.setLoading(false);
            return;
        }
        // An empty list gets here at once, so a place with no usable source reports onLoadError
        // straight away.
        if (index >= sources.size()) {
            adPlaceBean.setLoading(false);
            if (loadListener != null) {
                loadListener.onLoadError();
            }
            return;
        }
        final AdSourcesBean source = sources.get(index);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Sources named SOURCE_FB use addFacebookTestDevices, which is not given the builder;
        // every other source adds its test devices to the builder.
        if (AdSourcesBean.SOURCE_FB.equals(source.getAdSourceName())) {
            AdManager.getInstance().addFacebookTestDevices();
        } else {
            AdManager.getInstance().addTestDevices(builder);
        }
        NativeAdLoader.load(context, source.getAdPlaceID(), builder.build(), new NativeAdLoader.Listener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // A load that finishes after destroy releases the native ad, then skips both the
                // cache and the listener.
                if (destroyed) {
                    ad.destroy();
                    adPlaceBean.setLoading(false);
                    return;
                }
                AdObject adObject = new AdObject(adPlaceBean, source, ad);
                // onLoaded runs before the flag is cleared and before the listener is told;
                // ViewAdLoader overrides it to keep the ad out of the cache.
                onLoaded(adObject);
                adPlaceBean.setLoading(false);
                if (loadListener != null) {
                    loadListener.onLoadSuccess(adObject);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Moves on to the next source whatever the error code.
                loadFrom(sources, index + 1);
            }
        });
    }

    protected void onLoaded(AdObject adObject) {
        AdManager.getInstance().addCachedAd(adObject);
    }

    /**
     * A load still running ends without calling back.
     */
    public void destroy() {
        destroyed = true;
    }
}
