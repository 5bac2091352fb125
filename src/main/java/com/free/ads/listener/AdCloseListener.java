/*
 * Receives the view that was tapped; AdRenderer wires it to its close text.
 */
package com.free.ads.listener;

import android.view.View;

/**
 * A tap on an ad's close view.
 */
public interface AdCloseListener {
    void onClick(View view);
}
