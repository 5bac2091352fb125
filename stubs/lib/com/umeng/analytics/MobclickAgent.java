// Stand-in for Umeng analytics, an analytics service these machines lack.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Records nothing in this stub, unlike Umeng, whose onResume and onPause feed its session
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
