/*
 * A clickable banner that inflates view_iap_intro, fills the free-trial text with the app name and
 * opens IapActivity when tapped. It hides itself while PurchaseHelper reports a valid
 * subscription. Visibility is computed once at construction, so callers need to call
 * refreshVisibility after the subscription state changes.
 */
package com.free.voice.translator.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.free.voice.translator.R;

public class IapIntroView extends FrameLayout {

    /**
     * All three constructors run the same setup, so the view behaves the same whether it is
     * created in code or inflated from XML.
     */
    public IapIntroView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public IapIntroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapIntroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(final @NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_iap_intro, this);

        TextView usageView = findViewById(R.id.get_free_trial_usage);
        usageView.setText(context.getString(R.string.get_free_trial_usage, AppUtils.getAppName()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IapActivity.start(getContext());
            }
        });

        refreshVisibility();
    }

    /**
     * Uses GONE, not INVISIBLE, so a subscriber's banner takes no space in the layout.
     */
    public void refreshVisibility() {
        boolean show = !PurchaseHelper.isSubscriptionValid();
        setVisibility(show ? VISIBLE : GONE);
    }
}
