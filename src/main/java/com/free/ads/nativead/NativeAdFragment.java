/*
 * Shows one place's native ad in a FrameLayout built in onCreateView. showAd first checks that ads
 * are on and the place is open. It then renders a cached ad and removes it from the cache, or
 * starts a ViewAdLoader whose listener renders the ad when it arrives. Either way the fragment
 * keeps the ad and destroys it, together with the loader, in onDestroyView.
 */
package com.free.ads.nativead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.free.ads.ViewAdLoader;
import com.free.ads.AdManager;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.render.AdRenderer;

/**
 * A native ad of one place inside a page: the cached ad when there is one, else a freshly loaded
 * one. Nothing shows while ads are off or the place is closed.
 */
public class NativeAdFragment extends Fragment {
    private static final String ARG_DISPLAY_MODE = "display_mode";
    private static final String ARG_INDEX = "index";
    private static final String ARG_AD_PLACE_ID = "ad_place_id";
    private static final String ARG_COUNT = "count";

    private FrameLayout container;
    private ViewAdLoader adLoader;
    private AdObject adObject;

    /**
     * Create the fragment through this method: showAd reads these arguments and fails without
     * them. Because they are stored in a Bundle, the values survive the fragment's recreation.
     */
    public static NativeAdFragment newInstance(int displayMode, int index, String adPlaceId, int count) {
        NativeAdFragment fragment = new NativeAdFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DISPLAY_MODE, displayMode);
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_AD_PLACE_ID, adPlaceId);
        args.putInt(ARG_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The container must exist before showAd runs, since both paths render into it.
        container = new FrameLayout(inflater.getContext());
        showAd();
        return container;
    }

    private void showAd() {
        final int displayMode = getArguments().getInt(ARG_DISPLAY_MODE);
        String adPlaceId = getArguments().getString(ARG_AD_PLACE_ID);
        AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean(adPlaceId);
        // Any of these conditions leaves the container empty and starts no load.
        if (!AdManager.isShowAds() || adPlaceBean == null || adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            return;
        }
        AdObject cached = AdManager.getInstance().getCachedAd(adPlaceId);
        if (cached != null) {
            adObject = cached;
            AdRenderer.renderNativeAd(cached, container, displayMode, null);
            // Removed after rendering so that no other view takes the same ad.
            AdManager.getInstance().removeCachedAd(cached);
            return;
        }
        adLoader = new ViewAdLoader(getContext(), adPlaceBean);
        adLoader.setAdListener(new AdLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccess(AdObject loaded) {
                adObject = loaded;
                // The view may be gone by the time the load ends, because onDestroyView sets
                // container to null.
                if (container != null) {
                    AdRenderer.renderNativeAd(loaded, container, displayMode, null);
                }
            }

            @Override
            public void onLoadError() {
            }
        });
        adLoader.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the container first makes a late success skip rendering; destroying the loader
        // stops any further callbacks.
        container = null;
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (adObject != null) {
            // The fragment owns the ad on both paths, since the ad has either left the cache or
            // never entered it.
            adObject.destroy();
        }
    }
}
