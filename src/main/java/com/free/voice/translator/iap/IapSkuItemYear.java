/*
 * A selectable year-plan row that shows the yearly price, the discount against twelve monthly
 * payments and an equivalent per-month price. setItemActive copies the active flag onto each
 * child's selected state, including the highlight layout. setSkuDetail needs the monthly price
 * from the month SKU, which is why IapActivity calls it only once both details are known.
 */
package com.free.voice.translator.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.SkuDetails;
import com.free.voice.translator.R;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class IapSkuItemYear extends LinearLayout {
    // 是否是处于激活状态
    private boolean active;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView discountView;
    private TextView yearlyPriceView;
    private View highlightView;

    /**
     * Matches the first run of digits, dots and commas in a store price string. setSkuDetail
     * replaces that run with the computed monthly figure and keeps any currency text around it.
     */
    private String pricePattern = "[\\d.,]+";

    public IapSkuItemYear(Context context) {
        super(context);
        setupViews(context);
    }

    public IapSkuItemYear(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public IapSkuItemYear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews(context);
    }

    private void setupViews(Context context) {
        Logger.d("IapSkuYearItem setupViews");
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_iap_year_sku, this);

        titleView = findViewById(R.id.text_view_1);
        subtitleView = findViewById(R.id.text_view_2);
        priceView = findViewById(R.id.text_view_4);
        discountView = findViewById(R.id.discount_view);
        yearlyPriceView = findViewById(R.id.text_view_5);
        highlightView = findViewById(R.id.highlight_layout);
    }

    public boolean isActive() {
        return active;
    }

    public void setItemActive(boolean active) {
        this.active = active;
        titleView.setSelected(active);
        subtitleView.setSelected(active);
        priceView.setSelected(active);
        discountView.setSelected(active);
        yearlyPriceView.setSelected(active);
        highlightView.setSelected(active);
    }

    /**
     * The discount is (12 × monthPrice − yearPrice) / (12 × monthPrice), rounded to a whole
     * percent. For example, with 4.99 monthly and 29.99 yearly, 59.88 − 29.99 = 29.89, and 29.89 /
     * 59.88 ≈ 0.499, which is shown as 50.
     */
    public void setSkuDetail(SkuDetails skuDetails, double monthPrice) {
        float monthYearTotalPrice = (float) (monthPrice * 12);
        double yearPrice = skuDetails.priceValue * 1.0;
        float discountPrice = (float) (monthYearTotalPrice - yearPrice);
        float discount = discountPrice / monthYearTotalPrice;

        Logger.d("monthYearTotalPrice = " + monthYearTotalPrice + " discountPrice = " + discountPrice + " discount = " + discount);

        int discountPercent = Math.round(discount * 100);
        discountView.setText(getContext().getString(R.string.discount_label, discountPercent));
        priceView.setText(skuDetails.priceText);

        // The monthly equivalent is truncated, not rounded, to two places: 29.99 / 12 = 2.4991…
        // becomes 2.49. String.valueOf then drops trailing zeros, so a yearly 30.00 shows as 2.5.
        double yearMonthPrice = skuDetails.priceValue / 12;
        BigDecimal bigDecimal = new BigDecimal(yearMonthPrice).setScale(2, RoundingMode.DOWN);
        // Only the first numeric run is swapped, so "$29.99" becomes "$2.49" and "29,99 €" becomes
        // "2.49 €". The decimal point always comes from String.valueOf, whatever separator the
        // store used.
        String yearlyPriceText = skuDetails.priceText.replaceFirst(pricePattern, String.valueOf(bigDecimal.doubleValue()));

        yearlyPriceView.setText(getContext().getString(R.string.free_trial_label, yearlyPriceText));
    }
}
