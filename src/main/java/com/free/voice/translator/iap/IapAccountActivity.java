/*
 * Shows whether the user has a saved subscription, shows its expiry date, and restores purchases
 * from Google Play billing. initViews sets the status text from the saved subscription, then
 * creates and initializes a BillingProcessor. Once the processor reports it is ready,
 * onBillingInitialized calls restorePurchase, which the restore button also calls. restorePurchase
 * reloads owned purchases, takes the first subscribed transaction, shows its expiry date and saves
 * it, or clears the saved subscription and switches to IapActivity when there is none. The
 * processor is released in onDestroy.
 */
package com.free.voice.translator.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.voice.translator.R;
import com.free.base.BaseActivity;

import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IapAccountActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    /**
     * Month-day-four-digit-year pattern, built with the default locale and used only to format the
     * expiry label.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy");
    private TextView statusView;
    private TextView expiryView;
    private BillingProcessor billingProcessor;
    /**
     * Recorded right after initialize() so onBillingInitialized can log how many milliseconds
     * initialization took.
     */
    private long initStartMillis;
    private ProgressBar progressBar;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed progress-bar update runs on that thread.
     */
    private Handler handler = new Handler();

    public IapAccountActivity() {
        super(R.layout.activity_iap_account);
    }

    /**
     * Expiry is the purchase time plus one billing period chosen by product id, shown only for
     * successful purchases. Unknown ids leave the label unchanged, and a null purchaseInfo or
     * purchaseData throws into the catch, so nothing is shown.
     */
    private void updateExpiryDate(TransactionDetails transactionDetails) {
        try {
            if (transactionDetails.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {
                // Set time for calendar
                Date transactionDate = transactionDetails.purchaseInfo.purchaseData.purchaseTime;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(transactionDate);

                // Add to calendar
                String subscriptionProductId = transactionDetails.purchaseInfo.purchaseData.productId;
                // Calendar.add clamps the day of month, so a purchase on the 31st followed by a
                // 30-day month expires on the 30th.
                if (TextUtils.equals(subscriptionProductId, "subs.month01")) {
                    calendar.add(Calendar.MONTH, 1);
                    expiryView.setText(TimeUtils.millis2String(calendar.getTimeInMillis(), DATE_FORMAT));
                } else if (TextUtils.equals(subscriptionProductId, "subs.month12")) {
                    calendar.add(Calendar.YEAR, 1);
                    expiryView.setText(TimeUtils.millis2String(calendar.getTimeInMillis(), DATE_FORMAT));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Non-Activity contexts, such as the application context, can only start an activity in a new
     * task, so the flag is added for them.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IapAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The spinner is shown first and is hidden later by the delayed runnable, whatever the
     * outcome.
     */
    private void restorePurchase() {
        progressBar.setVisibility(View.VISIBLE);
        Logger.d("restorePurchase");
        try {
            // If billing was unavailable, billingProcessor is still null here. The call then
            // throws, and the catch shows the same restore-failed toast as this check does.
            if (billingProcessor.isInitialized() && billingProcessor.isSubscriptionUpdateSupported()) {
                // Refreshes the processor's local purchase cache from Google before PurchaseHelper
                // reads the subscribed transactions from it.
                billingProcessor.loadOwnedPurchasesFromGoogle();
                List<TransactionDetails> subscribeTransactions = PurchaseHelper.getSubscribedTransactions(billingProcessor);
                if (!subscribeTransactions.isEmpty()) {
                    // Only the first subscribed transaction is used, and any others are ignored.
                    TransactionDetails transactionDetails = subscribeTransactions.get(0);

                    if (transactionDetails != null && transactionDetails.purchaseInfo != null) {
                        if (transactionDetails.purchaseInfo.purchaseData != null) {

                            // Get subscription data
                            PurchaseData purchaseData = transactionDetails.purchaseInfo.purchaseData;
                            PurchaseState purchaseState = purchaseData.purchaseState;
                            String subscriptionProductId = purchaseData.productId;

                            // Log
                            Logger.d("subscriptionProductId = " + subscriptionProductId + "\n" +
                                    "purchaseState = " + purchaseState + "\n" +
                                    "subscriptionTransactionDetails = " + JSON.toJSONString(transactionDetails));

                            // Update expire date
                            updateExpiryDate(transactionDetails);

                            // Save subscription
                            PurchaseHelper.saveSubscription(subscriptionProductId, transactionDetails);
                        }
                    }
                } else {
                    // No subscription was found, so the saved state is cleared and the user is
                    // sent to the purchase screen. This screen closes.
                    PurchaseHelper.clearSubscription();
                    IapActivity.start(this);
                    finish();
                }

            } else {
                ToastUtils.showLong(R.string.purchase_restore_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.purchase_restore_failed);
        }

        // Hides the spinner after 1500 ms, but only while the resumed flag is true. If the
        // activity is paused by then, the spinner stays visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, 1500);
    }

    @Override
    protected void initViews() {
        // Init toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Restore btn
        findViewById(R.id.restore_btn).setOnClickListener(this);

        // Progress bar
        progressBar = findViewById(R.id.progressBar);

        // Status
        statusView = findViewById(R.id.status);

        // The status is read once from the saved subscription. restorePurchase never updates it,
        // so a restored subscription shows only after the screen reopens.
        statusView.setText(PurchaseHelper.isSubscriptionValid() ?
                R.string.iap_pro_status :
                R.string.iap_free_status);

        // Expiry Label
        expiryView = findViewById(R.id.expiry_label);

        // With a transparent status bar the content would be drawn under it, so it is pushed down
        // by the bar height.
        if (getTransparentStatusBar()) {
            View contentView = findViewById(R.id.content_view);
            contentView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }

        // Returning here leaves billingProcessor null, which onDestroy checks for.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            // 不支持计费
            ToastUtils.showLong(R.string.purchase_restore_failed);
            return;
        }

        billingProcessor = BillingProcessor.newBillingProcessor(this, BillingConstants.BILLING_KEY, this);

        Logger.d("start init billingProcessor");
        billingProcessor.initialize();
        initStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Logger.d("onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingInitialized() {
        // Elapsed milliseconds since initialize() was called.
        long initTime = System.currentTimeMillis() - initStartMillis;
        Logger.d("onBillingInitialized = " + billingProcessor.isInitialized() +
                "\nisSubscriptionUpdateSupported = " + billingProcessor.isSubscriptionUpdateSupported() +
                "\ninitTime = " + initTime);

        // Restores purchases automatically as soon as billing is ready, without waiting for the
        // button.
        restorePurchase();
    }

    /**
     * Only logs. This screen makes no purchases of its own.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Logger.d("onProductPurchased productId = " + productId +
                " transactionDetails = " + details);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Logger.d("onBillingError errorCode = " + errorCode +
                " throwable = " + error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.restore_btn) {
            restorePurchase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. initViews reads it back through getTransparentStatusBar to
        // decide on the status-bar padding.
        setTransparentStatusBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null when billing was unavailable in initViews.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
