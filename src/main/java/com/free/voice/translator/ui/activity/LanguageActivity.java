/*
 * Lets the user pick a source or target language from a sectioned list and returns it to the
 * caller as an activity result. A caller uses start, whose request code sets the intent action and
 * so the title and whether the auto-detect entry is listed. initViews wires the views and adapter,
 * then loadLanguages fetches the language list and buildSections fills the shared sections list
 * with a recent group and an all group. The search box filters the adapter, row child buttons
 * speak, record or toast a language, and a row tap records the code as recently used and finishes
 * with RESULT_OK.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.LanguageSectionAdapter;
import com.free.voice.translator.adapter.section.LanguageSection;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.LanguageListCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.speech.BaseSpeechActivity;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseSpeechActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list handed to the adapter in initViews and refilled in place by buildSections, so
     * the adapter and activity share one list.
     */
    private List<LanguageSection> sections = new ArrayList<>();
    private LanguageSectionAdapter adapter;
    /**
     * Codes read from AppPrefs in initViews; buildSections reads it to build the recent group and
     * selectLanguage prepends to it and writes it back.
     */
    private List<String> recentlyUsedCodes;

    private TextView titleView;
    private EditText searchEditText;
    private View clearButton;
    private String action;
    private ViewGroup progressContainer;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Code passed by the caller under "key_old_language_code", given to the adapter as the
     * selected code.
     */
    private String originalLanguageCode;

    public LanguageActivity() {
        super(R.layout.activity_language);
    }

    /**
     * Maps request code 60001 to the from-language action and 60002 to the to-language action; any
     * other code leaves the action unset, so isPickingFromLanguage is false and the screen behaves
     * as the target-language picker.
     */
    public static Intent createIntent(Context context, int requestCode, String oldLanguage) {
        Intent intent = new Intent(context, LanguageActivity.class);
        intent.putExtra("key_old_language_code", oldLanguage);
        switch (requestCode) {
            case 60001: {
                intent.setAction("action_pick_from_language");
                break;
            }
            case 60002: {
                intent.setAction("action_pick_to_language");
                break;
            }
        }
        return intent;
    }

    public static void start(Activity activity, int requestCode, String oldLanguage) {
        // The same request code is used for the result, so the caller can tell which side was
        // picked when the "key_language_bean" result comes back.
        activity.startActivityForResult(createIntent(activity, requestCode, oldLanguage), requestCode);
    }

    public static void start(Fragment fragment, int requestCode, String oldLanguage) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), requestCode, oldLanguage), requestCode);
    }

    private void hideLoading() {
        // A delayed transition on the container animates the progress bar's removal; both views
        // are null-checked.
        if (progressContainer != null)
            TransitionManager.beginDelayedTransition(progressContainer);

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    private void loadLanguages() {
        progressBar.setVisibility(View.VISIBLE);
        // Only onSuccess is handled: the sections are built first, then the spinner is hidden.
        TranslationManager.getInstance().loadSupportLanguageList(new LanguageListCallback() {

            @Override
            public void onSuccess(List<LanguageBean> languageList) {
                buildSections(languageList);
                hideLoading();
            }
        });
    }

    @Override
    protected void initViews() {
        action = getIntent().getAction();

        findViewById(R.id.back).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.title);

        progressContainer = findViewById(R.id.progress_container);
        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        // The adapter must exist before the text watcher and setSelectedCode below use it.
        adapter = new LanguageSectionAdapter(sections);
        adapter.isFirstOnly(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.bindToRecyclerView(recyclerView);

        searchEditText = findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so a query of spaces counts as empty: the clear button
                // hides and the adapter is filtered with an empty string.
                String query = s.toString().trim();
                if (TextUtils.isEmpty(query)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.filter(query);
                }
            }
        });
        originalLanguageCode = getIntent().getStringExtra("key_old_language_code");
        adapter.setSelectedCode(originalLanguageCode);

        if (isPickingFromLanguage())
            titleView.setText(R.string.title_source_language);
        else
            titleView.setText(R.string.title_target_language);

        // Must be loaded before loadLanguages, since buildSections reads it when the list arrives.
        recentlyUsedCodes = AppPrefs.getRecentlyUsedLanguages();

        loadLanguages();
    }

    private void startSpeech(String languageCode) {
        Logger.d("startSpeech languageCode = " + languageCode);
        // Launches the system recognizer with the web-search model, the given language and a
        // prompt; request code 50001 is matched in onActivityResult. If starting it throws, for
        // example when no app handles the intent, a toast and the stop-speech dialog are shown
        // instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_say_something));
        try {
            startActivityForResult(intent, 50001);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.speech_unavailable_toast);
            showStopSpeechDialog();
        }
    }

    public boolean isPickingFromLanguage() {
        return TextUtils.equals(action, "action_pick_from_language");
    }

    /**
     * Rebuilds the whole list: "recent" header, the auto entry when picking a source, every
     * language whose code is in recentlyUsedCodes, then "all" header, the auto entry again and
     * every language. Recent rows follow languageList order, not recent order: with codes [fr, en]
     * and a list [de, en, fr], the recent group shows en then fr. Clearing first keeps repeated
     * loads from duplicating rows.
     */
    private void buildSections(List<LanguageBean> languageList) {
        LanguageBean autoLanguage = TranslationManager.getInstance().getAutoLanguage();
        sections.clear();
        sections.add(new LanguageSection(true, getString(R.string.language_section_recent)));

        Logger.d("recentlyUsedList = " + recentlyUsedCodes);
        // Empty recent list: seed it with the current languages
        if (recentlyUsedCodes.isEmpty()) {
            LanguageBean targetLanguage = TranslationManager.getInstance().getTargetLanguage();
            if (targetLanguage != null)
                recentlyUsedCodes.add(targetLanguage.getCode());
            LanguageBean defaultTargetLanguage = TranslationManager.getInstance().getDefaultTargetLanguage();
            if (defaultTargetLanguage != null)
                recentlyUsedCodes.add(defaultTargetLanguage.getCode());
        }

        if (isPickingFromLanguage())
            sections.add(new LanguageSection(autoLanguage));
        for (LanguageBean language : languageList) {
            if (recentlyUsedCodes.indexOf(language.getCode()) != -1) {
                sections.add(new LanguageSection(language));
            }
        }

        sections.add(new LanguageSection(true, getString(R.string.language_section_all)));

        if (isPickingFromLanguage())
            sections.add(new LanguageSection(autoLanguage));
        for (LanguageBean language : languageList) {
            sections.add(new LanguageSection(language));
        }

        if (adapter != null) {
            // Passes the same list object back to the adapter and redraws everything, since
            // sections were replaced wholesale.
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Setting the text to null fires the watcher, which hides this button and filters with an
        // empty query.
        if (v.getId() == R.id.clear) {
            if (searchEditText != null)
                searchEditText.setText(null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            LanguageSection section = (LanguageSection) adapter.getItem(position);
            // Header rows carry no language and are ignored; any exception from the cast or lookup
            // is only printed.
            if (section != null && !section.isHeader) {
                LanguageBean languageBean = section.t;
                selectLanguage(languageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A code is added to the front only when not already present, so picking a language already in
     * the list leaves its place unchanged; prefs are written only on that change.
     */
    private void selectLanguage(LanguageBean languageBean) {
        if (recentlyUsedCodes.indexOf(languageBean.getCode()) == -1) {
            recentlyUsedCodes.add(0, languageBean.getCode());
            AppPrefs.setRecentlyUsedLanguages(recentlyUsedCodes);
        }
        Intent intent = new Intent();
        intent.putExtra("key_language_bean", languageBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_read_content) {
            LanguageSection section = this.adapter.getItem(position);
            if (section != null && !section.isHeader) {
                LanguageBean bean = section.t;
                // speakWithBean is inherited from BaseSpeechActivity and reads the native name
                // aloud in that language.
                speakWithBean(bean, bean.getNativeName());
            }
        } else if (id == R.id.ib_record) {
            LanguageSection section = this.adapter.getItem(position);
            if (section != null && !section.isHeader) {
                LanguageBean bean = section.t;
                // Recognition uses the simple code, unlike the full code stored as recently used.
                startSpeech(bean.getSimpleCode());
            }
        } else if (id == R.id.iv_copy) {
            LanguageSection section = this.adapter.getItem(position);
            if (section != null && !section.isHeader) {
                LanguageBean bean = section.t;
                ToastUtils.showShort(bean.getNativeName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // Only the recognizer started by startSpeech is handled; the first, best-ranked result is
        // trimmed and shown as a toast.
        if (requestCode == 50001) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Logger.d("resultList = " + resultList.toString());
                if (!resultList.isEmpty()) {
                    String text = resultList.get(0).trim();
                    ToastUtils.showShort(text);
                }
            }
        }
    }
}
