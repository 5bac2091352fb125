/*
 * Holds one guide text and turns it into a view whenever one is asked for.
 */
package com.free.base.view.guide.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * A guide's text, shown below the highlighted view. The text may hold simple HTML.
 */
public class TextComponent {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    /**
     * Each call builds a new white TextView at 16 sp. The text is parsed as HTML, so its tags are
     * rendered rather than shown literally.
     */
    public View createView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(text));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        return textView;
    }
}
