/*
 * Collects a guide's settings through chained setters, each storing one value and returning the
 * same builder, then passes the whole builder to a new Guide in createGuide. The settings sit in
 * package-private fields that the Guide class can read directly. Nothing is checked here: unset
 * values keep their field defaults, and a later call to a setter overwrites an earlier one.
 */
package com.free.base.view.guide;

import android.view.View;

import com.free.base.view.guide.component.TextComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a one-time guide: the view to highlight, how the highlight looks, and the texts shown
 * beside it.
 */
public class GuideBuilder {
    /**
     * These are the values for setHighlightStyle, and the field starts at HIGHLIGHT_STYLE_RECT.
     * setHighlightStyle stores any int without checking it against these two.
     */
    public static final int HIGHLIGHT_STYLE_RECT = 0;
    public static final int HIGHLIGHT_STYLE_CIRCLE = 1;

    /**
     * Package-private, so Guide in the same package can read it without a getter; if never set,
     * targetView and listener stay null.
     */
    View targetView;
    /**
     * When setAlpha is never called this stays 150 of 255, about 59 percent opacity.
     */
    int alpha = 150;
    int highlightCorner;
    int highlightPadding;
    int highlightStyle = HIGHLIGHT_STYLE_RECT;
    boolean overlayTarget;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    /**
     * Kept in the order added; addComponent never removes or skips duplicates, so adding one
     * component twice lists it twice.
     */
    final List<TextComponent> components = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * The dimming's opacity, 0 to 255.
     */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighlightCorner(int corner) {
        this.highlightCorner = corner;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        this.highlightPadding = padding;
        return this;
    }

    public GuideBuilder setHighlightStyle(int style) {
        this.highlightStyle = style;
        return this;
    }

    /**
     * With true, a tap on the highlighted view itself does not pass through to it.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * With true, taps outside the highlight pass through to the screen below.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(TextComponent component) {
        components.add(component);
        return this;
    }

    /**
     * Each call passes this builder, with its current values, to a new Guide.
     */
    public Guide createGuide() {
        return new Guide(this);
    }
}
