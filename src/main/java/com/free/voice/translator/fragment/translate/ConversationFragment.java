/*
 * Runs a two-speaker conversation screen in which each side speaks or types in its own language
 * and sees the translation as a chat bubble. A microphone button starts the platform speech
 * recognizer with request code 10010 (first speaker) or 10011 (second speaker), and
 * onActivityResult sets the shared reverse flag and hands the first result to translate. translate
 * adds a loading bubble at once, asks TranslationManager for the translation, then fills in the
 * bubble, saves the record to AppPrefs, may speak the result and opens the bubble's menu popup.
 * The two languages come from TranslationManager's target and default target; the flag buttons
 * change them through LanguageActivity with codes 60001 and 60002. The floating language view
 * feeds typed text into translate and edited records into retranslate.
 */
package com.free.voice.translator.fragment.translate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.free.base.util.ShareUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.MessageAdapter;
import com.free.voice.translator.adapter.entity.MessageEntity;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.TranslationBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.speech.BaseSpeechFragment;
import com.free.voice.translator.iap.IapActivity;
import com.free.voice.translator.iap.PurchaseHelper;
import com.free.voice.translator.listener.MessageMenuListener;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.LanguageActivity;
import com.free.voice.translator.ui.activity.ZoomActivity;
import com.free.voice.translator.view.FloatingLanguageView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseSpeechFragment implements View.OnClickListener {
    /**
     * Backing list for the chat; the same instance is handed to MessageAdapter in onCreateView, so
     * every change here is followed by notifyDataSetChanged.
     */
    private List<MessageEntity> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ImageView fromFlag;
    private ImageView toFlag;
    private PopupWindow popupWindow;
    private View proButton;
    private RecyclerView recyclerView;
    /**
     * True while the second speaker's text is being translated; translate swaps the language pair
     * and addMessage picks message type 0 from it, and each request's onFinish sets it back to
     * false.
     */
    private boolean reverse;
    private FloatingLanguageView floatingLanguageView;
    /**
     * Set by onKeyboardHeightChanged; refreshFlags updates the floating language view only while
     * this is true.
     */
    private boolean keyboardVisible;

    public ConversationFragment() {
    }

    /**
     * Binds the popup's actions to one message. Like flips the record's favorite flag and saves
     * the record again. Delete removes the bubble from the in-memory list only; nothing here
     * removes the saved record.
     */
    private void showMessageMenu(View anchorView, MessageEntity message) {
        showMessagePopup(anchorView, message, new MessageMenuListener() {
            @Override
            public void onLike() {
                TranslationRecord record = message.getTranslationRecord();
                if (record != null) {
                    record.setFavorite(!record.isFavorite());
                    AppPrefs.saveTranslationRecord(record);
                }
            }

            @Override
            public void onZoom() {
                if (getContext() != null) {
                    String text = message.getTranslationRecord().getToText();
                    if (!TextUtils.isEmpty(text)) {
                        ZoomActivity.start(getContext(), text);
                    }
                }
            }

            @Override
            public void onShare() {
                Context context = getContext();
                if (context != null) {
                    String text = message.getTranslationRecord().getToText();
                    if (!TextUtils.isEmpty(text)) {
                        ShareUtils.shareText(context, text);
                    }
                }
            }

            @Override
            public void onCopy() {
                if (getContext() != null) {
                    String text = message.getTranslationRecord().getToText();
                    if (!TextUtils.isEmpty(text)) {
                        // The text is trimmed before it goes to the clipboard.
                        ClipboardUtils.copyText(text.trim());
                        ToastUtils.showShort(R.string.copied_to_clipboard);
                    }
                }
            }

            @Override
            public void onDelete() {
                messages.remove(message);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The request code comes back unchanged in onActivityResult and tells it which speaker spoke.
     * If no activity can handle the recognizer intent, a toast is shown and BaseSpeechFragment's
     * stop dialog is opened instead.
     */
    private void startSpeech(int requestCode, String stLangCode) {
        Logger.d("startSpeech languageCode = " + stLangCode);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, stLangCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.speech_not_supported);
            showStopSpeechDialog();
        }
    }

    /**
     * The direction comes from reverse. For example, with target language en and default target
     * es, reverse false gives en to es and reverse true gives es to en. setFrom stores !reverse so
     * the record keeps which side spoke.
     */
    private void translate(String fromText) {
        LanguageBean mainLanguageBean = com.free.voice.translator.app.TranslationManager.getInstance().getTargetLanguage();
        LanguageBean otherLanguageBean = com.free.voice.translator.app.TranslationManager.getInstance().getDefaultTargetLanguage();
        String from = mainLanguageBean.getCode();
        String to = otherLanguageBean.getCode();
        if (reverse) {
            from = otherLanguageBean.getCode();
            to = mainLanguageBean.getCode();
        }
        Logger.d("fromText = " + fromText + " from = " + from + " to = " + to);
        // The record is marked loading and added before the request starts, so the bubble appears
        // at once and fills in on success.
        // Each request keeps its own record, so overlapping requests fill their own messages.
        final TranslationRecord record = new TranslationRecord();
        record.setFromLanguageCode(from);
        record.setToLanguageCode(to);
        record.setFromText(fromText);
        record.setCreateTime(System.currentTimeMillis());
        record.setFrom(!reverse);
        record.setLoading(true);
        addMessage(record);
        TranslationManager.getInstance().translateParagraphs(fromText, from, to, new TranslationCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Clears the direction after every request, so text typed later in the floating
                // view is translated first-to-second unless onActivityResult sets reverse again.
                reverse = false;
            }

            @Override
            public void onSuccess(List<TranslationResponse> list) {
                // Only the first translation of the first response is used.
                TranslationResponse bean = list.isEmpty() ? null : list.get(0);
                if (bean == null || bean.getTranslations() == null || bean.getTranslations().isEmpty()) {
                    return;
                }
                TranslationBean translationBean = bean.getTranslations().get(0);
                String translatedText = translationBean.getText().trim();
                record.setToText(translatedText);
                if (translationBean.getTransliteration() != null) {
                    record.setToTransliteration(translationBean.getTransliteration().getText());
                }
                record.setLoading(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (AppPrefs.isAutoReadTranslation()) {
                    speakText(record.getToLanguageCode(), translatedText);
                }
                AppPrefs.saveTranslationRecord(record);
                // Posted so it runs after the list has laid out the new data. The newest message
                // sits before the footer: with 3 messages and 1 footer, getItemCount is 4, and 4 -
                // 1 - 1 = 2, the third message.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // open the menu of the newest message
                        int lastPosition = adapter.getItemCount() - adapter.getFooterLayoutCount() - 1;
                        View view = adapter.getViewByPosition(lastPosition, R.id.iv_menu);
                        if (view != null) {
                            view.performClick();
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A toast reports the failure.
                ToastUtils.showShort(R.string.translation_error);
                // The message stops loading and keeps the text it had.
                record.setLoading(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Second-speaker messages get type 0 and first-speaker messages type 1. The scroll target is
     * getItemCount() - 1, which counts the footer, so the list ends on the footer below the new
     * bubble.
     */
    private void addMessage(TranslationRecord translationRecord) {
        int type = reverse ? 0 : 1;
        Logger.d("isReverseTranslate = " + reverse + " messageType = " + type);
        MessageEntity message = new MessageEntity(type);
        message.setTranslationRecord(translationRecord);
        messages.add(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Translates an edited record again with the text and language codes stored on it, rather than
     * the current language pair. Unlike translate, it adds no bubble: it updates the existing one,
     * showing it as loading from onStart.
     */
    private void retranslate(TranslationRecord record) {
        String text = record.getFromText();
        String from = record.getFromLanguageCode();
        String to = record.getToLanguageCode();
        TranslationManager.getInstance().translateParagraphs(text, from, to, new TranslationCallback() {
            @Override
            public void onStart() {
                record.setLoading(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Resets the shared direction flag the same way translate's callback does.
                reverse = false;
            }

            @Override
            public void onSuccess(List<TranslationResponse> list) {
                TranslationResponse bean = list.isEmpty() ? null : list.get(0);
                if (bean == null || bean.getTranslations() == null || bean.getTranslations().isEmpty()) {
                    return;
                }
                TranslationBean translationBean = bean.getTranslations().get(0);
                String translatedText = translationBean.getText().trim();
                record.setToText(translatedText);
                if (translationBean.getTransliteration() != null) {
                    record.setToTransliteration(translationBean.getTransliteration().getText());
                }
                record.setLoading(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (AppPrefs.isAutoReadTranslation()) {
                    speakText(record.getToLanguageCode(), translatedText);
                }
                AppPrefs.saveTranslationRecord(record);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // open the menu of the edited message
                        int editingMessagePosition = record.getDateSetPosition();
                        View view = adapter.getViewByPosition(editingMessagePosition, R.id.iv_menu);
                        if (view != null) {
                            view.performClick();
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showShort(R.string.translation_error);
                // The message stops loading and keeps the text it had.
                record.setLoading(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each flag is loaded in its own try block, so a failing bitmap for one language still lets
     * the other flag update. The failure is reported to Crashlytics.
     */
    private void refreshFlags() {
        LanguageBean mainLanguageBean = TranslationManager.getInstance().getTargetLanguage();
        try {
            fromFlag.setImageBitmap(mainLanguageBean.getFlagBitmap());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        LanguageBean otherLanguageBean = com.free.voice.translator.app.TranslationManager.getInstance().getDefaultTargetLanguage();
        try {
            toFlag.setImageBitmap(otherLanguageBean.getFlagBitmap());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (keyboardVisible && floatingLanguageView != null) {
            floatingLanguageView.updateViews();
        }
    }

    // centers the popup's arrow horizontally under the anchor view
    private void alignArrow(View popupView, View anchorView) {
        View arrowView = popupView.findViewById(R.id.iv_arrow);

        // The margin is the anchor's offset from the popup's left edge, plus half the anchor's
        // width, minus half the arrow's width. For example, popup x 100, anchor x 300, anchor
        // width 40 and arrow width 20 give 300 - 100 + 20 - 10 = 210.
        int margin;
        int[] popupLocation = new int[2];
        popupView.getLocationOnScreen(popupLocation);
        int x = popupLocation[0];
        // The same array is reused, so the popup's x is saved in x before this call overwrites it.
        anchorView.getLocationOnScreen(popupLocation);
        margin = popupLocation[0] - x + anchorView.getWidth() / 2 - arrowView.getWidth() / 2;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.leftMargin = margin;
        arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Auto-detect gives no language for the recognizer, so the user is asked to pick one in the
     * floating view. Otherwise recognition starts under code 10010 with the language's simple
     * code.
     */
    private void startFromSpeech(LanguageBean fromLanguage) {
        if (fromLanguage != null && fromLanguage.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.select_language);
            showFromFloating();
        } else if (fromLanguage != null) {
            startSpeech(10010, fromLanguage.getSimpleCode());
        }
    }

    /**
     * Second-speaker recognition is refused while the first language is auto-detect. Otherwise it
     * starts under code 10011 in the second language.
     */
    private void startToSpeech(LanguageBean fromLanguage, LanguageBean toLanguage) {
        if (fromLanguage != null && fromLanguage.isAutoDetectLanguage()) {
            ToastUtils.showShort(R.string.select_source_language);
        } else if (toLanguage != null) {
            startSpeech(10011, toLanguage.getSimpleCode());
        }
    }

    /**
     * Empties only the in-memory chat; saved records stay in AppPrefs.
     */
    private void clearMessages() {
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the floating input for new text, seeded with the first speaker's language.
     */
    private void showFromFloating() {
        LanguageBean mainLanguageBean = com.free.voice.translator.app.TranslationManager.getInstance().getTargetLanguage();
        floatingLanguageView.showFloatingView("action_from", this, mainLanguageBean);
    }

    /**
     * Same floating input, but given the record, so its result arrives through updateTranslate and
     * retranslate.
     */
    private void showFloatingForRecord(TranslationRecord translationRecord) {
        LanguageBean mainLanguageBean = com.free.voice.translator.app.TranslationManager.getInstance().getTargetLanguage();
        floatingLanguageView.showFloatingView("action_from", this, mainLanguageBean, translationRecord);
    }

    /**
     * Only one popup exists at a time: any popup still showing is dismissed before a new one is
     * stored in popupWindow. The content is measured with UNSPECIFIED specs so the window takes
     * the menu's natural size.
     */
    public void showMessagePopup(View anchorView, MessageEntity message, final MessageMenuListener listener) {
        if (!this.isAdded()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.layout_item_menu, null);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), false);

        View ivLike = popupView.findViewById(R.id.iv_like);
        TranslationRecord record = message.getTranslationRecord();
        if (record != null) {
            // The like icon starts in the record's current favorite state.
            ivLike.setSelected(record.isFavorite());
        }
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The icon toggles locally to match the record change that onLike makes.
                    v.setSelected(!v.isSelected());
                    listener.onLike();
                }
            }
        });

        // Tapping the menu background closes it. Among the actions, only delete also closes it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopy();
                }
            }
        });

        popupView.findViewById(R.id.iv_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZoom();
                }
            }
        });

        popupView.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });

        popupView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });

        // The arrow needs the popup's on-screen position, which exists only after layout, so it is
        // aligned on the first global layout. The listener then removes itself so it runs once.
        ViewTreeObserver observer = popupView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                alignArrow(popupView, anchorView);
                popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // A background drawable lets outside touches dismiss the window. Because the window is not
        // focusable, the screen behind it still receives input.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's own views.
                return false;
            }
        });
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Passes the current language code to the picker; the choice comes back under the same request
     * code.
     */
    public void openLanguagePicker(int requestCode, LanguageBean languageBean) {
        LanguageActivity.start(this, requestCode, languageBean.getCode());
    }

    /**
     * Codes 10010 and 10011 carry recognizer results: only the first candidate is used, trimmed,
     * with reverse set for the speaker. Codes 60001 and 60002 replace the first or second language
     * and then redraw the flags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        ArrayList<String> resultList;
        switch (requestCode) {
            case 10010:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Logger.d("resultList = " + resultList.toString());
                    if (!resultList.isEmpty()) {
                        // A second-speaker request still running leaves reverse set until it ends.
                        reverse = false;
                        translate(resultList.get(0).trim());
                    }
                }
                break;
            case 10011:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Logger.d("resultList = " + resultList.toString());
                    if (!resultList.isEmpty()) {
                        reverse = true;
                        translate(resultList.get(0).trim());
                    }
                }
                break;
            case 60001:
                if (resultCode == Activity.RESULT_OK) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        com.free.voice.translator.app.TranslationManager.getInstance().setTargetLanguage(languageBean);
                        refreshFlags();
                    }
                }
                break;
            case 60002:
                if (resultCode == Activity.RESULT_OK) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        com.free.voice.translator.app.TranslationManager.getInstance().setDefaultTargetLanguage(languageBean);
                        refreshFlags();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both languages are read fresh on every click, so changes made through TranslationManager
        // elsewhere are picked up.
        LanguageBean fromLanguage = com.free.voice.translator.app.TranslationManager.getInstance().getTargetLanguage();
        LanguageBean toLanguage = com.free.voice.translator.app.TranslationManager.getInstance().getDefaultTargetLanguage();
        switch (v.getId()) {
            case R.id.fl_upgrade:
                if (isAdded() && getContext() != null) {
                    IapActivity.start(getContext());
                }
                break;
            case R.id.tv_clear:
                clearMessages();
                break;
            case R.id.iv_from_speech:
                startFromSpeech(fromLanguage);
                break;
            case R.id.iv_to_speech:
                startToSpeech(fromLanguage, toLanguage);
                break;
            case R.id.iv_from_flag:
                openLanguagePicker(60001, fromLanguage);
                break;
            case R.id.iv_to_flag:
                openLanguagePicker(60002, toLanguage);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the chat list and wires the floating view: new text goes to translate, and an edited
     * record goes to retranslate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_conversation, parent, false);
        floatingLanguageView = view.findViewById(R.id.rl_floating_language);
        floatingLanguageView.setListener(new FloatingLanguageView.FloatingActionListener() {
            @Override
            public void onTranslate(String fromText) {
                translate(fromText);
            }

            @Override
            public void updateTranslate(TranslationRecord translationRecord) {
                retranslate(translationRecord);
            }

            @Override
            public void onCancel() {
            }
        });
        recyclerView = view.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageAdapter(messages);
        // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
        // that FrameLayout, so the footer added below is this wrapper.
        View footerView = inflater.inflate(R.layout.layout_footer_empty, new FrameLayout(inflater.getContext()));
        adapter.addFooterView(footerView);
        adapter.bindToRecyclerView(recyclerView);
        // The empty layout is shown while messages has no entries.
        adapter.setEmptyView(R.layout.layout_conversation_empty);

        proButton = view.findViewById(R.id.fl_upgrade);
        proButton.setOnClickListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // No header is added, so the adapter position is also the index into messages.
                MessageEntity message = messages.get(position);
                if (viewId == R.id.iv_speaker) {
                    if (message != null) {
                        TranslationRecord record = message.getTranslationRecord();
                        speakText(record.getToLanguageCode(), record.getToText());
                    }
                } else if (viewId == R.id.iv_menu) {
                    if (message != null) {
                        showMessageMenu(view, message);
                    }
                } else if (viewId == R.id.tv_edit) {
                    if (message != null) {
                        // Stores the position so retranslate can find this bubble's menu after
                        // success.
                        message.getTranslationRecord().setDateSetPosition(position);
                        showFloatingForRecord(message.getTranslationRecord());
                    }
                }
            }
        });
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.iv_from_speech).setOnClickListener(this);
        view.findViewById(R.id.iv_to_speech).setOnClickListener(this);
        fromFlag = view.findViewById(R.id.iv_from_flag);
        fromFlag.setOnClickListener(this);
        toFlag = view.findViewById(R.id.iv_to_flag);
        toFlag.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isAdded()) {
            // The upgrade button is selected while the subscription is valid, checked each time
            // the fragment resumes.
            proButton.setSelected(PurchaseHelper.isSubscriptionValid());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Flags are redrawn each time the page becomes visible, so language changes made through
        // TranslationManager show up.
        if (isVisibleToUser && this.isAdded()) {
            refreshFlags();
        }
    }

    /**
     * A height difference of zero or less means the keyboard is hidden, and the floating view is
     * hidden with it. A positive value is passed on so the view can place itself above the
     * keyboard.
     */
    public void onKeyboardHeightChanged(int heightDiff) {
        if (heightDiff <= 0) {
            keyboardVisible = false;
            if (this.isAdded() && floatingLanguageView != null) {
                floatingLanguageView.setVisibility(View.GONE);
            }
        } else {
            keyboardVisible = true;
            if (floatingLanguageView != null) {
                floatingLanguageView.setKeyboardHeight(heightDiff);
            }
        }
    }
}
