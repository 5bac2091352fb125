/*
 * Overlay laid over an editable field. It inflates its layout into itself and uses only the
 * progress bar, which setNodeInfo shows and showTranslation hides. The node's translation is not
 * displayed here; TranslateBubbleOverlayView hands the text to its ActionListener for the source
 * nodes instead.
 */
package com.free.voice.translator.bubble.view.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.free.voice.translator.R;
import com.free.voice.translator.data.bean.NodeInfo;

public class BubbleOverlayEditText extends FrameLayout implements BubbleOverlay {
    private ProgressBar progressBar;

    public BubbleOverlayEditText(Context context) {
        super(context);
        setupViews(context);
    }

    public BubbleOverlayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public BubbleOverlayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Every constructor calls this, so progressBar is set before either interface method can run.
     * The inflated layout must contain a view with id progressBar, or the first visibility call
     * throws a NullPointerException.
     */
    private void setupViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.bubble_overlay_edit_text, this);
        progressBar = findViewById(R.id.progressBar);
        setBackgroundResource(R.drawable.bubble_overlay_edit_bg);
    }

    @Override
    public void showTranslation(@NonNull NodeInfo nodeInfo) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setNodeInfo(@NonNull NodeInfo nodeInfo) {
        progressBar.setVisibility(View.VISIBLE);
    }
}
