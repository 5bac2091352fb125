// Stand-in for Google Mobile Ads, an ad service these machines lack: a plain stand-in that lets the
// ad code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This initializes nothing here.
     */
    public static void initialize(Context context, String appId) {
    }
}
