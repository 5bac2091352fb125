/*
 * Builds a full-window MaskView from a GuideBuilder's settings and adds it to the activity's decor
 * view. show measures the target once, cuts a padded hole for it, and places each text component
 * at the hole's left edge just below it. It then calls onShown; dismiss detaches the mask and
 * calls onDismiss. The mask's touch handler dismisses on any finger lift and decides which touches
 * reach the views below.
 */
package com.free.base.view.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.free.base.view.guide.component.TextComponent;

/**
 * A dimmed layer over the activity with a clear hole around the target view and the texts below
 * it. A tap dismisses it.
 */
public class Guide {
    private final GuideBuilder builder;
    /**
     * Must be set before show, because show is when the hole's position is measured.
     */
    private boolean shouldCheckLocInWindow;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * With true the hole follows the target's place in the window; otherwise its place on the
     * screen.
     */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        // The decor view is the window's root, so the mask covers the whole window.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        // The hole is measured only once; if the target moves later, the mask does not follow.
        maskView.setTarget(targetRect());
        // Texts start one padding below the hole, which is already padded, so they sit two
        // paddings below the target.
        float textTop = maskView.target.bottom + builder.highlightPadding;
        for (TextComponent component : builder.components) {
            View view = component.createView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) maskView.target.left;
            params.topMargin = (int) textTop;
            // Every component gets the same margins, so several texts stack on the same spot.
            maskView.addView(view, params);
        }
        content.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Only an attached mask is removed, so a second dismiss, or one made before show, does
        // nothing and onDismiss fires only once.
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
            maskView = null;
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }
    }

    private RectF targetRect() {
        View target = builder.targetView;
        if (target == null) {
            // With no target, the hole is an empty rectangle at the origin, so the whole window is
            // dimmed.
            return new RectF();
        }
        int[] location = new int[2];
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(location);
        } else {
            // The mask draws in window coordinates, so screen coordinates line up only when the
            // window starts at the screen's top left.
            target.getLocationOnScreen(location);
        }
        int padding = builder.highlightPadding;
        // Example: a 50 by 40 view at (100, 200) with padding 10 gives a hole from (90, 190) to
        // (160, 250).
        return new RectF(location[0] - padding, location[1] - padding,
                location[0] + target.getWidth() + padding, location[1] + target.getHeight() + padding);
    }

    private class MaskView extends FrameLayout {
        private final Paint dimPaint = new Paint();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF target = new RectF();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this call, neither the dim layer nor
            // the hole is drawn.
            setWillNotDraw(false);
            // CLEAR cuts a transparent hole only on a layer of its own; without the software
            // layer, the hole can show black.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // builder.alpha is the opacity of the dim layer, from 0 to 255.
            dimPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setTarget(RectF target) {
            this.target = target;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            if (builder.highlightStyle == GuideBuilder.HIGHLIGHT_STYLE_CIRCLE) {
                // The circle's radius is half the longer side, so a 70 by 60 hole gets a radius of
                // 35.
                canvas.drawCircle(target.centerX(), target.centerY(),
                        Math.max(target.width(), target.height()) / 2f, clearPaint);
            } else {
                canvas.drawRoundRect(target, builder.highlightCorner, builder.highlightCorner, clearPaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Event coordinates are relative to the mask, which fills the window, the same space
            // the hole was measured in when locations are taken in the window.
            boolean onTarget = target.contains(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Any finger lift dismisses the guide, on the target or not.
                dismiss();
            }
            // Touches pass through on the target unless overlayTarget, and elsewhere only when
            // outsideTouchable.
            return onTarget ? builder.overlayTarget : !builder.outsideTouchable;
        }
    }
}
