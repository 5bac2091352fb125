/*
 * setLineTranslation stores the lines and the scale, then asks for a redraw. onDraw reads each
 * line's box through parseBox, paints a near-opaque white box and writes the translation inside
 * it. The list passed in is kept rather than copied, so it is read again on every draw.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.free.voice.translator.data.bean.LineTranslationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each line's translation over the line's box in the picture. A box is "left,top,width,height"
 * in picture pixels; the view multiplies it by the scale. The text is as high as the line and
 * shrinks to fit the box's width.
 */
public class TextOverlayView extends View {
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LineTranslationBean> lines = new ArrayList<>();
    private float scale = 1f;

    public TextOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.argb(230, 255, 255, 255));
        textPaint.setColor(Color.BLACK);
    }

    public void setLineTranslation(List<LineTranslationBean> lines, float scale) {
        // A null list becomes an empty one, so onDraw can loop without a check.
        this.lines = lines == null ? new ArrayList<>() : lines;
        this.scale = scale;
        invalidate();
    }

    /**
     * The box as left, top, width, height, or null when it cannot be read.
     */
    static float[] parseBox(String bounding) {
        if (TextUtils.isEmpty(bounding)) {
            return null;
        }
        // Examples: "10, 20,100,30" gives 10, 20, 100, 30, since each part is trimmed; "1,2,3" and
        // "a,b,c,d" give null. split drops trailing empty parts, so "1,2,3," has three parts and
        // also gives null.
        String[] parts = bounding.split(",");
        if (parts.length != 4) {
            return null;
        }
        float[] box = new float[4];
        try {
            for (int i = 0; i < 4; i++) {
                box[i] = Float.parseFloat(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return box;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (LineTranslationBean line : lines) {
            float[] box = parseBox(line.getBounding());
            if (box == null || TextUtils.isEmpty(line.getToText())) {
                // A line with an unreadable box or no translation is skipped and leaves the
                // picture untouched.
                continue;
            }
            // Example with scale 0.5: box 100,200,400,40 becomes left 50, top 100, width 200,
            // height 20.
            float left = box[0] * scale;
            float top = box[1] * scale;
            float width = box[2] * scale;
            float height = box[3] * scale;
            canvas.drawRect(left, top, left + width, top + height, boxPaint);
            // A positive line height wins over the box height; either one is in picture pixels and
            // gets the same scale.
            float textSize = (line.getLineHeight() > 0 ? line.getLineHeight() : box[3]) * scale;
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(line.getToText());
            // Example: text at size 20 measuring 300 wide in a 200-wide box shrinks to 20*200/300,
            // about 13.3. The textWidth > 0 test avoids dividing by zero when width is negative.
            if (textWidth > width && textWidth > 0) {
                textPaint.setTextSize(textSize * width / textWidth);
            }
            // The baseline sits one descent above the box bottom, measured at the final size, so
            // descenders stay inside the box.
            canvas.drawText(line.getToText(), left, top + height - textPaint.descent(), textPaint);
        }
    }
}
