/*
 * A compound button that shows a language's flag, its name and an optional right arrow. Its first
 * look comes from XML attributes, applied through updateViews during construction. setLanguageBean
 * later replaces only the flag and the name. The bean it holds supplies the code passed to
 * LanguageActivity when a caller starts a from- or to-language choice, either from an Activity or
 * from the Fragment given to setFragment.
 */
package com.free.voice.translator.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.free.base.util.FlagImageLoader;
import com.free.voice.translator.R;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.ui.activity.LanguageActivity;

public class LanguageButtonView extends FrameLayout {
    private boolean canSwitchLanguage;
    private boolean showRightArrow;
    private String languageName;
    private int languageFlag;
    private int languageBgColor;
    private int languageTextColor;
    public int languageBgDefaultColor;
    public int languageTextDefaultColor;
    private View btnContainer;
    private ImageView ivLanguageFlag;
    private TextView tvLanguageName;
    private ImageView ivRightArrow;
    private Drawable rightArrow;
    private Context context;
    private Fragment fragment;

    /**
     * Stays null until setLanguageBean receives a non-null bean; the start methods read its code.
     */
    private LanguageBean languageBean;

    public LanguageButtonView(Context context) {
        super(context);
        setupViews(context, null);
    }

    public LanguageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context, attrs);
    }

    public LanguageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context, attrs);
    }

    private void setupViews(Context context, AttributeSet attrs) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.include_custom_from_language, this);

        btnContainer = findViewById(R.id.container_custom_from_language);
        ivLanguageFlag = findViewById(R.id.iv_custom_from_language_flag);
        tvLanguageName = findViewById(R.id.tv_custom_from_language_name);
        ivRightArrow = findViewById(R.id.iv_custom_from_language_right_arrow);

        this.context = context;
        // In the layout editor, setup stops here after the child lookups, so no colors, attributes
        // or updateViews are applied.
        if (this.isInEditMode()) {
            return;
        }

        if (!isInEditMode()) {
            languageTextDefaultColor = ContextCompat.getColor(Utils.getApp(), R.color.color_black);
            languageBgDefaultColor = ContextCompat.getColor(Utils.getApp(), R.color.colorPrimary);
        }

        // Without attributes every field keeps its Java default. languageFlag is 0, languageName
        // is null and both colors are 0 (fully transparent) rather than the defaults above.
        // showRightArrow is false, so updateViews hides the arrow.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LanguageButtonView);
            languageName = array.getString(R.styleable.LanguageButtonView_language_name);
            languageFlag = array.getResourceId(R.styleable.LanguageButtonView_language_flag, 0);
            // Missing color attributes fall back to the black text and primary background defaults
            // read just above, so those must be set first.
            languageBgColor = array.getColor(R.styleable.LanguageButtonView_language_bg_color, languageBgDefaultColor);
            languageTextColor = array.getColor(R.styleable.LanguageButtonView_language_text_color, languageTextDefaultColor);
            canSwitchLanguage = array.getBoolean(R.styleable.LanguageButtonView_can_switch_language, true);
            showRightArrow = array.getBoolean(R.styleable.LanguageButtonView_show_right_arrow, true);
            rightArrow = array.getDrawable(R.styleable.LanguageButtonView_right_Arrow);
            array.recycle();
        }
        updateViews();
    }

    public LanguageBean getLanguageBean() {
        return languageBean;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null bean is ignored, and the previous flag and name stay. A later updateViews call puts
     * the XML flag and name back.
     */
    public void setLanguageBean(LanguageBean languageBean) {
        if (languageBean == null) {
            return;
        }
        this.languageBean = languageBean;
        // The flag bitmap is resolved from the bean's code and replaces the image set from
        // languageFlag.
        Bitmap flagBitmap = FlagImageLoader.getFlagBitmap(languageBean.getCode());
        ivLanguageFlag.setImageBitmap(flagBitmap);
        tvLanguageName.setText(languageBean.getName());
    }

    /**
     * Opens the language chooser with request code 60001 and the current bean's code. Any
     * exception, including one from a bean not yet set, is printed and reported to Crashlytics
     * instead of propagating.
     */
    public void startChooseFromLanguageFromActivity(Activity activity) {
        try {
            LanguageActivity.start(
                    activity,
                    60001,
                    languageBean.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Does nothing unless setFragment supplied a fragment that is currently added. Failures here
     * are only printed, not reported.
     */
    public void startChooseFromLanguageFromFragment() {
        try {
            if (null != fragment && fragment.isAdded()) {
                LanguageActivity.start(
                        fragment,
                        60001,
                        languageBean.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the from-language Activity variant, but with request code 60002.
     */
    public void startChooseToLanguageFromActivity(Activity activity) {
        try {
            LanguageActivity.start(
                    activity,
                    60002,
                    languageBean.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void startChooseToLanguageFromFragment() {
        try {
            if (null != fragment && fragment.isAdded()) {
                LanguageActivity.start(
                        fragment,
                        60002,
                        languageBean.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies all attribute-derived state to the children. The container background must be a
     * GradientDrawable or the cast throws. A flag of 0 clears the image, and the arrow image is
     * replaced only when a drawable was given.
     */
    public void updateViews() {
        ivLanguageFlag.setImageResource(languageFlag);
        tvLanguageName.setText(languageName);
        ((GradientDrawable) btnContainer.getBackground()).setColor(languageBgColor);
        tvLanguageName.setTextColor(languageTextColor);
        ivRightArrow.setVisibility(showRightArrow ? View.VISIBLE : View.GONE);
        if (null != rightArrow) {
            ivRightArrow.setImageDrawable(rightArrow);
        }
    }
}
