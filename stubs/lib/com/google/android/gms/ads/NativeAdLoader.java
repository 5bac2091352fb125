// Stand-in for Google Mobile Ads' loading, an ad service these machines lack: it answers on the
// main thread with a placeholder NativeAd for any ad unit id, and fails for an empty one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NativeAdLoader {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public interface Listener {
        void onAdLoaded(NativeAd ad);

        void onAdFailedToLoad(int errorCode);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded(new NativeAd(adUnitId));
            }
        });
    }
}
