package com.free.ads.listener;

import android.view.View;

/**
 * A tap on an ad's close view.
 */
public interface AdClickListener2 {
    void onClick(View view);
}
