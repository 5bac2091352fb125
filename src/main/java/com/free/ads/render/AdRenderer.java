/*
 * Builds a vertical layout with the ad's headline and body, and makes a tap anywhere on it perform
 * the ad's click. A close text is added only when a close listener is given. The layout then
 * replaces whatever the container held, and onShown marks the AdObject shown and records the
 * impression.
 */
package com.free.ads.render;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.ads.bean.AdObject;
import com.free.ads.listener.AdCloseListener;
import com.free.voice.translator.R;
import com.google.android.gms.ads.NativeAd;

/**
 * Draws a native ad into a container: its headline and body, which take the ad's click, and a
 * close view when a close listener is given. Rendering counts as the ad's impression.
 */
public class AdRenderer {

    public static void renderNativeAd(AdObject adObject, ViewGroup container, int style, AdCloseListener closeListener) {
        Context context = container.getContext();
        final NativeAd nativeAd = adObject.getNativeAd();
        LinearLayout adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setGravity(Gravity.CENTER);
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        headline.setTextColor(context.getResources().getColor(R.color.color_black));
        adView.addView(headline);
        TextView body = new TextView(context);
        body.setText(nativeAd.getBody());
        adView.addView(body);
        // The listener sits on the whole layout, so the headline, the body and any blank space all
        // count as an ad click; the close text has its own listener.
        adView.setOnClickListener(v -> nativeAd.performClick());
        if (closeListener != null) {
            TextView close = new TextView(context);
            close.setId(R.id.ad_native_close);
            close.setText(R.string.ad_close);
            close.setOnClickListener(closeListener::onClick);
            adView.addView(close);
        }
        // Clears the previous ad, so rendering again into the same container shows only one ad.
        container.removeAllViews();
        container.addView(adView);
        // Called last, so the impression is recorded only after the view is in the container; the
        // AdObject is no longer available after this.
        adObject.onShown();
    }
}
