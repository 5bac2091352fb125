/*
 * Screen that reads the copied text from its launch intent, shows it, and runs one translation
 * with TranslationManager's current source and target languages. launch packs the text into the
 * intent and initViews reads it back under the same key. translate then wires the
 * TranslationCallback steps to the views: the progress bar shows from onStart until onFinish, and
 * in between the view receives either the joined translations or a failure message.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.free.base.BaseActivity;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.util.TranslationTextUtils;

import java.util.List;

/**
 * Shows text copied in another app and its translation, from the source language into the target
 * language that the home page picks for the bubble.
 */
public class ClipboardTranslateActivity extends BaseActivity {
    /**
     * Intent extra key shared by launch and initViews; both must use it for the text to arrive.
     */
    private static final String KEY_TEXT = "key_clipboard_text";

    private TextView translationView;
    private View progressBar;

    public ClipboardTranslateActivity() {
        super(R.layout.activity_clipboard_translate);
    }

    public static void launch(Context context, String text) {
        Intent intent = new Intent(context, ClipboardTranslateActivity.class);
        // Starting an activity from a context that isn't an Activity, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TEXT, text);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        String text = getIntent().getStringExtra(KEY_TEXT);
        ((TextView) findViewById(R.id.tv_source_text)).setText(text);
        translationView = findViewById(R.id.tv_translation);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // Empty or missing text skips the request, leaving the translation view as the layout sets
        // it and the progress bar untouched.
        if (!TextUtils.isEmpty(text)) {
            translate(text);
        }
    }

    private void translate(String text) {
        LanguageBean from = TranslationManager.getInstance().getSourceLanguage();
        LanguageBean to = TranslationManager.getInstance().getTargetLanguage();
        // The language codes are read once, when the request starts, so a language change made
        // afterwards does not affect this result.
        TranslationManager.getInstance().translate(text, from.getCode(), to.getCode(), new TranslationCallback() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<TranslationResponse> responses) {
                translationView.setText(TranslationTextUtils.joinTranslations(responses));
            }

            @Override
            public void onError(String errorMsg) {
                translationView.setText(R.string.translation_failed);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
