/*
 * A text entry overlay for a translation's source text. showEditingView makes it visible, prefills
 * it from an optional record and opens the keyboard. The done controls then hand the trimmed text
 * to a FloatingActionListener after a short delay. The top button acts as Clear while the field
 * holds non-blank text. The record passed to showEditingView decides whether done updates that
 * record or asks for a new translation. Each finished input increments a stored translation count,
 * which can trigger the cached trans_open ad.
 */
package com.free.voice.translator.view;

import android.app.Activity;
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.free.ads.AdManager;
import com.free.ads.config.AdPlaceBean;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

public class EditTranslationView extends FrameLayout implements View.OnClickListener {

    private TextView btnCancel;
    private EditText etLanguage;
    private LanguageButtonView floatingLanguageBtn;
    private View lyFromAction;

    private FloatingActionListener listener;
    /**
     * True while the trimmed input is non-blank. The top button then reads Clear and empties the
     * field instead of hiding the view.
     */
    private boolean showClear;

    private String action;
    private Activity activity;

    /**
     * Set by showEditingView. When non-null, done writes the new text into this record and calls
     * updateTranslate instead of onTranslate.
     */
    private TranslationRecord translationRecord;

    public EditTranslationView(Context context) {
        super(context);
        setupViews(context);
    }

    public EditTranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public EditTranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * The count is incremented before the ad check, so the check includes this input: with an
     * interval of 3, the third, sixth and ninth inputs show the ad when it is ready. The count
     * rises even if the text turns out to be empty. The keyboard is hidden at once, but the text
     * is read only when the 600 ms task runs, so it reflects the field at that moment.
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
                    // Blank or whitespace-only text counts as nothing entered and is reported as a
                    // cancel.
                    if(!TextUtils.isEmpty(text)) {
                        if(translationRecord != null){
                            translationRecord.setFromText(text);
                            listener.updateTranslate(translationRecord);
                        }else{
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
        LayoutInflater.from(context).inflate(R.layout.layout_edit_float_language, this);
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
                // The text is trimmed, so whitespace-only input leaves the button reading Cancel.
                if(!TextUtils.isEmpty(editable.toString().trim())){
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
                // With text present, the first tap only clears the field and the view stays open.
                // The listener receives onCancel in both cases.
                if(showClear){
                    clearInputText();
                }else {
                    hideView();
                }
                if(listener != null){
                    listener.onCancel();
                }
                break;
            // Tapping the surrounding layout finishes input exactly like the done icon; it does
            // not cancel.
            case R.id.ly_layout:
            case R.id.ic_done:
                onInputDone();
                break;
            case R.id.floating_language_button:
                // Passes the button's current language on to the listener. This view does not
                // change the language itself.
                if(listener != null){
                    listener.onSwitchFromLanguage(floatingLanguageBtn.getLanguageBean());
                }
                break;
        }
    }

    /**
     * Bottom padding is the keyboard height plus the status bar height, e.g. 800 + 72 = 872 px,
     * which lifts the action row above the keyboard. The 50 dp value appears only in the log.
     */
    public void setKeyboardHeight(int height){
        int layoutHeight = height + BarUtils.getStatusBarHeight();
        Logger.d("onSoftInputChanged height = " + layoutHeight + " statusBarHeight = " +
                BarUtils.getStatusBarHeight() + " bottomMenuHeight = " + ConvertUtils.dp2px(50));
        lyFromAction.setPadding(0, 0, 0, layoutHeight);
    }

    public void setListener(FloatingActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null record leaves the field's previous text in place rather than clearing it. The
     * keyboard request is posted so that it runs after the visibility change and focus request
     * have been processed.
     */
    public void showEditingView(String action, Activity activity, LanguageBean languageBean, TranslationRecord translationRecord) {
        this.action = action;
        setVisibility(VISIBLE);
        this.activity = activity;

        this.translationRecord = translationRecord;
        if(translationRecord != null){
            etLanguage.setText(translationRecord.getFromText());
        }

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
     * ACTION_FROM shows the manager's target language. Any other action, including null, shows its
     * default target language.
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
     * Host callbacks: onCancel for blank input or the top button, onTranslate for new text,
     * updateTranslate for an edited record, and onSwitchFromLanguage for a tap on the language
     * button.
     */
    public interface FloatingActionListener{
        void onCancel();
        void onTranslate(String text);
        void updateTranslate(TranslationRecord record);
        void onSwitchFromLanguage(LanguageBean languageBean);
    }
}
