/*
 * A selectable month-plan row that inflates item_iap_month_sku and keeps its four text views. The
 * active flag is copied onto each text view's selected state, which state-dependent styling in the
 * layout can react to; IapActivity keeps exactly one of this row and the year row active.
 * setSkuDetail shows the store price text both as the price and inside the free-trial label.
 */
package com.free.voice.translator.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.SkuDetails;
import com.free.voice.translator.R;

public class IapSkuItemMonth extends LinearLayout {
    // 是否是处于激活状态
    private boolean active;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView trialView;

    public IapSkuItemMonth(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemMonth(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemMonth(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_iap_month_sku, this);

        titleView = findViewById(R.id.text_view_1);
        subtitleView = findViewById(R.id.text_view_2);
        priceView = findViewById(R.id.text_view_4);
        trialView = findViewById(R.id.text_view_5);
    }

    /**
     * IapActivity reads this to decide whether a tap buys the plan or only selects it.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Only the four text views get the selected state; the row itself is left unchanged.
     */
    public void setItemActive(boolean active) {
        this.active = active;
        titleView.setSelected(active);
        subtitleView.setSelected(active);
        priceView.setSelected(active);
        trialView.setSelected(active);
    }

    /**
     * Both labels use the store-formatted priceText as given, so the currency symbol and
     * separators are whatever the store supplied.
     */
    public void setSkuDetail(SkuDetails skuDetails, double monthPrice) {
        priceView.setText(skuDetails.priceText);
        trialView.setText(getContext().getString(R.string.free_trial_label, skuDetails.priceText));
    }
}
