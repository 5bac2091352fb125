/*
 * Hosts a native ad slot inside a FrameLayout. Every constructor inflates the ad layout into this
 * view and hides the ad container. A click on the ad marks the view as needing a refresh.
 * Detaching from the window releases the ad object and the loader if either is set.
 */
package com.free.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.free.ads.ViewAdLoader;
import com.free.voice.translator.R;
import com.free.ads.bean.AdObject;
import com.free.ads.listener.AdClickListener;

import com.orhanobut.logger.Logger;

public class ChangeNativeAdView extends FrameLayout implements AdClickListener {

    private FrameLayout adContainer;
    /**
     * Becomes true once onAdClicked runs, and nothing in this class resets it to false.
     */
    public boolean needRefresh;
    private ViewAdLoader adLoader;
    private AdObject adObject;

    public ChangeNativeAdView(Context context) {
        super(context);
        setupViews(context);
    }

    public ChangeNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ChangeNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_fragment_change_native, this);
        adContainer = view.findViewById(R.id.ad_native_container);
        // The container starts hidden, so the view shows no ad until something makes the container
        // visible.
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked() {
        needRefresh = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("onAttachedToWindow needRefresh = " + needRefresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("onDetachedFromWindow");
        // Each reference is null-checked on its own, because either may be unset when the view is
        // detached.
        if (adObject != null) {
            adObject.destroy();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.d("onWindowFocusChanged hasWindowFocus = " + hasWindowFocus);

    }
}
