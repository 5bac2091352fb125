/*
 * A single tutorial page. It inflates a layout with a title and an image, then fills both with the
 * string and mipmap image that match one of the three index constants. The same view can be reused
 * across pages: each call to setTutorialIndex replaces the title and starts a new image load.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.free.voice.translator.R;

public class BubbleTutorialView extends FrameLayout {

    /**
     * These are the page indices that setTutorialIndex accepts. They use the same 0 to 2 range as
     * the indicator view's setActiveIndex.
     */
    public static final int INDEX_BUBBLE_TRANSLATE = 0;
    public static final int INDEX_BUBBLE_TRANSLATE_INPUT = 1;
    public static final int INDEX_BUBBLE_TRANSLATE_GLOBAL = 2;

    private TextView tvTitle;
    private ImageView ivTargetImage;

    public BubbleTutorialView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public BubbleTutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public BubbleTutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Runs from every constructor, so tvTitle and ivTargetImage exist before setTutorialIndex is
     * called.
     */
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bubble_tutorial, this);
        tvTitle = findViewById(R.id.tv_tutorial_title);
        ivTargetImage = findViewById(R.id.iv_target_image);
    }

    /**
     * Glide loads each image asynchronously into ivTargetImage and ties the request to this view.
     * An index other than the three constants matches no case, so the title and image keep
     * whatever they showed before.
     */
    public void setTutorialIndex(int tutorialIndex){
        switch (tutorialIndex){
            case INDEX_BUBBLE_TRANSLATE:
                tvTitle.setText(R.string.bubble_translate_tutorial_title);
                Glide.with(this)
                        .load(R.mipmap.img_bubbe_tutorial_1)
                        .into(ivTargetImage);
                break;
            case INDEX_BUBBLE_TRANSLATE_INPUT:
                tvTitle.setText(R.string.bubble_translate_tutorial_input);
                Glide.with(this)
                        .load(R.mipmap.img_bubbe_tutorial_2)
                        .into(ivTargetImage);
                break;
            case INDEX_BUBBLE_TRANSLATE_GLOBAL:
                tvTitle.setText(R.string.bubble_translate_tutorial_global);
                Glide.with(this)
                        .load(R.mipmap.img_bubbe_tutorial_3)
                        .into(ivTargetImage);
                break;
        }
    }
}
