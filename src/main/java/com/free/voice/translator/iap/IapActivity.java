/*
 * Runs a subscription paywall: a three-page intro pager, a month and a year plan of which exactly
 * one is active, and purchases through BillingProcessor. initViews creates the processor when the
 * service is available; its onBillingInitialized callback loads existing subscriptions into
 * transactionList and starts a background SKU query whose results are bound on the UI thread to
 * the plan views, price line and prefilled purchase events. A purchase either subscribes or, when
 * a subscription exists, switches it with updateSubscription. Leaving without a valid subscription
 * passes through a countdown dialog, and a completed purchase shows a success dialog; both can end
 * in finishPage.
 */
package com.free.voice.translator.iap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.free.base.BaseActivity;
import com.free.base.e.BaseDialog.DialogListener;
import me.relex.circleindicator.CircleIndicator;
import com.free.base.util.ComponentHelper;
import com.free.voice.translator.R;
import com.free.voice.translator.analytics.FacebookLogger;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.MainActivity;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class IapActivity extends BaseActivity implements BillingProcessor.IBillingHandler, View.OnClickListener {
    /**
     * Stays null when initViews finds the billing service unavailable. startFreeTrial,
     * purchaseMonth and purchaseYear each check for null and isInitialized before using it.
     */
    private BillingProcessor billingProcessor;
    private IapSkuItemMonth monthItem;
    private IapSkuItemYear yearItem;
    private View closeView;
    private CircleIndicator pageIndicator;
    private ViewPager viewPager;
    /**
     * The intent action, read in initViews. When it equals the action built from ".IabAction",
     * four things follow: the first-guide preference is set, existing subscribers are sent on at
     * billing init, and MainActivity is reopened when the page finishes.
     */
    private String action;
    private TextView priceTextView;

    /**
     * Written by the background thread in querySkuDetails and read by bindSkuDetails on the UI
     * thread. Each non-null query result replaces the whole contents.
     */
    List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Set by product id in bindSkuDetails and null until details arrive. buildPriceText and
     * bindSkuDetails check it before use.
     */
    private SkuDetails yearSkuDetails;
    private SkuDetails monthSkuDetails;
    /**
     * Filled with item, currency, price and trial attributes in bindSkuDetails, then sent from
     * onProductPurchased when this plan is bought.
     */
    private PurchaseEvent monthPurchaseEvent = new PurchaseEvent();
    private PurchaseEvent yearPurchaseEvent = new PurchaseEvent();
    /**
     * Existing subscriptions gathered in onBillingInitialized. When it is empty, a purchase uses
     * subscribe; otherwise its first entry's product is the one replaced by updateSubscription.
     */
    List<TransactionDetails> transactionList = new ArrayList<>();

    private ConfirmDialog successDialog;
    private CountdownDialog purchaseDialog;

    private static Handler handler = new Handler();

    public IapActivity() {
        super(R.layout.activity_iap);
    }

    /**
     * Formats purchase_price_text with a period label and the store price text. When the month
     * plan is asked for but its details are missing, it falls through to the year plan. With
     * neither plan loaded it returns an empty string, which updatePriceText treats as nothing to
     * show.
     */
    private String buildPriceText(boolean isMonthItem) {
        if (isMonthItem && monthSkuDetails != null) {
            return getString(R.string.purchase_price_text, getString(R.string.every_week), monthSkuDetails.priceText);
        } else if (yearSkuDetails != null) {
            return getString(R.string.purchase_price_text, getString(R.string.every_year), yearSkuDetails.priceText);
        } else {
            return "";
        }
    }

    /**
     * Runs the listing lookup on a new thread, then posts the binding back to the UI thread. A
     * null result leaves the previous list and views as they were. An exception while binding is
     * logged and finishes the page.
     */
    private void querySkuDetails() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                ArrayList<String> subscriptionSkuList = new ArrayList<String>();
                subscriptionSkuList.add("subs.month01");
                subscriptionSkuList.add("subs.month12");

                List<SkuDetails> newSkuDetailList = billingProcessor.getSubscriptionListingDetails(subscriptionSkuList);
                if (newSkuDetailList != null) {
                    skuDetailsList.clear();
                    skuDetailsList.addAll(newSkuDetailList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Binding only happens if the page is still resumed when the
                                // lookup returns; otherwise the details stay in skuDetailsList and
                                // are not bound.
                                if (resumed) {
                                    bindSkuDetails();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                finishPage();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Logs the exit and reopens MainActivity only when the page came in through the ".IabAction"
     * action, so the first-run guide hands over to the main screen rather than simply closing.
     */
    private void finishPage() {
        Analytics.logEvent("v2_billing_iap_page_finish");

        String mainActionName = ComponentHelper.buildAction(".IabAction");
        if (TextUtils.equals(action, mainActionName)) {
            MainActivity.start(this);
        }
        finish();
    }

    /**
     * Replaces any countdown dialog that is showing with a new one carrying the active plan's
     * price. Confirm starts the trial for the active plan. Cancel waits 400 ms and then finishes
     * the page only if the activity is still resumed.
     */
    private void showExitDialog() {
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        purchaseDialog = new CountdownDialog(this);
        purchaseDialog.showMessage(buildPriceText(monthItem.isActive()));
        purchaseDialog.show();
        purchaseDialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                Analytics.logEvent("v2_billing_click_start_free_trail_from_dialog");
                startFreeTrial();
            }

            @Override
            public void onCancel() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resumed) {
                            Analytics.logEvent("v2_billing_exist_without_subs");
                            finishPage();
                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Shown after a purchase. Confirm finishes the page after 400 ms if it is still resumed;
     * cancel does nothing, so the user stays on the page.
     */
    private void showSuccessDialog() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = ConfirmDialog.showConfirmDialog(this);
        successDialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resumed) {
                            Analytics.logEvent("v2_billing_exist_subs_success");
                            finishPage();
                        }
                    }
                }, 400);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Launches the page with no intent action set, unlike the guide entry that uses the
     * ".IabAction" action.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, IapActivity.class);
        context.startActivity(starter);
    }

    /**
     * Buys whichever plan is active: the year plan when it is selected, otherwise the month plan.
     * initViews makes the year plan active first.
     */
    private void startFreeTrial() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) {
            ToastUtils.showLong(R.string.in_app_billing_failed);
            Analytics.logEvent("v2_billing_processor_not_init");
            return;
        }

        if (yearItem.isActive()) {
            purchaseYear();
        } else {
            purchaseMonth();
        }
    }

    /**
     * With no known subscriptions it starts a fresh subscription. If subs.month01 is already among
     * them, it shows a toast and stops. Otherwise it replaces the product of the first existing
     * transaction. For example, with transactionList holding only subs.month12, the call becomes
     * updateSubscription(this, "subs.month12", "subs.month01"). Processor exceptions are only
     * printed and sent to Crashlytics.
     */
    private void purchaseMonth() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) {
            ToastUtils.showLong(R.string.in_app_billing_failed);
            Analytics.logEvent("v2_billing_processor_not_init");
            return;
        }

        try {
            if (transactionList == null || transactionList.isEmpty()) {
                billingProcessor.subscribe(this, "subs.month01");
            } else {
                boolean isPurchased = PurchaseHelper.isPurchased(transactionList, "subs.month01");
                if (isPurchased) {
                    ToastUtils.showShort(R.string.already_purchased);
                    return;
                }

                String oldPurchase = transactionList.get(0).purchaseInfo.purchaseData.productId;
                billingProcessor.updateSubscription(this, oldPurchase, "subs.month01");
            }
            Analytics.logEvent("v2_billing_subs_update_month_subs");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same flow as purchaseMonth, but targeting subs.month12. That covers the already-purchased
     * toast and switching from the first existing subscription's product.
     */
    private void purchaseYear() {
        if (billingProcessor == null || !billingProcessor.isInitialized()) {
            ToastUtils.showLong(R.string.in_app_billing_failed);
            Analytics.logEvent("v2_billing_processor_not_init");
            return;
        }


        try {
            if (transactionList == null || transactionList.isEmpty()) {
                billingProcessor.subscribe(this, "subs.month12");
            } else {
                boolean isPurchased = PurchaseHelper.isPurchased(transactionList, "subs.month12");
                if (isPurchased) {
                    ToastUtils.showShort(R.string.already_purchased);
                    return;
                }

                String oldPurchase = transactionList.get(0).purchaseInfo.purchaseData.productId;
                billingProcessor.updateSubscription(this, oldPurchase, "subs.month12");
            }
            Analytics.logEvent("v2_billing_subs_update_month_subs");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * On empty text the view keeps its current text and visibility. This method only ever makes
     * the price line visible; it never hides it.
     */
    private void updatePriceText(boolean isMonthItem) {
        String text = buildPriceText(isMonthItem);
        if (!TextUtils.isEmpty(text)) {
            priceTextView.setText(text);
            priceTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the month and year details out of skuDetailsList by product id, fills the matching
     * purchase events and plan views, then refreshes the price line for the active plan. Ids
     * matching neither plan are ignored, and a plan absent from the list keeps whatever details it
     * had before.
     */
    private void bindSkuDetails() {
        Logger.d("skuDetailList = " + JSON.toJSONString(skuDetailsList));

        for (SkuDetails skuDetails : skuDetailsList) {
            if (TextUtils.equals(skuDetails.productId, "subs.month01")) {
                monthSkuDetails = skuDetails;
            } else if (TextUtils.equals(skuDetails.productId, "subs.month12")) {
                yearSkuDetails = skuDetails;
            }
        }

        if (monthSkuDetails != null) {
            monthPurchaseEvent.putItemId(monthSkuDetails.productId);
            monthPurchaseEvent.putItemName(monthSkuDetails.productId);
            // Currency.getInstance throws for a code it does not know. The event is then left
            // without a currency, and the code is recorded inside the analytics event name.
            try {
                monthPurchaseEvent.putCurrency(Currency.getInstance(monthSkuDetails.currency));
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.logEvent("monthSkuDetails_Unsupported_ISO_4217_currency_code_" + monthSkuDetails.currency);
                Crashlytics.logException(e);
            }
            // BigDecimal.valueOf uses the double's shortest decimal string, so a priceValue of
            // 4.99 stays exactly 4.99 in the event.
            monthPurchaseEvent.putItemPrice(BigDecimal.valueOf(monthSkuDetails.priceValue));
            monthPurchaseEvent.putCustomAttribute("subscriptionFreeTrialPeriod", monthSkuDetails.subscriptionFreeTrialPeriod);
            monthPurchaseEvent.putCustomAttribute("subscriptionPeriod", monthSkuDetails.subscriptionPeriod);
            monthPurchaseEvent.putCustomAttribute("haveTrialPeriod", String.valueOf(monthSkuDetails.haveTrialPeriod));


            monthItem.setSkuDetail(monthSkuDetails, monthSkuDetails.priceValue);
        }
        // The year plan is bound only when month details also exist, because IapSkuItemYear
        // computes its discount from the monthly price.
        if (yearSkuDetails != null && monthSkuDetails != null) {
            yearPurchaseEvent.putItemId(yearSkuDetails.productId);
            yearPurchaseEvent.putItemName(yearSkuDetails.productId);
            try {
                yearPurchaseEvent.putCurrency(Currency.getInstance(yearSkuDetails.currency));
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.logEvent("yearSkuDetails_Unsupported_ISO_4217_currency_code_" + yearSkuDetails.currency);
                Crashlytics.logException(e);
            }
            yearPurchaseEvent.putItemPrice(BigDecimal.valueOf(yearSkuDetails.priceValue));
            yearPurchaseEvent.putCustomAttribute("subscriptionFreeTrialPeriod", yearSkuDetails.subscriptionFreeTrialPeriod);
            yearPurchaseEvent.putCustomAttribute("subscriptionPeriod", yearSkuDetails.subscriptionPeriod);
            yearPurchaseEvent.putCustomAttribute("haveTrialPeriod", String.valueOf(yearSkuDetails.haveTrialPeriod));

            // For example, a month price of 4.99 and a year price of 29.99 make the year row show
            // about 50 percent off.
            yearItem.setSkuDetail(yearSkuDetails, monthSkuDetails.priceValue);
        }

        // On the first bind the active plan is the year plan, as initViews sets it, so the year
        // price line is shown.
        updatePriceText(monthItem.isActive());
    }

    /**
     * Wires the pager, indicator, plan rows and buttons, makes the year plan active, and marks the
     * first guide as seen on the ".IabAction" path. If the billing service is unavailable, the
     * page finishes at once. Otherwise it creates the BillingProcessor with this activity as its
     * handler, which later leads to onBillingInitialized.
     */
    @Override
    protected void initViews() {
        action = getIntent().getAction();

        viewPager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.indicator);
        priceTextView = findViewById(R.id.price_text_view);

        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter();
        viewPager.setAdapter(introPagerAdapter);

        pageIndicator.setViewPager(viewPager);

        findViewById(R.id.start_free_trial_button).setOnClickListener(this);

        monthItem = findViewById(R.id.month_sku_item);
        yearItem = findViewById(R.id.year_sku_item);

        monthItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);

        // Exactly one plan starts active. The month and year click handlers keep it that way by
        // setting both flags together.
        monthItem.setItemActive(false);
        yearItem.setItemActive(true);

        closeView = findViewById(R.id.no_thanks_button);
        closeView.setOnClickListener(this);

        String mainActionName = ComponentHelper.buildAction(".IabAction");
        if (TextUtils.equals(action, mainActionName)) {
            AppPrefs.setHasFirstGuideIap(true);
        }

        TextView privacyPolicyView = findViewById(R.id.privacy_policy);
        privacyPolicyView.setOnClickListener(this);

        Analytics.logEvent("v2_billing_iap_page_enter");

        // 初始化 Google Play Billing Library.
        boolean isAvailable = BillingProcessor.isIabServiceAvailable(this);
        if (!isAvailable) {
            ToastUtils.showLong(R.string.in_app_billing_failed);
            Analytics.logEvent("v2_billing_service_unavailable");
            finishPage();
        } else {
            Analytics.logEvent("v2_billing_service_available");
            billingProcessor = new BillingProcessor(this, BillingConstants.BILLING_KEY, this);

            if (getTransparentStatusBar()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
                int margin16 = ConvertUtils.dp2px(16);
                // The top margin is the status bar height plus 16 dp, and the other sides get 16
                // dp. This keeps the close button below the transparent status bar.
                layoutParams.setMargins(margin16, BarUtils.getStatusBarHeight() + margin16, margin16, margin16);
                closeView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Logger.d("onPurchaseHistoryRestored");
        Analytics.logEvent("v2_billing_subs_purchase_history_restored");
    }

    /**
     * Starts the SKU query and copies the subscribed transactions into transactionList. On the
     * ".IabAction" guide path, a user who already has a subscription is sent straight on through
     * finishPage. On failure it only shows a toast and logs, and the page stays open.
     */
    @Override
    public void onBillingInitialized() {
        try {
            boolean available = billingProcessor.isInitialized();
            if (available) {
                Analytics.logEvent("v2_billing_init_success");
                querySkuDetails();

                List<TransactionDetails> transactionDetailsList = PurchaseHelper.getSubscribedTransactions(billingProcessor);
                if (transactionDetailsList != null && !transactionDetailsList.isEmpty()) {
                    // A null or empty result leaves transactionList empty, so later purchases go
                    // through subscribe rather than updateSubscription.
                    transactionList.addAll(transactionDetailsList);
                }

                String mainActionName = ComponentHelper.buildAction(".IabAction");
                if (TextUtils.equals(action, mainActionName)) {
                    if (!transactionList.isEmpty()) {
                        finishPage();
                    }
                }

            } else {
                ToastUtils.showLong(R.string.in_app_billing_failed);
                Analytics.logEvent("v2_billing_init_error");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.in_app_billing_failed);
            Analytics.logEvent("v2_billing_init_error");
        }
    }


    /**
     * Records the purchase, saves it through PurchaseHelper, and sends the prefilled purchase
     * event and a FacebookLogger trial event for the bought plan. It then shows the success dialog
     * when details were supplied. A product id matching neither plan skips both plan-specific
     * events.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Logger.d("onProductPurchased productId = " + productId + " details = " + JSON.toJSONString(details));

        CustomEvent customEvent = new CustomEvent("v2_billing_subs_success");
        customEvent.putCustomAttribute("productId", productId);
        Analytics.logCustomEvent(customEvent);

        PurchaseHelper.saveSubscription(productId, details);

        if (TextUtils.equals(productId, "subs.month01")) {
            Analytics.logPurchaseEvent(monthPurchaseEvent);
        } else if (TextUtils.equals(productId, "subs.month12")) {
            Analytics.logPurchaseEvent(yearPurchaseEvent);
        }

        try {
            // The order id is passed to FacebookLogger as its user id. If details or the bought
            // plan's SKU details are null, the lookups here throw; the exception is caught and
            // logged, and the FacebookLogger call is skipped.
            String userId = details.purchaseInfo.purchaseData.orderId;
            String currency = "";
            double skuPrice = 0.0;
            if (TextUtils.equals(productId, "subs.month01")) {
                currency = monthSkuDetails.currency;
                skuPrice = monthSkuDetails.priceValue;
                FacebookLogger.logStartTrial(userId, currency, skuPrice);
            } else if (TextUtils.equals(productId, "subs.month12")) {
                currency = yearSkuDetails.currency;
                skuPrice = yearSkuDetails.priceValue;
                FacebookLogger.logStartTrial(userId, currency, skuPrice);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Null details never open the success dialog, so the user stays on the paywall.
        if (details != null) {
            showSuccessDialog();
        }
    }

    /**
     * Every error is logged with its code in the event name. Only code 1, the Play Billing
     * user-cancelled response, shows the cancelled toast.
     */
    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        Logger.d("onBillingError = " + errorCode + " throwable = " + throwable);
        Analytics.logEvent("v2_billing_error_" + errorCode);

        if (errorCode == 1) {
            ToastUtils.showShort(R.string.buy_canceled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result goes to the processor first; only results it does not handle
        // reach the base class.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subscribers leave directly; everyone else gets the exit dialog instead of the normal back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if (PurchaseHelper.isSubscriptionValid()) {
            Analytics.logEvent("v2_billing_vip_exist");
            finishPage();
        } else {
            Analytics.logEvent("v2_billing_click_back_btn");
            showExitDialog();
        }
    }

    /**
     * Tapping the plan that is already active buys it. Tapping the inactive plan only makes it
     * active and shows its price, so buying the other plan takes two taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.no_thanks_button:
                if (PurchaseHelper.isSubscriptionValid()) {
                    Analytics.logEvent("v2_billing_vip_exist");
                    finishPage();
                } else {
                    Analytics.logEvent("v2_billing_click_no_thanks");
                    showExitDialog();
                }
                break;
            case R.id.start_free_trial_button:
                Analytics.logEvent("v2_billing_click_start_free_trail");
                startFreeTrial();
                break;
            case R.id.month_sku_item:
                if (monthItem.isActive()) {
                    Analytics.logEvent("v2_billing_click_month_subs");
                    purchaseMonth();
                } else {
                    // The other row takes this row's current flag (false) before this row flips to
                    // true, so both rows change together.
                    yearItem.setItemActive(monthItem.isActive());
                    monthItem.setItemActive(!monthItem.isActive());
                    updatePriceText(true);
                }
                break;
            case R.id.year_sku_item:
                if (yearItem.isActive()) {
                    Analytics.logEvent("v2_billing_click_year_subs");
                    purchaseYear();
                } else {
                    monthItem.setItemActive(yearItem.isActive());
                    yearItem.setItemActive(!yearItem.isActive());
                    updatePriceText(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs. initViews and the pager read it back through
        // getTransparentStatusBar to move content below the status bar.
        setTransparentStatusBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection when one was created, then dismisses any dialogs that
        // are still showing.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();

        Analytics.logEvent("v2_billing_iap_page_destroy");

        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
    }


    /**
     * A fixed three-page adapter; each position inflates its own layout. Each page view is added
     * to and removed from the container directly, so isViewFromObject just compares identity.
     */
    public class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater;
            View view;
            switch (position) {
                case 0:
                    inflater = LayoutInflater.from(container.getContext());
                    view = inflater.inflate(R.layout.page_iap, container, false);
                    break;
                case 1:
                    inflater = LayoutInflater.from(container.getContext());
                    view = inflater.inflate(R.layout.page_iap1, container, false);
                    break;
                case 2:
                    inflater = LayoutInflater.from(container.getContext());
                    view = inflater.inflate(R.layout.page_iap2, container, false);
                    break;
                default:
                    // Only reachable if getCount returns more positions than the three cases
                    // handle.
                    throw new RuntimeException("Invalid parameter position = " + position);
            }

            // Not every page layout has the usage text, so it is filled in with the app name only
            // where it is found.
            TextView usageView = view.findViewById(R.id.get_free_trial_usage);
            if (usageView != null) {
                usageView.setText(getString(R.string.get_free_trial_usage, AppUtils.getAppName()));
            }

            if (getTransparentStatusBar()) {
                view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
