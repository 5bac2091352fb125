/*
 * Builds its children in code: the launcher icon, the app name and a horizontal bar running from 0
 * to 100. startAnim drives the bar with a ValueAnimator over duration milliseconds, which is three
 * seconds unless setDuration changed it. Its end listener calls onAnimEnd unless the animator was
 * cancelled. Restarting cancels the old animator, whose end then stays silent, while finishAnim
 * ends the current one early and does call onAnimEnd.
 */
package com.free.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.voice.translator.R;

/**
 * The launch screen's app icon and name over a bar that fills during the animation. When the
 * animation ends, by running out or through finishAnim, the listener's onAnimEnd runs.
 */
public class AppInfoView extends LinearLayout {
    private final ProgressBar progressBar;
    private ValueAnimator animator;
    /**
     * Read when startAnim builds the animator, so setDuration must be called before startAnim.
     */
    private long duration = 3000L;
    private AnimListener animListener;

    public interface AnimListener {
        void onAnimEnd();
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.ic_launcher);
        addView(icon);
        TextView name = new TextView(context);
        name.setText(R.string.app_name);
        name.setGravity(Gravity.CENTER);
        addView(name);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAnim() {
        // Cancelling also fires onAnimationEnd; the cancelled flag below keeps that end from
        // reaching the listener.
        if (animator != null) {
            animator.cancel();
        }
        // The range 0 to 100 matches the bar's maximum, so each animated value is a progress
        // percentage.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> progressBar.setProgress((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // There is one flag per animator, since each start adds a fresh listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Ends a running animation at once.
     */
    public void finishAnim() {
        if (animator != null && animator.isRunning()) {
            // end jumps to 100 and fires onAnimationEnd without a cancel, so onAnimEnd runs. When
            // nothing is running, this does nothing.
            animator.end();
        }
    }
}
