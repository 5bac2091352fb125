/*
 * A floating text entry panel that either feeds a new translation, edits a record, or mirrors
 * typing live into another screen's text view. The two fragment-based showFloatingView overloads
 * detach any external text view and language button; the three-argument overload attaches them, so
 * typing and the done path copy the trimmed text into that view. Finishing input increments a
 * stored count, may show the cached trans_open ad, and hands the text to the listener after a
 * delay. A tap on the language button posts a FloatingChooseLanguageEvent, then either delegates
 * to the attached button or opens LanguageActivity through the stored fragment.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.free.ads.AdManager;
import com.free.ads.config.AdPlaceBean;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.event.FloatingChooseLanguageEvent;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.LanguageActivity;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class FloatingLanguageView extends FrameLayout implements View.OnClickListener {

    private TextView btnCancel;
    private EditText etLanguage;
    private LanguageButtonView floatingLanguageBtn;
    private View lyFromAction;

    private FloatingActionListener listener;
    /**
     * True while the trimmed input is non-blank. The top button then reads Clear and empties the
     * field rather than hiding the panel.
     */
    private boolean showClear;

    /**
     * Holds ACTION_FROM or the other action string from the last show call. It picks the event
     * status and request code on a language-button tap, and the language shown by updateViews.
     */
    private String action;
    /**
     * Set only by the fragment overloads. The three-argument show keeps whatever fragment an
     * earlier call stored, and startLanguageChooseActivity launches from it.
     */
    private Fragment fragment;

    private TranslationRecord translationRecord;
    /**
     * Another screen's text view that receives the trimmed input while typing. It is null unless
     * the three-argument show attached one.
     */
    private TextView destTextView;

    /**
     * Attached together with destTextView by the three-argument show. When set, language-button
     * taps are delegated to it instead of opening LanguageActivity here.
     */
    private LanguageButtonView languageButtonView;

    public FloatingLanguageView(Context context) {
        super(context);
        setupViews(context);
    }

    public FloatingLanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public FloatingLanguageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public static final String ACTION_FROM = "action_from";
    public static final String ACTION_TO = "action_to";

    // Shows the cached "trans_open" ad on every interval-th translation.
    private boolean checkIfShowTransOpenAd(){
        int translationCount = AppPrefs.getTranslationCount();
        AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean("trans_open");
        boolean isAdReady = AdManager.getInstance().isAdReady("trans_open");
        if(adPlaceBean != null && translationCount % adPlaceBean.getInterval() == 0 && isAdReady){
            AdManager.getInstance().showCachedAd("trans_open");
            return true;
        }
        return false;
    }

    private void clearInputText() {
        etLanguage.setText(null);
    }

    /**
     * The count is incremented before the ad check, so with an interval of 3 the third, sixth and
     * ninth inputs show the ad when it is ready. The text is read only when the 600 ms task runs,
     * after the keyboard has already been hidden.
     */
    private void onInputDone() {
        AppPrefs.incrementTranslationCount();
        checkIfShowTransOpenAd();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView();
                String text = etLanguage.getText().toString().trim();
                if(listener != null) {
                    // Blank or whitespace-only text is reported as a cancel. An edited record is
                    // updated in place through setFromText before updateTranslate is called.
                    if(!TextUtils.isEmpty(text)) {
                        if(translationRecord != null){
                            translationRecord.setFromText(text);
                            listener.updateTranslate(translationRecord);
                        }else{
                            if(destTextView != null) {
                                destTextView.setText(text);
                            }
                            listener.onTranslate(text);
                        }
                    } else {
                        listener.onCancel();
                    }
                }
            }
        }, 600);
        KeyboardUtils.hideSoftInput(this);
    }

    private void setupViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_floating_language, this);
        btnCancel = findViewById(R.id.ly_top_cancel);
        btnCancel.setOnClickListener(this);
        etLanguage = findViewById(R.id.edit_text_input);
        etLanguage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text is copied into the attached view on every change, so that view
                // tracks the panel while typing. Blank text empties the attached view and turns
                // the button back to Cancel.
                String text = editable.toString().trim();
                if(destTextView != null) {
                    destTextView.setText(text);
                }
                if(!TextUtils.isEmpty(text)){
                    showClear = true;
                    btnCancel.setText(R.string.common_clear);
                }else {
                    showClear = false;
                    btnCancel.setText(R.string.common_cancel);
                }
            }
        });
        findViewById(R.id.ly_layout).setOnClickListener(this);

        floatingLanguageBtn = findViewById(R.id.floating_language_button);
        floatingLanguageBtn.setOnClickListener(this);

        findViewById(R.id.ic_done).setOnClickListener(this);

        lyFromAction = findViewById(R.id.ly_from_action);
    }

    public void hideView(){
        setVisibility(GONE);
        KeyboardUtils.hideSoftInput(etLanguage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ly_top_cancel:
                // With text present, the first tap only clears the field and the panel stays open.
                // The listener receives onCancel either way.
                if(showClear){
                    clearInputText();
                }else {
                    hideView();
                }
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.ly_layout:
            case R.id.ic_done:
                onInputDone();
                break;
            case R.id.floating_language_button:

                // The event is posted before either path, with status 1 for ACTION_FROM and 2
                // otherwise. When an external button is attached, the break inside the if exits
                // the switch, so the activity is never started. Only without an attached button
                // does control reach startLanguageChooseActivity, with 60001 or 60002.
                FloatingChooseLanguageEvent event = new FloatingChooseLanguageEvent();
                int requestCode;
                if(TextUtils.equals(action, ACTION_FROM)){
                    event.setShowFloatingStatus(1);
                    EventBus.getDefault().post(event);
                    requestCode = 60001;
                    if(languageButtonView != null) {
                        languageButtonView.startChooseFromLanguageFromFragment();
                        break;
                    }
                }else {
                    event.setShowFloatingStatus(2);
                    EventBus.getDefault().post(event);
                    requestCode = 60002;
                    if(languageButtonView != null) {
                        languageButtonView.startChooseToLanguageFromFragment();
                        break;
                    }
                }
                startLanguageChooseActivity(requestCode);
                break;
        }
    }

    public void setKeyboardHeight(int height){
        // Bottom padding is the keyboard height minus the gap between 50 dp and the status bar.
        // For example, an 800 px keyboard, 150 px for 50 dp at density 3 and a 72 px status bar
        // give 800 - (150 - 72) = 722 px.
        int layoutHeight = height - (ConvertUtils.dp2px(50) - BarUtils.getStatusBarHeight());
        Logger.d("onSoftInputChanged height = " + layoutHeight + " statusBarHeight = " +
                BarUtils.getStatusBarHeight() + " bottomMenuHeight = " + ConvertUtils.dp2px(50));
        lyFromAction.setPadding(0, 0, 0, layoutHeight);
    }

    /**
     * Same padding as the one-argument version, plus the action bar height in full-screen mode, so
     * the example above becomes 722 px plus that height.
     */
    public void setKeyboardHeight(int height, boolean isFullScreen){
        int layoutHeight = height - (ConvertUtils.dp2px(50) - BarUtils.getStatusBarHeight());
        if(isFullScreen) {
            layoutHeight = layoutHeight + BarUtils.getActionBarHeight();
        }
        Logger.d("onSoftInputChanged height = " + layoutHeight + " statusBarHeight = " +
                BarUtils.getStatusBarHeight() + " bottomMenuHeight = " + ConvertUtils.dp2px(50));
        lyFromAction.setPadding(0, 0, 0, layoutHeight);
    }

    public void setListener(FloatingActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both the record and the field, so done on this panel reports either a new translation
     * or a cancel.
     */
    public void showFloatingView(String action, Fragment fragment, LanguageBean languageBean) {
        this.action = action;
        this.fragment = fragment;
        // Another screen's text view and button, from a three-argument show, are not this one's.
        this.languageButtonView = null;
        this.destTextView = null;
        setVisibility(VISIBLE);
        this.translationRecord = null;

        etLanguage.setText(null);
        etLanguage.requestFocus();
        etLanguage.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etLanguage);
            }
        });

        floatingLanguageBtn.setLanguageBean(languageBean);
    }

    /**
     * Prefills the field from the record, so the caller must pass a non-null record. Done then
     * writes the new text back into that record.
     */
    public void showFloatingView(String action, Fragment fragment, LanguageBean languageBean, TranslationRecord translationRecord) {
        this.action = action;
        this.fragment = fragment;
        // Another screen's text view and button, from a three-argument show, are not this one's.
        this.languageButtonView = null;
        this.destTextView = null;
        setVisibility(VISIBLE);

        this.translationRecord = translationRecord;
        etLanguage.setText(translationRecord.getFromText());
        etLanguage.requestFocus();
        etLanguage.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etLanguage);
            }
        });

        floatingLanguageBtn.setLanguageBean(languageBean);
    }

    /**
     * Does not clear the field first: if textView is null or empty, the field keeps the text it
     * held before. If no button is passed, the panel's language button keeps its previous
     * language.
     */
    public void showFloatingView(final String action, LanguageButtonView languageButtonView, TextView textView){
        this.action = action;
        setVisibility(VISIBLE);
        this.translationRecord = null;

        this.languageButtonView = languageButtonView;
        this.destTextView = textView;

        etLanguage.requestFocus();
        etLanguage.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etLanguage);
            }
        });

        if(languageButtonView != null) {
            LanguageBean languageBean = languageButtonView.getLanguageBean();
            floatingLanguageBtn.setLanguageBean(languageBean);
        }
        if(textView != null){
            String text = textView.getText().toString();
            if(!TextUtils.isEmpty(text)){
                // Prefill with the existing text, cut to the input length limit.
                if(text.length() >= TranslationManager.MAX_INPUT_LENGTH){
                    etLanguage.setText(text.substring(0, TranslationManager.MAX_INPUT_LENGTH));
                    etLanguage.setSelection(TranslationManager.MAX_INPUT_LENGTH);
                } else {
                    etLanguage.setText(text);
                    etLanguage.setSelection(text.length());
                }
            }
        }
    }

    /**
     * Passes the panel button's current language code and launches through the fragment stored by
     * the latest fragment overload.
     */
    public void startLanguageChooseActivity(int requestCode){
        String language = floatingLanguageBtn.getLanguageBean().getCode();
        LanguageActivity.start(fragment, requestCode, language);
    }

    /**
     * ACTION_FROM shows the manager's target language; any other action shows its default target
     * language.
     */
    public void updateViews(){
        LanguageBean languageBean;
        if(TextUtils.equals(action, ACTION_FROM)){
            languageBean = TranslationManager.getInstance().getTargetLanguage();
        }else {
            languageBean = TranslationManager.getInstance().getDefaultTargetLanguage();
        }
        floatingLanguageBtn.setLanguageBean(languageBean);
    }


    /**
     * Host callbacks. Unlike the edit view's listener, there is no language callback, since
     * language taps go to an attached button or to LanguageActivity.
     */
    public interface FloatingActionListener{
        void onCancel();
        void onTranslate(String text);
        void updateTranslate(TranslationRecord record);
    }
}
