/*
 * Text view that, in every constructor, replaces its typeface with a bold font loaded from the
 * app's assets.
 */
package com.free.ads.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TungstenTextView extends AppCompatTextView {


    public TungstenTextView(Context context) {
        super(context);
        setupViews(context);
    }

    public TungstenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public TungstenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Reads the font file from the assets on each call. A missing asset makes
     * Typeface.createFromAsset throw a RuntimeException.
     */
    public static Typeface createTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Tungsten-Bold.otf");
    }

    private void setupViews(Context context) {
        Typeface typeface = createTypeface(context);
        setTypeface(typeface);
    }
}
