/*
 * A vertical title-and-message block built by inflating one layout into the content container of
 * another, with setters for the two texts.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.voice.translator.R;

public class MessageView extends LinearLayout {
    private TextView title, message;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.view_underline_dialog_title_padding, this);
        ViewGroup content = findViewById(R.id.content);

        // Inflated into the content container, so this layout's root becomes that container's
        // first child and must be a TextView for the cast below.
        inflate(context, R.layout.dialog_title_message_text, content);

        // Looked up across the whole tree, so the title may sit in either inflated layout.
        title = findViewById(R.id.title);
        message = (TextView) content.getChildAt(0);

    }

    public void setTitleAndMessage(String title, String message) {
        setTitle(title);
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
