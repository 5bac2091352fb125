/*
 * Overlay laid over a read-only node that displays the node's translation. The constructors
 * inflate a layout holding a text view and a progress bar. setNodeInfo only shows the progress
 * bar, while showTranslation copies the translation stored on the node into the text view and
 * hides the bar, so the node must hold its translation before showTranslation is called.
 */
package com.free.voice.translator.bubble.view.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.free.voice.translator.R;
import com.free.voice.translator.data.bean.NodeInfo;

public class BubbleOverlayTextView extends FrameLayout implements BubbleOverlay {
    private AppCompatTextView textView;
    private ProgressBar progressBar;

    public BubbleOverlayTextView(Context context) {
        super(context);
        setupViews(context);
    }

    public BubbleOverlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public BubbleOverlayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.bubble_overlay_text_view, this);
        textView = findViewById(R.id.overlay_text);
        progressBar = findViewById(R.id.progressBar);
        setBackgroundResource(R.drawable.bubble_overlay_text_bg);
    }

    @Override
    public void showTranslation(@NonNull NodeInfo nodeInfo) {
        // Reads the value at call time, so whatever was stored last (a translation or the
        // placeholder) is what appears.
        textView.setText(nodeInfo.getTranslation());
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setNodeInfo(@NonNull NodeInfo nodeInfo) {
        progressBar.setVisibility(View.VISIBLE);
    }
}
