/*
 * A bar with a from-language button, a to-language button and a swap icon. Tapping the icon
 * notifies an OnSwitchListener, but the view swaps nothing itself. New languages only appear once
 * beans are passed back through the two setters.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.ToastUtils;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;

public class LanguageSwitchView extends FrameLayout {
    private OnSwitchListener onSwitchListener;
    private LanguageButtonView fromLanguageBtnSwitch;
    private LanguageButtonView toLanguageBtnSwitch;
    private View switchLanguage;
    private boolean isRotate;

    public LanguageSwitchView(Context context) {
        super(context);
        setupViews(context);
    }

    public LanguageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LanguageSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_language_switch, this);

        fromLanguageBtnSwitch = findViewById(R.id.language_switch_from);
        toLanguageBtnSwitch = findViewById(R.id.language_switch_to);
        switchLanguage = findViewById(R.id.iv_switch_language);

        switchLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startSwitchLanguage();
            }
        });
    }

    private void startSwitchLanguage() {
        // While the manager's target language is the auto-detect one, the swap is refused with a
        // short toast and the listener is not called.
        if (TranslationManager.getInstance().getTargetLanguage().isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.language_switch_button_tips);
            return;
        }
        // Started before the listener runs, so text changes it makes under this view in the same
        // frame animate with ChangeText.
        TransitionManager.beginDelayedTransition(this, new com.transitionseverywhere.ChangeText());
        // The flag flips on each accepted tap, so the icon's rotation alternates between 360 and 0
        // degrees.
        isRotate = !isRotate;
        if (switchLanguage != null) {
            switchLanguage.setRotation(isRotate ? 360f : 0f);
        }
        if (onSwitchListener != null) {
            onSwitchListener.onSwitchLanguage();
        }
    }

    /**
     * Forwards to the from button; a null bean leaves that button unchanged.
     */
    public void setFromLanguageBean(LanguageBean fromLanguageBean) {
        fromLanguageBtnSwitch.setLanguageBean(fromLanguageBean);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void setToLanguageBean(LanguageBean toLanguageBean) {
        toLanguageBtnSwitch.setLanguageBean(toLanguageBean);
    }

    public interface OnSwitchListener {
        void onSwitchLanguage();
    }
}
