/*
 * Computes the crop frame in getCropViewRect and draws the same frame in onDraw, so the drawn
 * frame and any caller that maps it onto a picture use identical numbers. Nothing is cached; the
 * frame is recomputed from the current view size and ratio on every call.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame over the camera preview: a centred frame of the target aspect ratio (width over
 * height) that is as wide as 90% of the view allows, with the area around it dimmed.
 */
public class MyOverlayView extends View {
    private static final float WIDTH_SHARE = 0.9f;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio = 16f / 9f;

    public MyOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(120, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    /**
     * Does not redraw by itself; the new ratio shows at the next draw or getCropViewRect call.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    /**
     * The frame in this view's pixels.
     */
    public RectF getCropViewRect() {
        // Example with ratio 16/9: a 1000x1000 view gives width 900 and height 506.25, which fits.
        // A 1000x400 view gives height 506.25, over the 360 limit, so height becomes 360 and width
        // 640, placed at left 180, top 20.
        float width = getWidth() * WIDTH_SHARE;
        float height = width / targetAspectRatio;
        if (height > getHeight() * WIDTH_SHARE) {
            height = getHeight() * WIDTH_SHARE;
            width = height * targetAspectRatio;
        }
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = getCropViewRect();
        Path outside = new Path();
        // EVEN_ODD turns the frame rectangle into a hole in the full-view rectangle, so only the
        // area outside the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
