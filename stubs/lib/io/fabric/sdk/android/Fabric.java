// Stand-in for Fabric, the crash-reporting service's host (see com.crashlytics.android.Crashlytics).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Starts none of the kits passed in this stub, unlike Fabric, which initialises each kit given
     * here.
     */
    public static void with(Context context, Object... kits) {
    }
}
