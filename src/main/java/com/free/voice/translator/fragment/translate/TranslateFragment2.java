/*
 * Runs a two-pane translation screen. Text reaches a pane through the floating language mask, a
 * clipboard paste or a speech-recognition result, and translate sends it to TranslationManager
 * using the language pair from LanguageViewModel, reversed while swapped is set. The callback
 * switches the loading views, joins the first translation of each response into one string, and
 * showResult writes it into the opposite pane and saves a TranslationRecord through AppPrefs. The
 * chosen languages live both in the view model's LiveData, which drives the buttons and the switch
 * view, and in TranslationManager's from/to fields, and language changes here write both. EventBus
 * registration lasts from onCreateView to onDestroyView.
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

import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.ads.AdManager;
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
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.ZoomActivity;
import com.free.voice.translator.view.FloatingLanguageView;
import com.free.voice.translator.view.LanguageButtonView;
import com.free.voice.translator.view.LanguageSwitchView;
import com.free.voice.translator.view.MoreActionView;
import com.free.voice.translator.viewmodel.LanguageViewModel;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateFragment2 extends BaseSpeechFragment implements View.OnClickListener {

    /**
     * Taken from the "key_code" and "key_text" arguments and reapplied by every refreshViews call.
     * Each time the fragment becomes visible, the from-language and the from text are reset to
     * these values.
     */
    private String initialLanguageCode = null;
    private String initialText = null;

    private LanguageViewModel viewModel;
    private LanguageButtonView fromLanguageButton;
    private LanguageButtonView toLanguageButton;
    private LanguageSwitchView languageSwitch;
    private LanguageButtonView fromLanguageChooser, toLanguageChooser;
    private TextView fromTextView;
    private TextView toTextView;
    private View fromSpeakButton, toSpeakButton;
    private TextView fromTransliteration, toTransliteration;
    private View loadingView, toLoadingView;
    private FloatingLanguageView floatingView;
    private MoreActionView fromMoreAction, toMoreAction;

    /**
     * Record built by the last saveRecord, so it stays null until a translation first succeeds.
     * toggleFavorite flips and resaves it, and both more-action popups read its favorite flag.
     */
    private TranslationRecord currentRecord;

    /**
     * Set true before any request that starts from the to-side. showResult reads it, and the
     * request's onFinish or a cancelled mask clears it.
     */
    private boolean swapped;// 是否反转了from和to的语言
    /**
     * Set by FloatingChooseLanguageEvent. refreshViews opens the from mask on 1 and the to mask on
     * 2, and both show methods reset it to 0, so each request opens the mask once.
     */
    public int floatingMode = 0; // 是否显示修改语言的蒙版
    /**
     * Tracks onKeyboardHeightChanged, and refreshViews refreshes the floating view only while it
     * is true.
     */
    private boolean keyboardVisible;
    /**
     * Written in onSuccess from a response's detected language and cleared in onStart. Under
     * auto-detect it chooses the speech language for the from pane and enables the from speak
     * button.
     */
    private String detectedLanguage;// 自动检测源语言翻译成功后需要暂存Language Code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both initial fields stay null, and refreshViews falls back to the
        // default language whenever findLanguageByCode yields null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            initialLanguageCode = bundle.getString("key_code");
            initialText = bundle.getString("key_text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_translate, container, false);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so both LiveData
        // values belong to this screen alone.
        viewModel = ViewModelProviders.of(this).get(LanguageViewModel.class);

        languageSwitch = view.findViewById(R.id.language_switch_view);

        fromLanguageButton = view.findViewById(R.id.from_language_button_view);
        toLanguageButton = view.findViewById(R.id.to_language_button_view);

        fromLanguageChooser = view.findViewById(R.id.from_language_chooser);
        fromLanguageChooser.setFragment(this);
        fromLanguageChooser.setOnClickListener(this);

        toLanguageChooser = view.findViewById(R.id.to_language_chooser);
        toLanguageChooser.setFragment(this);
        toLanguageChooser.setOnClickListener(this);

        fromTextView = view.findViewById(R.id.from_text_view);
        toTextView = view.findViewById(R.id.to_text_view);

        fromTransliteration = view.findViewById(R.id.from_transliteration_text_view);
        toTransliteration = view.findViewById(R.id.to_transliteration_text_view);

        toLoadingView = view.findViewById(R.id.to_loading_view);

        fromSpeakButton = view.findViewById(R.id.from_speak_button);
        fromSpeakButton.setOnClickListener(this);

        toSpeakButton = view.findViewById(R.id.to_speak_button);
        toSpeakButton.setOnClickListener(this);

        view.findViewById(R.id.from_speak_container).setOnClickListener(this);
        view.findViewById(R.id.to_speak_container).setOnClickListener(this);
        view.findViewById(R.id.from_clipboard_button).setOnClickListener(this);
        view.findViewById(R.id.to_clipboard_button).setOnClickListener(this);
        view.findViewById(R.id.btn_vip).setOnClickListener(this);

        fromMoreAction = view.findViewById(R.id.from_action_more);
        fromMoreAction.setOnClickListener(this);
        // Every action here works on the from pane, except onLike, which toggles the single record
        // that covers both sides.
        fromMoreAction.setOnMoreActionListener(new MoreActionView.OnMoreActionListener() {
            @Override
            public void onShare() {
                CharSequence text = fromTextView.getText();
                Context context = getContext();
                if (TextUtils.isEmpty(text) || context == null) return;
                ShareUtils.shareText(context, text.toString());
            }

            @Override
            public void onZoom() {
                CharSequence text = fromTextView.getText();
                Context context = getContext();
                if (TextUtils.isEmpty(text) || context == null) return;
                ZoomActivity.start(getContext(), text.toString());
            }

            @Override
            public void onDelete() {
                // Delete clears only this pane's text and transliteration; the other pane and
                // currentRecord are left as they are.
                if (isAdded() && fromTextView != null) {
                    fromTextView.setText(null);
                }
                if (isAdded() && fromTransliteration != null) {
                    fromTransliteration.setText(null);
                }
            }

            @Override
            public void onLike() {
                // Both panes' like actions toggle the same currentRecord, because one record holds
                // the input and the result together.
                toggleFavorite();
            }

            @Override
            public void onCopy() {
                CharSequence text = fromTextView.getText();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text.toString());
                    ToastUtils.showShort(R.string.copied);
                }
            }
        });

        toMoreAction = view.findViewById(R.id.to_action_more);
        toMoreAction.setOnClickListener(this);
        // Mirrors the from-pane listener, but acts on the to pane's text and transliteration.
        toMoreAction.setOnMoreActionListener(new MoreActionView.OnMoreActionListener() {
            @Override
            public void onShare() {
                CharSequence text = toTextView.getText();
                Context context = getContext();
                if (context == null || TextUtils.isEmpty(text)) return;
                ShareUtils.shareText(context, text.toString());
            }

            @Override
            public void onZoom() {
                CharSequence text = toTextView.getText();
                if (getContext() == null) return;
                if (TextUtils.isEmpty(text)) return;
                ZoomActivity.start(getContext(), text.toString());
            }

            @Override
            public void onDelete() {
                if (isAdded() && toTextView != null) {
                    toTextView.setText(null);
                }
                if (isAdded() && toTransliteration != null) {
                    toTransliteration.setText(null);
                }
            }

            @Override
            public void onLike() {
                toggleFavorite();
            }

            @Override
            public void onCopy() {
                CharSequence text = toTextView.getText();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text.toString());
                    ToastUtils.showShort(R.string.copied);
                }
            }
        });

        floatingView = view.findViewById(R.id.floating_language_view);
        // onTranslate passes text typed in the mask to translate, which reads swapped to pick the
        // direction; a to-side tap sets swapped before showToFloatingView opens the mask.
        floatingView.setListener(new FloatingLanguageView.FloatingActionListener() {
            @Override
            public void onCancel() {
                // A to-side tap set swapped; with the mask cancelled, no reverse request follows.
                swapped = false;
                // The from transliteration is left untouched here, while both texts and the to
                // transliteration are cleared.
                if (fromTextView != null) {
                    fromTextView.setText(null);
                }
                if (toTextView != null) {
                    toTextView.setText(null);
                }
                if (toTransliteration != null) {
                    toTransliteration.setText(null);
                }
            }

            @Override
            public void onTranslate(String text) {
                translate(text);
            }

            @Override
            public void updateTranslate(TranslationRecord record) {
                // Nothing to update in this fragment
            }
        });

        fromTextView.setOnClickListener(this);
        view.findViewById(R.id.from_text_container).setOnClickListener(this);
        toTextView.setOnClickListener(this);
        view.findViewById(R.id.to_text_container).setOnClickListener(this);
        // Translates the trimmed from text again using the current swapped state, which is
        // normally forward.
        view.findViewById(R.id.record_return_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromText = fromTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(fromText)) {
                    translate(fromText);
                }
            }
        });
        loadingView = view.findViewById(R.id.loading_view);

        languageSwitch.setOnSwitchListener(new LanguageSwitchView.OnSwitchListener() {
            @Override
            public void onSwitchLanguage() {
                swapLanguages();
            }
        });

        // Must run after every view above is found, because it writes the from text and the speak
        // button and attaches the LiveData observers that fill the language buttons.
        refreshViews();
        // Registered here to match the unregister in onDestroyView, so onEvent only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the soft-input listener from the host activity's window before the view goes
        // away.
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from outside the fragment with the keyboard height in pixels. A positive height marks
     * the keyboard visible and places the mask above it, and a height of zero or less hides the
     * mask.
     */
    public void onKeyboardHeightChanged(int height) {
        if (height > 0) {
            keyboardVisible = true;
            if (floatingView != null) {
                floatingView.setKeyboardHeight(height, true);
            }
        } else {
            keyboardVisible = false;
            floatingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the fragment becomes visible while attached; refreshViews checks
        // isAdded again itself.
        if (isVisibleToUser && isAdded()) {
            refreshViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        String text;
        // 60001 and 60002 are language picks from the chooser views, and 20010 and 20011 are
        // recognizer results started by startFromSpeech and startToSpeech. Each case that does not
        // return sets text and breaks to the shared translate call at the end.
        switch (requestCode) {
            case 60001:// Choose from- language
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                LanguageBean bean = data.getParcelableExtra("key_language_bean");
                if (bean != null) {
                    // The previous language is read before the update, so the new pick is always
                    // stored. Translation is skipped when there was no previous language or the
                    // same one was picked again, such as choosing English while English is already
                    // the source.
                    LanguageBean value = viewModel.getSourceLanguage().getValue();
                    // update the fromLanguage
                    viewModel.setSourceLanguage(bean);
                    TranslationManager.getInstance().setFromLanguage(bean);
                    if (value == null || value.equals(bean)) return;
                    // A changed source language translates the existing from text again, and
                    // translate returns at once if that text is empty.
                    text = fromTextView.getText().toString();
                    break;
                }
                return;
            case 60002: // Choose to- language
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                if (languageBean != null) {
                    LanguageBean value = viewModel.getTargetLanguage().getValue();
                    // update the toLanguage
                    viewModel.setTargetLanguage(languageBean);
                    TranslationManager.getInstance().setToLanguage(languageBean);
                    if (value == null || value.equals(languageBean)) return;
                    // A changed target language also translates the from text again; it stays a
                    // forward request unless swapped is already set.
                    text = fromTextView.getText().toString();
                    break;
                }
                return;
            case 20010:// From Speak
                Logger.d("requestCode = 20011");
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;
                ArrayList<String> fromResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Logger.d("resultList = " + fromResults.toString());
                // Only the top recognition result is used. It is trimmed and shown in the from
                // pane before translating.
                if (fromResults.isEmpty()) return;
                text = fromResults.get(0).trim();
                fromTextView.setText(text);
                break;
            case 20011:// To speak
                Logger.d("requestCode = 20011");
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;
                ArrayList<String> toResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Logger.d("resultList = " + toResults.toString());
                if (toResults.isEmpty()) return;
                // Speech into the to pane sets swapped, so translate asks for to→from and
                // showResult puts the answer into the from pane.
                swapped = true;
                text = toResults.get(0).trim();
                toTextView.setText(text);
                break;
            default:
                return;
        }
        translate(text);
    }

    @Override
    public void onClick(View v) {
        // Both languages are read from TranslationManager before the switch, and only the to-text,
        // speak and speak-button cases use them.
        LanguageBean fromLanguageBean = TranslationManager.getInstance().getFromLanguage();
        LanguageBean toLanguageBean = TranslationManager.getInstance().getToLanguage();
        switch (v.getId()) {
            case R.id.from_language_chooser:
                fromLanguageChooser.startChooseFromLanguageFromFragment();
                break;
            case R.id.to_language_chooser:
                toLanguageChooser.startChooseToLanguageFromFragment();
                break;
            case R.id.from_text_view:
            case R.id.from_text_container:
                showFromFloatingView();
                break;
            case R.id.to_text_view:
            case R.id.to_text_container:
                // In reverse the from-language becomes the target, so an auto-detect from-language
                // is refused here, as it is in startToSpeech and pasteToTarget.
                if (fromLanguageBean.isAutoDetectLanguage()) {
                    ToastUtils.showShort(R.string.cannot_auto_translate);
                    return;
                }
                // Set before the mask opens: onTranslate then translates in reverse, while
                // onCancel clears the flag.
                swapped = true;
                showToFloatingView();
                break;
            case R.id.from_speak_button:// from- speak button
                // Under auto-detect the from text is spoken in the language the last translation
                // detected. Until a result arrives, detectedLanguage is null and
                // updateSpeakButtonState keeps the button disabled.
                if (fromLanguageBean.isAutoDetectLanguage()) {
                    speakText(detectedLanguage, fromTextView.getText().toString());
                } else {
                    speakWithBean(fromLanguageBean, fromTextView.getText().toString());
                }
                break;
            case R.id.to_speak_button:// to- speak button
                speakWithBean(toLanguageBean, toTextView.getText().toString());
                break;
            case R.id.from_action_more:
                // The popup shows the stored favorite state only once a record exists; otherwise
                // the plain popup is used.
                if (currentRecord != null) {
                    fromMoreAction.showPopupWindow(currentRecord.isFavorite());
                } else {
                    fromMoreAction.showPopupWindow();
                }
                break;
            case R.id.to_action_more:
                if (currentRecord != null) {
                    toMoreAction.showPopupWindow(currentRecord.isFavorite());
                } else {
                    toMoreAction.showPopupWindow();
                }
                break;
            case R.id.from_speak_container:
                startFromSpeech();
                break;
            case R.id.to_speak_container:
                startToSpeech();
                break;
            case R.id.from_clipboard_button: // from paste button
                pasteFromClipboard(fromTextView);
                break;
            case R.id.to_clipboard_button:// to paste button
                pasteToTarget();
                break;
            case R.id.btn_vip:
                if (isAdded() && getContext() != null) {
                    IapActivity.start(getContext());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refuses an auto-detect source for the same reason as a tap on the to pane. Otherwise it asks
     * the recognizer for the target language's simple code, and the result comes back under 20011.
     */
    private void startToSpeech() {
        final LanguageBean fromLanguageBean = TranslationManager.getInstance().getFromLanguage();
        if (fromLanguageBean.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.cannot_auto_translate);
            return;
        }
        LanguageBean languageBean = TranslationManager.getInstance().getToLanguage();
        startSpeech(20011,
                languageBean.getSimpleCode());
    }

    /**
     * The result comes back under 20010. The recognizer language is the current source's simple
     * code, with no auto-detect check.
     */
    private void startFromSpeech() {
        LanguageBean languageBean = TranslationManager.getInstance().getFromLanguage();
        startSpeech(20010,
                languageBean.getSimpleCode());
    }

    /**
     * Delivered on the main thread. It only stores the mode, and the mask opens at the next
     * refreshViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FloatingChooseLanguageEvent event) {
        floatingMode = event.getShowFloatingStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the "trans_open" ad placement on each resume.
        AdManager.getInstance().preloadAd("trans_open");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("orientation = " + newConfig.orientation);
    }

    /**
     * Builds a standard RecognizerIntent with the web-search model, the given language and a
     * prompt. If no activity can handle it, the user gets a toast and the stop-speech dialog, and
     * onActivityResult is never called.
     */
    private void startSpeech(int requestCode, String languageCode) {
        Logger.d("startSpeech languageCode = " + languageCode);
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.start_speech));
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.problem_starting_speech_service);
            showStopSpeechDialog();
        }
    }

    /**
     * Resets the source language to the initial code or the default, copies TranslationManager's
     * target into the view model, restores the initial from text, sets the speak button, reopens
     * any mask requested through floatingMode and attaches the LiveData observers.
     */
    private void refreshViews() {
        if (isAdded()) {
            LanguageBean fromLanguageBean = TranslationManager.getInstance().findLanguageByCode(initialLanguageCode);
            if (fromLanguageBean == null) {
                fromLanguageBean = TranslationManager.getInstance().getDefaultLanguage();
            }
            viewModel.setSourceLanguage(fromLanguageBean);
            TranslationManager.getInstance().setFromLanguage(fromLanguageBean);

            LanguageBean toLanguageBean = TranslationManager.getInstance().getToLanguage();
            viewModel.setTargetLanguage(toLanguageBean);

            fromTextView.setText(initialText);

            if (keyboardVisible && floatingView != null) {
                floatingView.updateViews();
            }

            updateSpeakButtonState();
            // Runs after updateSpeakButtonState and overrides it: under auto-detect the from speak
            // button always ends disabled here, even when a language was already detected.
            fromSpeakButton.setEnabled(!fromLanguageBean.isAutoDetectLanguage());

            if (floatingMode == 1) {
                showFromFloatingView();
            } else if (floatingMode == 2) {
                showToFloatingView();
            }

            // Every setSourceLanguage and setTargetLanguage call elsewhere reaches the language
            // buttons and the switch view through these observers.
            viewModel.getSourceLanguage().observe(this, beanFrom -> {
                fromLanguageButton.setLanguageBean(beanFrom);
                languageSwitch.setFromLanguageBean(beanFrom);
            });

            viewModel.getTargetLanguage().observe(this, beanTo -> {
                toLanguageButton.setLanguageBean(beanTo);
                languageSwitch.setToLanguageBean(beanTo);
            });
        }
    }

    /**
     * Paste clipboard text into the target text view and translate it in reverse
     */
    private void pasteToTarget() {
        // Refuses an auto-detect source, then marks the request as reversed so the pasted text is
        // translated into the from pane.
        final LanguageBean fromLanguage = TranslationManager.getInstance().getFromLanguage();
        if (fromLanguage.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.cannot_auto_translate);
            return;
        }
        swapped = true;
        pasteFromClipboard(toTextView);
    }

    /**
     * Start translation on from speak or from input text
     *
     * @param fromText from text
     */
    private void translate(String fromText) {
        // Empty text returns before any request or callback, leaving the panes unchanged.
        if (TextUtils.isEmpty(fromText)) return;
        final LanguageBean fromLanguageBean = viewModel.getSourceLanguage().getValue();
        final LanguageBean toLanguageBean = viewModel.getTargetLanguage().getValue();
        String from = fromLanguageBean.getCode();
        String to = toLanguageBean.getCode();
        // With English as the source and French as the target, a swapped request sends the to-pane
        // text as fr→en.
        if (swapped) {
            from = toLanguageBean.getCode();
            to = fromLanguageBean.getCode();
        }
        Logger.d("fromText = " + fromText + " from = " + from + " to = " + to);
        TranslationManager.getInstance().translate(fromText, from, to, new TranslationCallback() {

            // In reverse only the from pane is hidden while loading. Forward requests hide the to
            // pane and its transliteration and show the to-pane spinner instead.
            @Override
            public void onStart() {
                // 开始翻译时，语种检测结果清空
                detectedLanguage = null;
                updateSpeakButtonState();
                loadingView.setVisibility(View.VISIBLE);
                if (swapped) {
                    if (fromTextView != null) {
                        fromTextView.setVisibility(View.GONE);
                    }
                } else {
                    if (toTextView != null) {
                        toTextView.setVisibility(View.GONE);
                    }
                    if (toTransliteration != null) {
                        toTransliteration.setVisibility(View.GONE);
                    }
                    if (toLoadingView != null) {
                        toLoadingView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShort(R.string.translation_failed);
            }

            @Override
            public void onSuccess(List<TranslationResponse> list) {
                // With an empty or null list nothing is shown and no record is saved.
                if (list == null || list.isEmpty()) return;
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder transliterationBuilder = new StringBuilder();
                // Each response adds its first translation, and pieces are separated by a blank
                // line. For example, responses yielding "Hola" and "Adiós" become "Hola\n\nAdiós".
                for (int i = 0; i < list.size(); i++) {
                    TranslationResponse response = list.get(i);
                    DetectedLanguage detectedLanguage = response.getDetectedLanguage();
                    if (detectedLanguage != null) {
                        // The qualified this is needed because the local variable above hides the
                        // field with the same name.
                        TranslateFragment2.this.detectedLanguage = detectedLanguage.getLanguage();
                        // Update the speak button state
                        updateSpeakButtonState();
                    }
                    List<TranslationBean> translations = response.getTranslations();
                    if (translations == null || translations.isEmpty()) continue;
                    TranslationBean translation = translations.get(0);
                    stringBuilder.append(translation.getText());
                    if (i != list.size() - 1) {
                        stringBuilder.append("\n\n");
                    }
                    // Transliteration is appended only for translations that carry one, using the
                    // same index-based separators.
                    if (translation.getTransliteration() != null) {
                        transliterationBuilder.append(translation.getTransliteration().getText());
                        if (i != list.size() - 1) {
                            transliterationBuilder.append("\n\n");
                        }
                    }
                }
                String textString = stringBuilder.toString();
                String transliterationString = transliterationBuilder.toString();
                // showResult, and with it saveRecord, runs only when some translated text was
                // collected.
                if (!TextUtils.isEmpty(textString)) {
                    showResult(textString, transliterationString);
                }
            }

            @Override
            public void onFinish() {
                // After success, error or an empty answer alike, the next request is forward
                // unless a to-side input sets swapped again.
                swapped = false;
                // Undoes every visibility change made in onStart for both directions.
                loadingView.setVisibility(View.GONE);
                if (fromTextView != null) {
                    fromTextView.setVisibility(View.VISIBLE);
                }
                if (toTextView != null) {
                    toTextView.setVisibility(View.VISIBLE);
                }
                if (toTransliteration != null) {
                    toTransliteration.setVisibility(View.VISIBLE);
                }
                if (toLoadingView != null) {
                    toLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swap the languages, update UI
     */
    private void swapLanguages() {
        // Only the languages are exchanged; the pane texts are neither moved nor translated again.
        final LanguageBean fromLanguageBean = viewModel.getSourceLanguage().getValue();
        final LanguageBean toLanguageBean = viewModel.getTargetLanguage().getValue();
        // update the fromLanguage
        viewModel.setSourceLanguage(toLanguageBean);
        // update the toLanguage
        viewModel.setTargetLanguage(fromLanguageBean);
        // Kept in step, as on a picked language, for saveRecord and the speech starters.
        TranslationManager.getInstance().setFromLanguage(toLanguageBean);
        TranslationManager.getInstance().setToLanguage(fromLanguageBean);
    }

    /**
     * Appends the clipboard to the existing text rather than replacing it. The trimmed result is
     * cut to TranslationManager.MAX_INPUT_LENGTH when it reaches that length, and then translated.
     */
    private void pasteFromClipboard(TextView textView) {
        CharSequence clipboardText = ClipboardUtils.getText();
        Logger.d("clipboard text = " + clipboardText);
        if (TextUtils.isEmpty(clipboardText)) return;
        textView.append(clipboardText);
        String originText = textView.getText().toString().trim();
        // The check uses >=, so text of exactly the limit is also rewritten in trimmed form. With
        // a limit of N, a combined text of N+200 characters keeps its first N.
        if (!TextUtils.isEmpty(originText) && originText.length() >= TranslationManager.MAX_INPUT_LENGTH) {
            String newString = originText.substring(0, TranslationManager.MAX_INPUT_LENGTH);
            textView.setText(newString);
        }
        String text = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            translate(text);
        }
    }

    /**
     * Does nothing before the first saved record; otherwise it flips the flag and saves the record
     * again through AppPrefs.
     */
    private void toggleFavorite() {
        if (currentRecord != null) {
            currentRecord.setFavorite(!currentRecord.isFavorite());
            AppPrefs.saveTranslationRecord(currentRecord);
        }
    }

    /**
     * post defers opening until the view's queued work has run. floatingMode is cleared at once,
     * so a pending event request is used up even before the mask appears.
     */
    private void showFromFloatingView() {
        floatingView.post(new Runnable() {
            @Override
            public void run() {
                floatingView.showFloatingView("action_from", fromLanguageButton, fromTextView);
            }
        });
        floatingMode = 0;
    }

    private void showToFloatingView() {
        floatingView.post(new Runnable() {
            @Override
            public void run() {
                floatingView.showFloatingView("action_to", toLanguageButton, toTextView);
            }
        });
        floatingMode = 0;
    }

    /**
     * Save translation record
     *
     * @param transliteration transliteration
     */
    private void saveRecord(String transliteration) {
        // Languages come from TranslationManager, not the view model, which is why every language
        // change writes both. The texts are read after showResult has filled the result pane.
        LanguageBean fromLanguage = TranslationManager.getInstance().getFromLanguage();
        LanguageBean toLanguage = TranslationManager.getInstance().getToLanguage();
        final String fromLanguageCode = fromLanguage.getCode();
        final String toLanguageCode = toLanguage.getCode();
        final String fromText = fromTextView.getText().toString().trim();
        final String toText = toTextView.getText().toString().trim();

        currentRecord = new TranslationRecord();
        currentRecord.setFromLanguageCode(fromLanguageCode);
        currentRecord.setToLanguageCode(toLanguageCode);
        currentRecord.setFromText(fromText);
        currentRecord.setToText(toText);
        if (!TextUtils.isEmpty(transliteration)) {
            currentRecord.setToTransliteration(transliteration);
        }
        // A reversed request took its input from the to pane, so languages and texts are flipped
        // to keep fromText as the input. For en/fr panes with French typed into the to pane, the
        // record is fr→en with the French text as fromText.
        if (swapped) {
            currentRecord.setFromLanguageCode(toLanguageCode);
            currentRecord.setToLanguageCode(fromLanguageCode);
            currentRecord.setFromText(toText);
            currentRecord.setToText(fromText);
        }
        AppPrefs.saveTranslationRecord(currentRecord);
    }

    /**
     * Acts only under auto-detect, enabling the from speak button exactly when a detected language
     * is stored; for any other source it leaves the button as it is.
     */
    private void updateSpeakButtonState() {
        final LanguageBean languageBean = TranslationManager.getInstance().getFromLanguage();
        if (languageBean != null && languageBean.isAutoDetectLanguage()) {
            if (!TextUtils.isEmpty(detectedLanguage)) {
                fromSpeakButton.setEnabled(true);
            } else {
                fromSpeakButton.setEnabled(false);
            }
        }
    }

    /**
     * Show the result UI for translation
     *
     * @param textString          text
     * @param transliterationText transliteration
     */
    private void showResult(String textString, String transliterationText) {
        // The result goes into the pane opposite the input. In reverse no transliteration is
        // shown, though saveRecord still stores it as the to-transliteration.
        if (swapped) {
            fromTextView.setText(textString);
        } else {
            toTextView.setText(textString);
            toTransliteration.setText(transliterationText);
        }
        // 当且仅当to text有结果时才保存记录
        saveRecord(transliterationText);
        // Cleared only after saveRecord, which needs the flag to order the record; onFinish clears
        // it as well.
        swapped = false;
    }
}
