/*
 * Runs a two-panel translation screen where the left panel's language is held as
 * TranslationManager's target language and the right panel's as its default target language. Text
 * comes in from the speech recognizer (request codes 20010 and 20011), from the clipboard or from
 * the floating input view, and translate() sends it to TranslationManager. The callbacks toggle
 * the progress views, join the returned paragraphs and pass the result to showTranslation(), which
 * saves a TranslationRecord. The isTargetInput flag is set before right-side input and reverses
 * the direction for one translation; showTranslation(), onFinish() and onCancel() clear it.
 * Language picks come back as codes 60001 and 60002, and refreshLanguages() re-syncs the buttons,
 * the speak buttons and any floating input waiting in floatingStatus.
 */
package com.free.voice.translator.fragment.translate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.ads.AdManager;
import com.free.ads.nativead.NativeAdFragment;
import com.free.base.util.ShareUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.bean.DetectedLanguage;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.TranslationBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.event.FloatingChooseLanguageEvent;
import com.free.voice.translator.speech.BaseSpeechFragment;
import com.free.voice.translator.iap.IapActivity;
import com.free.voice.translator.iap.IapIntroView;
import com.free.voice.translator.iap.PurchaseHelper;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.SettingsActivity;
import com.free.voice.translator.ui.activity.ZoomActivity;
import com.free.voice.translator.view.FloatingLanguageView;
import com.free.voice.translator.view.LanguageButtonView;
import com.free.voice.translator.view.MoreActionView;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateFragment3 extends BaseSpeechFragment implements View.OnClickListener {

    /**
     * Root of the card whose text changes swapLanguages() animates with a ChangeText transition.
     */
    private CardView cardView;
    private View swapButton, pasteFromButton, pasteToButton;
    private View fromSpeakButton, toSpeakButton;

    private View fromMicButton, toMicButton;

    /**
     * Flips on each accepted swap. The swap button's rotation follows it: 360 degrees when true
     * and 0 when false, so every swap animates the icon between the two states.
     */
    private boolean swapped;

    private TextView fromTextView, toTextView;
    private TextView fromPhonetic, toPhonetic;

    private LanguageButtonView fromLanguageButton, toLanguageButton;

    /**
     * Floating input shown above the keyboard. setKeyboardHeight() hides it when the height is
     * zero or less, and showFromFloating() or showToFloating() bind it to one panel.
     */
    private FloatingLanguageView floatingView;

    private View vipButton, settingsView, toProgress, fromProgress;

    private IapIntroView introView;

    // 当前输入来自 to 一侧
    private boolean isTargetInput;

    private MoreActionView fromMoreView, toMoreView;

    /**
     * Last saved or restored translation. The favorite toggle and both more-menus read it. It
     * stays null until a translation succeeds or setRecord() supplies one.
     */
    private TranslationRecord record;

    // 悬浮的输入框展示状态
    // 0代表没有展示 ，1 代表展示from  2 代表展示to
    public int floatingStatus = 0;

    /**
     * True while the last height given to setKeyboardHeight() was positive. refreshLanguages()
     * asks the floating view to update its languages only in that state.
     */
    private boolean floatingVisible;

    /**
     * Language code reported by the service for the input. It is cleared at each translation start
     * and used as the voice language for the left panel while that panel is on auto-detect.
     */
    private String detectedLanguageCode;

    public TranslateFragment3() {
    }

    /**
     * post() runs the call later on the UI thread rather than inside the current call.
     * floatingStatus is reset at once, so a re-show requested through onEvent() and
     * refreshLanguages() happens only once.
     */
    private void showFromFloating() {
        floatingView.post(new Runnable() {
            @Override
            public void run() {
                floatingView.showFloatingView("action_from", fromLanguageButton, fromTextView);
            }
        });
        floatingStatus = 0;
    }

    /**
     * Mirror of showFromFloating(), bound to the right-hand language button and text view with the
     * "action_to" action.
     */
    private void showToFloating() {
        floatingView.post(new Runnable() {
            @Override
            public void run() {
                floatingView.showFloatingView("action_to", toLanguageButton, toTextView);
            }
        });
        floatingStatus = 0;
    }

    /**
     * Left-side voice input: the recognizer uses the left slot's simple code, and the result
     * returns under request code 20010.
     */
    private void startSpeechFrom() {
        startSpeech(20010, TranslationManager.getInstance().getTargetLanguage().getSimpleCode());
    }



    /**
     * Launches the system speech recognizer with the web-search language model and a prompt, and
     * the result arrives in onActivityResult under requestCode. If no activity handles the intent,
     * a toast is shown and showStopSpeechDialog() is called instead.
     */
    private void startSpeech(int requestCode, String languageCode) {
        Logger.d("startSpeech languageCode = " + languageCode);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
            ToastUtils.showShort(R.string.speech_not_supported);
            showStopSpeechDialog();
        }
    }

    /**
     * Refused while the left slot is auto-detect. Otherwise it exchanges the two language slots,
     * then the panel texts, then refreshes the buttons.
     */
    private void swapLanguages() {
        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        if (from.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.cant_swap_languages_when_auto_detect_language);
        } else {
            TransitionManager.beginDelayedTransition(cardView, new com.transitionseverywhere.ChangeText());
            swapped = !swapped;
            if (swapButton != null) {
                swapButton.setRotation(swapped ? 360 : 0);
            }

            // The left slot takes the old right language and the right slot takes the old left
            // one, both through TranslationManager.
            LanguageBean to = TranslationManager.getInstance().getDefaultTargetLanguage();
            TranslationManager.getInstance().setTargetLanguage(to);
            TranslationManager.getInstance().setDefaultTargetLanguage(from);

            if (fromTextView != null && toTextView != null && fromPhonetic != null && toPhonetic != null) {
                String fromStr = fromTextView.getText().toString();
                String toStr = toTextView.getText().toString();
                String fromPhoneticStr = fromPhonetic.getText().toString();
                String toPhoneticStr = toPhonetic.getText().toString();
                // Each side is copied only when it is non-empty, so an empty panel never wipes the
                // other. With "Hello" on the left and nothing on the right, the right becomes
                // "Hello" and the left keeps "Hello". Phonetic text moves along with its text.
                if (!TextUtils.isEmpty(fromStr)) {
                    toTextView.setText(fromStr);
                    toPhonetic.setText(fromPhoneticStr);
                }
                if (!TextUtils.isEmpty(toStr)) {
                    fromTextView.setText(toStr);
                    fromPhonetic.setText(toPhoneticStr);
                }
            }
            // Pushes the exchanged languages into both buttons and re-applies the enable rules for
            // the mic and speak buttons.
            refreshLanguages();
        }
    }

    /**
     * Right-side voice input translates into the left language, so it is refused while the left
     * slot is auto-detect. Otherwise the recognizer uses the right slot's simple code and returns
     * under 20011.
     */
    private void startSpeechTo() {
        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        if (from.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.cant_input_when_auto_detect_language);
        } else {
            LanguageBean to = TranslationManager.getInstance().getDefaultTargetLanguage();
            startSpeech(20011, to.getSimpleCode());
        }
    }

    /**
     * Empty text returns before any callback, so the progress views and the panels stay as they
     * are.
     */
    private void translate(String fromText) {
        if (TextUtils.isEmpty(fromText)) {
            return;
        }

        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        LanguageBean to = TranslationManager.getInstance().getDefaultTargetLanguage();

        String fromCode = from.getCode();
        String toCode = to.getCode();

        // Reverse direction for right-side input: with English on the left and French on the
        // right, text entered on the right is sent from French to English.
        if (isTargetInput) {
            fromCode = to.getCode();
            toCode = from.getCode();
        }

        Logger.d("fromText = " + fromText + " from = " + fromCode + " to = " + toCode);

        TranslationManager.getInstance().translateParagraphs(fromText, fromCode, toCode, new TranslationCallback() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShort(R.string.translate_error);
            }

            @Override
            public void onFinish() {
                // Cleared here as well, so that after an error the next input is not reversed.
                isTargetInput = false;
                if (fromTextView != null) {
                    fromTextView.setVisibility(View.VISIBLE);
                }
                if (toTextView != null) {
                    toTextView.setVisibility(View.VISIBLE);
                }
                if (toPhonetic != null) {
                    toPhonetic.setVisibility(View.VISIBLE);
                }
                if (fromProgress != null) {
                    fromProgress.setVisibility(View.GONE);
                }
                if (toProgress != null) {
                    toProgress.setVisibility(View.GONE);
                }
            }

            // Clears the previous detected code, then hides the panel that will receive the result
            // and shows its progress view. The left panel is used when reversed, otherwise the
            // right one with its phonetic line. onFinish() restores the visibility of all of them.
            @Override
            public void onStart() {
                detectedLanguageCode = null;
                updateFromSpeakEnabled();
                if (isTargetInput) {
                    if (fromTextView != null) {
                        fromTextView.setVisibility(View.GONE);
                    }
                    if (fromProgress != null) {
                        fromProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (toTextView != null) {
                        toTextView.setVisibility(View.GONE);
                    }
                    if (toPhonetic != null) {
                        toPhonetic.setVisibility(View.GONE);
                    }
                    if (toProgress != null) {
                        toProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Each response holds one paragraph, and only its first translation is used, with a
            // blank line between paragraphs. For example, responses "Hola" and "Adiós" give
            // "Hola\n\nAdiós". A null or empty list shows and saves nothing.
            @Override
            public void onSuccess(List<TranslationResponse> translationResponseList) {
                if (translationResponseList == null || translationResponseList.isEmpty()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                StringBuilder phoneticBuilder = new StringBuilder();

                for (int i = 0; i < translationResponseList.size(); i++) {
                    TranslationResponse translationResponse = translationResponseList.get(i);
                    DetectedLanguage detectedLanguage = translationResponse.getDetectedLanguage();
                    // Any response that carries a detected language updates detectedLanguageCode,
                    // so the left speak button can be enabled while the left slot is on
                    // auto-detect.
                    if (detectedLanguage != null) {
                        detectedLanguageCode = detectedLanguage.getLanguage();
                        updateFromSpeakEnabled();
                    }

                    List<TranslationBean> translationBeanList = translationResponse.getTranslations();
                    if (translationBeanList == null || translationBeanList.isEmpty()) {
                        continue;
                    }
                    TranslationBean translationBean = translationBeanList.get(0);
                    builder.append(translationBean.getText());
                    if (i != translationResponseList.size() - 1) {
                        builder.append("\n\n");
                    }
                    // Transliterations are joined the same way, but only for entries that have
                    // one, so the phonetic text can hold fewer paragraphs than the translation.
                    if (translationBean.getTransliteration() != null) {
                        phoneticBuilder.append(translationBean.getTransliteration().getText());
                        if (i != translationResponseList.size() - 1) {
                            phoneticBuilder.append("\n\n");
                        }
                    }
                }
                String toText = builder.toString();
                // Nothing is shown or saved when every response lacked translations.
                if (!TextUtils.isEmpty(toText)) {
                    showTranslation(toText, phoneticBuilder.toString());
                }
            }
        });
    }

    /**
     * Acts only while the left slot is auto-detect. The left speak button is enabled once a
     * detected code exists, because speak_from then speaks with detectedLanguageCode.
     */
    private void updateFromSpeakEnabled() {
        LanguageBean targetLanguage = TranslationManager.getInstance().getTargetLanguage();
        if (targetLanguage != null && targetLanguage.isAutoDetectLanguage()) {
            fromSpeakButton.setEnabled(!TextUtils.isEmpty(detectedLanguageCode));
        }
    }

    /**
     * Returns while the fragment is not attached, since the buttons below are used without null
     * checks.
     */
    private void refreshLanguages() {
        if (!isAdded()) {
            return;
        }

        LanguageBean langFrom = TranslationManager.getInstance().getTargetLanguage();
        fromLanguageButton.setLanguageBean(langFrom);

        LanguageBean langTo = TranslationManager.getInstance().getDefaultTargetLanguage();
        toLanguageButton.setLanguageBean(langTo);

        if (floatingVisible && floatingView != null) {
            floatingView.updateViews();
        }

        updateFromSpeakEnabled();

        // These lines run after updateFromSpeakEnabled(), so with auto-detect on the left both
        // left buttons end up disabled. The speak button is enabled again by the translate
        // callbacks once a language is detected.
        fromMicButton.setEnabled(!langFrom.isAutoDetectLanguage());
        fromSpeakButton.setEnabled(!langFrom.isAutoDetectLanguage());

        // Re-opens the floating input that onEvent() recorded: 1 means left and 2 means right.
        // Either call resets floatingStatus to 0.
        if (floatingStatus == 1) {
            showFromFloating();
        } else {
            if (floatingStatus == 2) {
                showToFloating();
            }
        }
    }

    /**
     * Flips the favorite flag on the current record and saves it. Nothing happens before a record
     * exists.
     */
    private void toggleFavorite() {
        if (record != null) {
            record.setFavorite(!record.isFavorite());
            AppPrefs.saveTranslationRecord(record);
        }
    }

    /**
     * When reversed, the result goes into the left panel and the phonetic text is not displayed.
     * Otherwise the result and its phonetic text go into the right panel.
     */
    private void showTranslation(String text, String phonetic) {
        if (isTargetInput) {
            fromTextView.setText(text);
        } else {
            toTextView.setText(text);
            toPhonetic.setText(phonetic);
        }
        // saveRecord() reads isTargetInput to orient the record, so the flag is cleared only after
        // saving.
        saveRecord(phonetic);
        isTargetInput = false;
    }

    /**
     * The clipboard text is appended to what the view already shows, then the whole text is
     * trimmed and capped at MAX_INPUT_LENGTH characters. With a limit of 5000, 4900 existing
     * plus 300 pasted is cut to the first 5000. The direction used comes from isTargetInput as set
     * by the caller.
     */
    private void pasteInto(TextView textView) {
        CharSequence text = ClipboardUtils.getText();
        Logger.d("clipboard text = " + text);
        if (!TextUtils.isEmpty(text)) {
            // 这里里面直接就粘贴进去
            textView.append(text);
            String inputText = textView.getText().toString().trim();

            // 判断字数是否超出限制
            if (!TextUtils.isEmpty(inputText) && inputText.length() >= TranslationManager.MAX_INPUT_LENGTH) {
                textView.setText(inputText.substring(0, TranslationManager.MAX_INPUT_LENGTH));
            }

            // Read again, because setText() above may have shortened the text.
            inputText = textView.getText().toString().trim();
            if (!TextUtils.isEmpty(inputText)) {
                translate(inputText);
            }
        }
    }

    /**
     * Right-side paste is refused while the left slot is auto-detect. Otherwise it marks reverse
     * input, so the pasted text is translated into the left language.
     */
    private void pasteToText() {
        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        if (from.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.cant_input_when_auto_detect_language);
        } else {
            isTargetInput = true;
            pasteInto(toTextView);
        }
    }


    /**
     * Builds a fresh record from both trimmed panels, stores it in the record field and saves it
     * through AppPrefs. The phonetic text is kept only when it is non-empty.
     */
    private void saveRecord(String phonetic) {
        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        LanguageBean to = TranslationManager.getInstance().getDefaultTargetLanguage();
        String fromStr = from.getCode();
        String toStr = to.getCode();
        String fromText = fromTextView.getText().toString().trim();
        String toText = toTextView.getText().toString().trim();
        record = new TranslationRecord();
        record.setFromLanguageCode(fromStr);
        record.setToLanguageCode(toStr);
        record.setFromText(fromText);
        record.setToText(toText);

        if (!TextUtils.isEmpty(phonetic)) {
            record.setToTransliteration(phonetic);
        }

        // Reversed input swaps the codes and texts, so the record always reads from source to
        // result. For example, with English on the left and French on the right, French entered on
        // the right is saved as fr to en, with the French text as fromText.
        if (isTargetInput) {
            record.setFromLanguageCode(toStr);
            record.setToLanguageCode(fromStr);
            record.setFromText(toText);
            record.setToText(fromText);
        }
        AppPrefs.saveTranslationRecord(record);
    }

    /**
     * Loads a saved record into the panels and sets both language slots from its codes, then
     * refreshes. It ignores null records and calls made while the fragment is not attached. The
     * transliteration goes into the right phonetic line only.
     */
    public void setRecord(TranslationRecord translationRecord) {
        Logger.d("setTranslationRecord translationRecord = " + translationRecord + "\nisAdd = " + isAdded());
        if (translationRecord == null || !isAdded()) {
            return;
        }

        this.record = translationRecord;
        this.fromTextView.setText(translationRecord.getFromText());
        this.toTextView.setText(translationRecord.getToText());
        this.toPhonetic.setText(translationRecord.getToTransliteration());

        String from = translationRecord.getFromLanguageCode();
        LanguageBean langFrom = TranslationManager.getInstance().findLanguageByCode(from);

        String to = translationRecord.getToLanguageCode();
        LanguageBean langTo = TranslationManager.getInstance().findLanguageByCode(to);
        TranslationManager.getInstance().setTargetLanguage(langFrom);
        TranslationManager.getInstance().setDefaultTargetLanguage(langTo);
        refreshLanguages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);

        switch (requestCode) {
            // 从左边的语音输入
            case 20010: {
                Logger.d("requestCode = 20011");
                // Only the first entry of EXTRA_RESULTS is trimmed, put in the left panel and
                // translated left to right.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Logger.d("resultList = " + resultList.toString());
                    if (resultList.isEmpty()) {
                        return;
                    }

                    String inputText = resultList.get(0).trim();
                    fromTextView.setText(inputText);
                    translate(inputText);
                }
                break;
            }

            // 从右边的语音输入
            case 20011: {
                Logger.d("requestCode = 20011");
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Logger.d("resultList = " + resultList.toString());
                    if (resultList.isEmpty()) {
                        return;
                    }
                    // 这个时候用 to去进行输入
                    isTargetInput = true;
                    String inputText = resultList.get(0).trim();
                    toTextView.setText(inputText);
                    translate(inputText);
                }
                break;
            }

            // 更新左侧的 language
            case 60001: {
                if (resultCode == Activity.RESULT_OK) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    LanguageBean oldLanguageBean = TranslationManager.getInstance().getTargetLanguage();
                    if (languageBean != null) {
                        TranslationManager.getInstance().setTargetLanguage(languageBean);

                        refreshLanguages();

                        // Re-translates only when a different language was chosen. The left
                        // panel's text is the input, and translate() ignores it when empty.
                        if (!oldLanguageBean.equals(languageBean)) {
                            // 重新去翻译一次
                            String fromText = fromTextView.getText().toString();
                            translate(fromText);
                        }
                    }
                }
                break;
            }

            // 更新右侧的 language
            case 60002: {
                if (resultCode == Activity.RESULT_OK) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    LanguageBean oldLanguageBean = TranslationManager.getInstance().getDefaultTargetLanguage();
                    if (languageBean != null) {
                        TranslationManager.getInstance().setDefaultTargetLanguage(languageBean);

                        refreshLanguages();

                        // A new right language also re-translates the left panel's text, which now
                        // targets the new right slot.
                        if (!oldLanguageBean.equals(languageBean)) {
                            // 重新去翻译一次
                            String fromText = fromTextView.getText().toString();
                            translate(fromText);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both slots are read once here. The speak and panel-tap branches below use these values.
        LanguageBean from = TranslationManager.getInstance().getTargetLanguage();
        LanguageBean to = TranslationManager.getInstance().getDefaultTargetLanguage();
        switch (v.getId()) {
            case R.id.swap_langs:
                swapLanguages();
                break;
            case R.id.speak_to:
                startSpeechTo();
                break;
            case R.id.paste_from:
                pasteInto(fromTextView);
                break;
            case R.id.paste_to:
                pasteToText();
                break;
            case R.id.speak_from: {
                // On auto-detect there is no fixed language to speak with, so the code from the
                // last translation is passed. It is null before any response and after each
                // translation start.
                if (from.isAutoDetectLanguage()) {
                    speakText(detectedLanguageCode, fromTextView.getText().toString());
                } else {
                    speakWithBean(from, fromTextView.getText().toString());
                }
                break;
            }
            case R.id.speak_to_btn:
                speakWithBean(to, toTextView.getText().toString());
                break;
            case R.id.speak_from_btn:
                startSpeechFrom();
                break;
            case R.id.more_from_view: {
                // The menu shows the favorite state only when a record exists; otherwise the plain
                // menu opens.
                if (record != null) {
                    fromMoreView.showPopupWindow(record.isFavorite());
                } else {
                    fromMoreView.showPopupWindow();
                }
                break;
            }
            case R.id.more_to_view: {
                if (record != null) {
                    toMoreView.showPopupWindow(record.isFavorite());
                } else {
                    toMoreView.showPopupWindow();
                }
                break;
            }
            case R.id.iv_vip:
                if (isAdded() && getContext() != null) {
                    IapActivity.start(getContext());
                }
                break;
            case R.id.from_languages_btn:
                fromLanguageButton.startChooseFromLanguageFromFragment();
                break;
            case R.id.to_languages_btn:
                toLanguageButton.startChooseToLanguageFromFragment();
                break;
            // 手动控制开启to输入框 这个时候正在输入的一边输入框为 to框
            case R.id.to_text_view:
            case R.id.common_background_to: {
                if (from.isAutoDetectLanguage()) {
                    // 自动检测的语言 不能输入
                    ToastUtils.showShort(R.string.cant_input_when_auto_detect_language);
                } else {
                    // isTargetInput stays set until a translation is shown, a translation finishes
                    // or the floating input is cancelled.
                    isTargetInput = true;
                    showToFloating();
                }
                break;
            }
            // 手动控制开启from输入框
            case R.id.from_text_view:
            case R.id.common_background_from: {
                showFromFloating();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("orientation = " + newConfig.orientation);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and wired here, and every method above that touches them relies on
        // this having run.
        View view = inflater.inflate(R.layout.fragment_translate, container, false);

        swapButton = view.findViewById(R.id.swap_langs);
        cardView = view.findViewById(R.id.card_layout);
        swapButton.setOnClickListener(this);

        fromLanguageButton = view.findViewById(R.id.from_languages_btn);
        fromLanguageButton.setFragment(this);
        fromLanguageButton.setOnClickListener(this);

        toLanguageButton = view.findViewById(R.id.to_languages_btn);
        toLanguageButton.setFragment(this);
        toLanguageButton.setOnClickListener(this);

        fromTextView = view.findViewById(R.id.from_text_view);
        toTextView = view.findViewById(R.id.to_text_view);

        fromPhonetic = view.findViewById(R.id.from_text_phonetic_view);
        toPhonetic = view.findViewById(R.id.to_text_phonetic_view);

        pasteFromButton = view.findViewById(R.id.paste_from);
        toProgress = view.findViewById(R.id.progress_to);
        fromProgress = view.findViewById(R.id.progress_from);
        pasteFromButton.setOnClickListener(this);

        pasteToButton = view.findViewById(R.id.paste_to);
        pasteToButton.setOnClickListener(this);

        vipButton = view.findViewById(R.id.iv_vip);
        vipButton.setOnClickListener(this);

        introView = view.findViewById(R.id.iap_intro_view);

        settingsView = view.findViewById(R.id.iv_settings);
        settingsView.setOnClickListener(v -> {
            if (isAdded()) {
                SettingsActivity.start(getContext());
            }
        });

        fromSpeakButton = view.findViewById(R.id.speak_from);
        fromSpeakButton.setOnClickListener(this);

        toSpeakButton = view.findViewById(R.id.speak_to_btn);
        toSpeakButton.setOnClickListener(this);

        fromMicButton = view.findViewById(R.id.speak_from_btn);
        fromMicButton.setOnClickListener(this);

        toMicButton = view.findViewById(R.id.speak_to);
        toMicButton.setOnClickListener(this);

        fromMoreView = view.findViewById(R.id.more_from_view);
        fromMoreView.setOnClickListener(this);
        // Actions of the left more-menu work on the left panel, while onLike toggles the one
        // shared record for both menus.
        fromMoreView.setOnMoreActionListener(new MoreActionView.OnMoreActionListener() {
            @Override
            public void onShare() {
                CharSequence text = fromTextView.getText();
                Context context = getContext();
                if (!TextUtils.isEmpty(text) && context != null) {
                    ShareUtils.shareText(context, text.toString());
                }
            }

            @Override
            public void onZoom() {
                CharSequence text = fromTextView.getText();
                Context context = getContext();
                if (!TextUtils.isEmpty(text) && context != null) {
                    ZoomActivity.start(getContext(), text.toString());
                }
            }

            @Override
            public void onLike() {
                toggleFavorite();
            }

            @Override
            public void onDelete() {
                // Clears only this panel's text and phonetic line; the saved record is left
                // unchanged.
                if (isAdded() && fromTextView != null) {
                    fromTextView.setText(null);
                }

                if (isAdded() && fromPhonetic != null) {
                    fromPhonetic.setText(null);
                }
            }

            @Override
            public void onCopy() {
                CharSequence text = fromTextView.getText();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text.toString());
                    ToastUtils.showShort(R.string.copy_to_clipboard);
                }
            }
        });

        toMoreView = view.findViewById(R.id.more_to_view);
        toMoreView.setOnClickListener(this);
        toMoreView.setOnMoreActionListener(new MoreActionView.OnMoreActionListener() {
            @Override
            public void onShare() {
                CharSequence text = toTextView.getText();
                Context context = getContext();
                if (context != null && !TextUtils.isEmpty(text)) {
                    ShareUtils.shareText(context, text.toString());
                }
            }

            @Override
            public void onZoom() {
                CharSequence text = toTextView.getText();
                if (getContext() != null && !TextUtils.isEmpty(text)) {
                    ZoomActivity.start(getContext(), text.toString());
                }
            }

            @Override
            public void onLike() {
                toggleFavorite();
            }

            // Clears the right panel's text and phonetic line; the record field and its saved copy
            // are not touched.
            @Override
            public void onDelete() {
                if (isAdded() && toTextView != null) {
                    toTextView.setText(null);
                }
                if (isAdded() && toPhonetic != null) {
                    toPhonetic.setText(null);
                }
            }

            @Override
            public void onCopy() {
                CharSequence text = toTextView.getText();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text.toString());
                    ToastUtils.showShort(R.string.copy_to_clipboard);
                }
            }
        });

        floatingView = view.findViewById(R.id.floating_language_view);
        // The floating input sends its text to translate(), whose direction comes from
        // isTargetInput as set by the tap that opened the input. Its updateTranslate callback does
        // nothing here.
        floatingView.setListener(new FloatingLanguageView.FloatingActionListener() {

            @Override
            public void updateTranslate(TranslationRecord translationRecord) {

            }

            @Override
            public void onTranslate(String text) {
                translate(text);
            }

            @Override
            public void onCancel() {
                // A right-side tap set isTargetInput; with the mask cancelled, no reverse input
                // follows.
                isTargetInput = false;
                // Cancel clears both texts and the right phonetic line; the left phonetic line is
                // not cleared.
                if (fromTextView != null) {
                    fromTextView.setText(null);
                }
                if (toTextView != null) {
                    toTextView.setText(null);
                }
                if (toPhonetic != null) {
                    toPhonetic.setText(null);
                }
            }
        });

        fromTextView.setOnClickListener(this);
        view.findViewById(R.id.common_background_from).setOnClickListener(this);

        toTextView.setOnClickListener(this);
        view.findViewById(R.id.common_background_to).setOnClickListener(this);

        // Called only after every button it touches has been assigned above.
        refreshLanguages();

        // Registered here and unregistered in onDestroyView(), so FloatingChooseLanguageEvent
        // arrives only while the view exists.
        EventBus.getDefault().register(this);

        int displayMode = AdManager.getInstance().getAdMode();
        // The native ad goes into this fragment's child fragment manager, replacing whatever
        // fragment occupies fl_native_ad.
        Fragment adFragment = NativeAdFragment.newInstance(displayMode, 0, "trans_bottom", 1);
        FragmentUtils.replace(getChildFragmentManager(), adFragment, R.id.fl_native_ad);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The soft-input listener is removed through the host activity's window, together with the
        // EventBus registration made in onCreateView.
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FloatingChooseLanguageEvent event) {
        // Only this page's own floating input, the one showing, posts for this page.
        if (floatingView != null && floatingView.getVisibility() == View.VISIBLE) {
            // The stored status is consumed by the next refreshLanguages(), which re-opens the
            // matching floating input and resets the status to 0.
            floatingStatus = event.getShowFloatingStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume preloads the "trans_open" ad. The VIP button's selected state then mirrors
        // whether the subscription is valid.
        AdManager.getInstance().preloadAd("trans_open");
        if (isAdded()) {
            vipButton.setSelected(PurchaseHelper.isSubscriptionValid());
            introView.refreshVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-syncs the buttons with the languages TranslationManager holds now whenever this page
        // becomes visible while attached.
        if (isVisibleToUser && isAdded()) {
            refreshLanguages();
        }
    }

    public void setKeyboardHeight(int h) {
        // A height of zero or less hides the floating input and marks it hidden. A positive height
        // marks it visible and passes the height to the floating view without changing its
        // visibility here.
        if (h <= 0) {
            floatingVisible = false;
            floatingView.setVisibility(View.GONE);
        } else {
            floatingVisible = true;
            if (floatingView != null) {
                floatingView.setKeyboardHeight(h);
            }
        }
    }
}
