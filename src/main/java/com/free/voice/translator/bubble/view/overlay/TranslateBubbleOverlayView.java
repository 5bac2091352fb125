/*
 * Covers one on-screen node with a bubble and fills it with the node's translation. setNodeInfo
 * picks the overlay by the node's class name: the three EditText class names get a
 * BubbleOverlayEditText plus the matching source nodes, and any other class gets a
 * BubbleOverlayTextView. It shows the overlay as loading and asks TranslationManager to translate
 * the node content between the current source and target languages. The callback writes the result
 * into the node and the overlay, and for an editable node it also passes the text to the
 * ActionListener once per source node. The listener field is read only when the callback runs, so
 * it must be set by then.
 */
package com.free.voice.translator.bubble.view.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.crashlytics.android.Crashlytics;
import com.free.voice.translator.R;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.bubble.AccessibilityNodeHelper;
import com.free.voice.translator.crash.ExceptionFactory;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.NodeInfo;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.util.TranslationTextUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 涂色并带有EditText，TextView的泡泡
 */
public class TranslateBubbleOverlayView extends FrameLayout {

    /**
     * Node from the latest setNodeInfo call. It may be null, in which case nothing is added or
     * requested.
     */
    private NodeInfo nodeInfo;
    private BubbleOverlay overlayView;
    /**
     * Shown in place of a translation when the request fails or the platform is below API 18.
     */
    private String placeholderText;
    /**
     * Live nodes found by view id and content for an editable node, and null otherwise. The
     * callback keeps its own copy of this reference.
     */
    private List<AccessibilityNodeInfo> sourceNodes;
    /**
     * Nullable; it is checked before each set-text request.
     */
    private ActionListener actionListener;
    private boolean editable;

    public TranslateBubbleOverlayView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public TranslateBubbleOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public TranslateBubbleOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(@NonNull Context context) {
        placeholderText = context.getString(R.string.bubble_translation_placeholder);
    }

    public void setActionListener(@Nullable ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each call adds one more overlay child and starts one request; children from earlier calls
     * are not removed here. Any exception, for example from a null bound or a null language bean,
     * is caught below and reported rather than thrown.
     */
    public void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
        Logger.d("nodeInfo = " + this.nodeInfo);
        if (this.nodeInfo == null) {
            return;
        }

        try {
            Rect rect = nodeInfo.getBound();

            int width = rect.width();
            int height = rect.height();

            // The overlay takes the node's size and is placed by left and top margins. For
            // example, a bound of (40, 100, 240, 160) gives a 200 by 60 child with margins 40 and
            // 100.
            LayoutParams layoutParams = new LayoutParams(width, height);
            layoutParams.setMargins(rect.left, rect.top, 0, 0);

            // Only these exact class names count as editable. Nodes reported under any other name
            // get the read-only text overlay.
            if (TextUtils.equals(this.nodeInfo.getClassName(), "android.widget.EditText") ||
                    TextUtils.equals(this.nodeInfo.getClassName(), "androidx.appcompat.widget.AppCompatEditText") ||
                    TextUtils.equals(this.nodeInfo.getClassName(), "android.support.v7.widget.AppCompatEditText")) {
                // Collected before the request so the callback can write the translation into
                // these nodes.
                sourceNodes = AccessibilityNodeHelper.getInstance().findNodes(this.nodeInfo.getViewId(), this.nodeInfo.getContent());
                Logger.d("accessibilityNodeInfoList = " + sourceNodes);
                editable = true;

                BubbleOverlayEditText editText = new BubbleOverlayEditText(getContext());
                editText.setNodeInfo(nodeInfo);
                addView(editText, layoutParams);
                overlayView = editText;

                // Below API 18 no translation is requested: the placeholder is shown at once and
                // the method returns.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.nodeInfo.setTranslation(placeholderText);
                    overlayView.showTranslation(this.nodeInfo);
                    return;
                }
            } else {
                editable = false;
                sourceNodes = null;
                BubbleOverlayTextView textView = new BubbleOverlayTextView(getContext());
                textView.setNodeInfo(nodeInfo);
                addView(textView, layoutParams);
                overlayView = textView;
            }

            overlayView.setNodeInfo(this.nodeInfo);
            // The callback works on this call's node, overlay and source nodes, not a later call's.
            final NodeInfo requestNode = this.nodeInfo;
            final BubbleOverlay requestOverlay = overlayView;
            final boolean requestEditable = editable;
            final List<AccessibilityNodeInfo> requestSourceNodes = sourceNodes;

            // Both languages are read when the request is made. If either bean is null, getCode
            // throws and the catch below reports it.
            LanguageBean sourceLanguageBean = TranslationManager.getInstance().getSourceLanguage();
            LanguageBean targetLanguageBean = TranslationManager.getInstance().getTargetLanguage();

            TranslationManager.getInstance().translate(nodeInfo.getContent(), sourceLanguageBean.getCode(), targetLanguageBean.getCode(), new TranslationCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(List<TranslationResponse> translationResponseList) {
                    // All response pieces are joined into one string, which goes to the overlay
                    // and to every source node alike.
                    String desText = TranslationTextUtils.joinTranslations(translationResponseList);

                    Logger.d("translation = " + desText);

                    requestNode.setTranslation(desText);
                    requestOverlay.showTranslation(requestNode);

                    if (requestEditable && requestSourceNodes != null) {
                        for (AccessibilityNodeInfo node : requestSourceNodes) {
                            // API 21 and up pass the text to performSetText in the set-text
                            // argument bundle, and API 18 to 20 pass the plain string to
                            // setTextFallback. Lower levels never reach this point because the
                            // request is skipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Bundle arguments = new Bundle();
                                arguments.putCharSequence(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, desText);
                                if (actionListener != null) {
                                    actionListener.performSetText(node, arguments);
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                if (actionListener != null) {
                                    actionListener.setTextFallback(node, desText);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // On failure the placeholder replaces the translation and the overlay leaves
                    // its loading state. Source nodes are left untouched.
                    requestNode.setTranslation(placeholderText);
                    requestOverlay.showTranslation(requestNode);
                }
            });
        } catch (Exception e) {
            // The report carries this class and method name plus the app's language state from
            // ExceptionFactory, not the caught exception itself.
            e.printStackTrace();
            Crashlytics.logException(ExceptionFactory.buildDebugException(TranslateBubbleOverlayView.class.getName() + "/setNodeInfo"));
        }
    }

    /**
     * Implemented by the owner of this view to change a source node's text. Which of the two
     * methods is called depends on the API level, as chosen in onSuccess.
     */
    public interface ActionListener {
        void performSetText(@NonNull AccessibilityNodeInfo nodeInfo, @NonNull Bundle arguments);

        void setTextFallback(@NonNull AccessibilityNodeInfo nodeInfo, @NonNull String destText);
    }
}
