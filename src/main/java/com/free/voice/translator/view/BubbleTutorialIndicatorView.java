/*
 * A three-dot progress indicator. It inflates a layout that holds three child views and marks at
 * most one of them as selected, so each child's selected state shows which tutorial page is
 * current. Callers drive it only through setActiveIndex.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.voice.translator.R;

public class BubbleTutorialIndicatorView extends FrameLayout {

    private View indicator1;
    private View indicator2;
    private View indicator3;

    public BubbleTutorialIndicatorView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public BubbleTutorialIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public BubbleTutorialIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Runs from every constructor, so the three fields are set before setActiveIndex can be
     * called.
     */
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bubble_tutorial_indicator, this);
        indicator1 = findViewById(R.id.indicator_v1);
        indicator2 = findViewById(R.id.indicator_v2);
        indicator3 = findViewById(R.id.indicator_v3);
    }

    /**
     * Each child is selected only when its position matches the index. For example, index 1
     * selects the second child and deselects the other two. Any index outside 0 to 2 leaves all
     * three unselected.
     */
    public void setActiveIndex(int index){
        indicator1.setSelected(index == 0);
        indicator2.setSelected(index == 1);
        indicator3.setSelected(index == 2);
    }
}
