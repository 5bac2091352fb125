/*
 * A plain AppCompatImageView subclass: all three constructors forward to the superclass, and
 * nothing is added or overridden, so it behaves exactly like its parent.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GestureOverlayImageView extends AppCompatImageView {

    public GestureOverlayImageView(Context context) {
        super(context);
    }

    public GestureOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureOverlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
