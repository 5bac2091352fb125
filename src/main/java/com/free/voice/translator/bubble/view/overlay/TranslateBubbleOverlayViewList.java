/*
 * Covers several on-screen nodes with text bubbles and translates them all in one request.
 * setNodeInfo adds one BubbleOverlayTextView per node at the node's bound, tags the overlay with
 * that node and puts it into a loading state. It then joins all node contents with newlines and
 * sends the text to TranslationManager. onSuccess splits the responses back per node by line count
 * and stores each node's translation, onError stores the placeholder instead, and onFinish shows
 * whatever each tagged node holds in every overlay created so far.
 */
package com.free.voice.translator.bubble.view.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.free.voice.translator.R;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.crash.ExceptionFactory;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.NodeInfo;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.util.TranslationTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂色TextView的泡泡
 */
public class TranslateBubbleOverlayViewList extends FrameLayout {

    private String placeholderText;
    private List<NodeInfo> nodeInfos = new ArrayList<>();
    /**
     * Overlays from every call so far. onFinish walks the whole list, so overlays from earlier
     * calls are refreshed as well.
     */
    private List<BubbleOverlayTextView> textViews = new ArrayList<>();

    public TranslateBubbleOverlayViewList(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public TranslateBubbleOverlayViewList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public TranslateBubbleOverlayViewList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(@NonNull Context context) {
        placeholderText = context.getString(R.string.bubble_translation_placeholder);
    }

    /**
     * Replaces the node list but appends overlays. A null list stops before any view or request is
     * made.
     */
    public void setNodeInfo(@Nullable List<NodeInfo> nodeInfos) {
        this.nodeInfos = nodeInfos;
        if (this.nodeInfos == null) {
            return;
        }

        try {
            for (int i = 0; i < this.nodeInfos.size(); i++) {
                NodeInfo nodeInfo = this.nodeInfos.get(i);
                BubbleOverlayTextView overlayView = new BubbleOverlayTextView(getContext());
                Rect rect = nodeInfo.getBound();

                int width = rect.width();
                int height = rect.height();

                LayoutParams layoutParams = new LayoutParams(width, height);
                layoutParams.setMargins(rect.left, rect.top, 0, 0);

                // The tag links the overlay back to its node, so onFinish can show the translation
                // stored on that node object.
                overlayView.setTag(nodeInfo);
                overlayView.setNodeInfo(nodeInfo);

                addView(overlayView, layoutParams);

                textViews.add(overlayView);
            }

            LanguageBean sourceLanguageBean = TranslationManager.getInstance().getSourceLanguage();
            LanguageBean targetLanguageBean = TranslationManager.getInstance().getTargetLanguage();

            // Newline-joined text: contents "a\nb" and "c" give "a\nb\nc". A separator is added
            // only once the builder already holds text, so an empty leading content adds none.
            StringBuilder slicedText = new StringBuilder();
            int total = nodeInfos.size();
            for (int i = 0; i < total; i++) {
                if (slicedText.length() > 0) {
                    slicedText.append("\n");
                }
                String slice = nodeInfos.get(i).getContent();
                slicedText.append(slice);
            }

            TranslationManager.getInstance().translate(slicedText.toString(), sourceLanguageBean.getCode(), targetLanguageBean.getCode(), new TranslationCallback() {
                @Override
                public void onStart() {
                }

                // Shows what each tagged node holds at this moment, so an overlay displays a
                // result only if onSuccess or onError stored one before this runs. Any exception
                // here is caught and only its stack trace is printed.
                @Override
                public void onFinish() {
                    try {
                        for (BubbleOverlayTextView textView : textViews) {
                            NodeInfo nodeInfo = (NodeInfo) textView.getTag();
                            textView.showTranslation(nodeInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(List<TranslationResponse> translationResponseList) {
                    try {
                        // There is one response per line, so each node takes as many responses
                        // as its content has lines and shows their translations joined. The
                        // nodes are this request's own (the parameter), not a later call's.
                        int next = 0;
                        for (NodeInfo nodeInfo : nodeInfos) {
                            // Splitting with limit -1 keeps trailing empty strings, so the line
                            // count matches the joined text. For contents "a\nb" and "c", the
                            // first node takes responses 0 to 2 and the second takes 2 to 3. If
                            // there are fewer responses than lines, subList throws, the catch ends
                            // the loop, and later nodes get no translation.
                            int end = next + nodeInfo.getContent().split("\n", -1).length;
                            nodeInfo.setTranslation(TranslationTextUtils.joinTranslations(translationResponseList.subList(next, end)));
                            next = end;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // Only the stored text changes here; the overlays display it when onFinish
                    // runs.
                    for (NodeInfo nodeInfo : nodeInfos) {
                        nodeInfo.setTranslation(placeholderText);
                    }
                }
            });
        } catch (Exception e) {
            // The report carries this class and method name and the language state, not the caught
            // exception.
            e.printStackTrace();
            Crashlytics.logException(ExceptionFactory.buildDebugException(TranslateBubbleOverlayViewList.class.getName() + "/setNodeInfo"));
        }
    }
}
