/*
 * A small view that pairs a language flag with its name, each set by its own setter after
 * inflation.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.base.util.FlagImageLoader;
import com.free.voice.translator.R;

/**
 * description 语种和旗帜
 */
public class LanguageView extends FrameLayout {
    private ImageView ivLanguageFlag;
    private TextView tvLanguageName;

    public LanguageView(Context context) {
        super(context);
        setupViews(context);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LanguageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.include_language_item_view, this);

        // These are the same ids LanguageButtonView uses, here looked up in the item layout.
        ivLanguageFlag = findViewById(R.id.iv_custom_from_language_flag);
        tvLanguageName = findViewById(R.id.tv_custom_from_language_name);
    }

    /**
     * Changes only the flag, whose bitmap FlagImageLoader resolves from the code. Name and code
     * can therefore be set independently and in either order.
     */
    public void setLanguageCode(String languageCode){
        Bitmap flagBitmap = FlagImageLoader.getFlagBitmap(languageCode);
        ivLanguageFlag.setImageBitmap(flagBitmap);
    }
    public void setLanguageName(String languageName){
        tvLanguageName.setText(languageName);
    }
}
