/*
 * Shows a native ad for one fixed ad place each time the view is attached to a window, and
 * releases it on detach. loadAd looks up the place settings from AdManager and stops if that place
 * is switched off. Otherwise it renders a cached ad when caching is on for the place and one
 * exists, or it starts a ViewAdLoader whose success callback stores and renders the fresh ad.
 * loadAd and onDetachedFromWindow share adObject and adLoader, and the detach step destroys
 * whichever of them is set.
 */
package com.free.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.free.ads.ViewAdLoader;
import com.free.ads.AdManager;
import com.free.voice.translator.R;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.render.AdRenderer;

import com.orhanobut.logger.Logger;

public class ConnectNativeAdView extends FrameLayout {

    private FrameLayout adContainer;
    private ViewAdLoader adLoader;
    private AdObject adObject;
    private AdPlaceBean adPlaceBean;

    public ConnectNativeAdView(Context context) {
        super(context);
        setupViews(context);
    }

    public ConnectNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ConnectNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_fragment_native_banner, this);
        adContainer = view.findViewById(R.id.ad_native_container);
        adContainer.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading runs on every attach, so a view that is detached and re-attached requests an ad
        // again.
        loadAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adObject != null) {
            adObject.destroy();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
    }


    public void loadAd() {
        Logger.d("开始加载切换服务器广告...");
        String key = "vpn_shouye2";
        // A null place bean means there is no configuration for this key, and the method then does
        // nothing.
        adPlaceBean = AdManager.getInstance().getAdPlaceBean(key);
        if (adPlaceBean != null) {
            if (adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
                return;
            }
            try {
                adObject = AdManager.getInstance().getCachedAd(key);
                // The fetched ad is removed from the cache before the cache-enabled check, so it
                // leaves the cache even when that check fails and a fresh load is started instead.
                AdManager.getInstance().removeCachedAd(adObject);
                if (AdManager.getInstance().isCacheEnabled(key) && adObject != null) {
                    AdRenderer.renderNativeAd(adObject, adContainer, 0, null);
                } else {
                    ViewAdLoader loader = new ViewAdLoader(getContext(), adPlaceBean);
                    loader.setAdListener(new AdLoadListener() {
                        @Override
                        public void onLoadSuccess(AdObject ad) {
                            adObject = ad;
                            AdRenderer.renderNativeAd(adObject, adContainer, 0, null);
                        }

                        @Override
                        public void onLoadError() {

                        }

                        @Override
                        public void onLoadStart() {

                        }

                    });
                    // The loader returned by load() is kept so that onDetachedFromWindow can
                    // destroy it. Load errors are ignored and leave the container as it was.
                    adLoader = loader.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
