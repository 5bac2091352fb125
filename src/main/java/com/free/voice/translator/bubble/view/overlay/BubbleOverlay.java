/*
 * Implemented by both bubble overlays shown here: setNodeInfo puts the overlay into a loading
 * state, and showTranslation ends it with the result.
 */
package com.free.voice.translator.bubble.view.overlay;

import androidx.annotation.NonNull;

import com.free.voice.translator.data.bean.NodeInfo;

public interface BubbleOverlay {
    void showTranslation(@NonNull NodeInfo nodeInfo);
    void setNodeInfo(@NonNull NodeInfo nodeInfo);
}
