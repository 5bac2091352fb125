/*
 * Pairs a ShapeDrawable with x and y offsets that start at zero. Width, height and resizing all go
 * straight to the drawable's Shape, so the wrapper stores no size of its own.
 */
package com.free.base.guide;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class ShapeWrapper {
    private ShapeDrawable drawable;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    public ShapeWrapper(ShapeDrawable shapeDrawable) {
        this.drawable = shapeDrawable;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void applyPaint(Paint paint) {
        // Noop
    }

    public float getHeight() {
        return this.drawable.getShape().getHeight();
    }

    public ShapeDrawable getDrawable() {
        return this.drawable;
    }

    public float getWidth() {
        return this.drawable.getShape().getWidth();
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void resizeShape(float width, float height) {
        // Resizes the shared Shape in place, so anything else drawing this drawable sees the new
        // size.
        this.drawable.getShape().resize(width, height);
    }
}
