/*
 * Robolectric tests for the subscription paywall, the account screen and how pro status gates the
 * camera tab and ads. TestPlayStore.install() makes billing available and supplies prices.
 * AppTestSupport.subscribe records a local subscription with a product id and purchase state.
 * PurchaseHelper.isSubscriptionValid and AdManager.isShowAds show the resulting status. Without
 * install, billing is unavailable and the paywall closes at once.
 */
package com.free.voice.translator.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.free.ads.AdManager;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.ui.activity.CameraTranslateActivity;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SubscriptionTest extends AppTest {

    /** 2023-11-14, noon UTC: the same calendar day in the test machine's time zone. */
    private static final long PURCHASE_TIME = 1699963200000L;

    /**
     * Delegates to AppTestSupport so tests here can set the local subscription with one call.
     */
    private static void subscribe(String productId, int purchaseState) throws Exception {
        AppTestSupport.subscribe(productId, purchaseState);
    }

    private static String nextStarted(Activity activity) {
        // Returns null when nothing was started, so a test can compare the class name without an
        // extra null check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the paywall and waits for the store's prices to reach the two items. */
    private static IapActivity paywallWithPrices() {
        IapActivity paywall = Robolectric.buildActivity(IapActivity.class).setup().get();
        View year = paywall.findViewById(R.id.year_sku_item);
        // The yearly item's price text is the sign that the store's product details have arrived.
        AppTestSupport.idleUntil(() -> text(year, R.id.text_view_4).equals("$29.99"), 10000);
        return paywall;
    }

    @Test
    public void aFreeUserTappingTheCameraTabLandsOnThePaywall() {
        MainActivity main = AppTestSupport.launchMain();
        // An unselected VIP icon and a visible intro view mark a free user; child 1 of the tab
        // layout is the camera tab, which sends a free user to the paywall.
        assertFalse(main.findViewById(R.id.iv_vip).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iap_intro_view).getVisibility());
        ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(IapActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void withTheStoreThePaywallShowsPricesAndOffersTheUpsellOnExit() {
        // The store must be installed before the paywall is built, because the paywall queries
        // billing during setup.
        TestPlayStore.install();
        IapActivity paywall = paywallWithPrices();
        View month = paywall.findViewById(R.id.month_sku_item);
        View year = paywall.findViewById(R.id.year_sku_item);
        assertEquals("$4.99", text(month, R.id.text_view_4));
        assertEquals("Free trial, then $2.49", text(year, R.id.text_view_5));
        assertEquals("Save 50", text(year, R.id.discount_view));
        assertEquals("$29.99 every year", text(paywall.getWindow().getDecorView(), R.id.price_text_view));

        // Backing out first shows a CountdownDialog upsell instead of closing; dismissing it then
        // finishes the paywall.
        paywall.onBackPressed();
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof CountdownDialog);
        assertEquals("$29.99 every year", text(upsell.getWindow().getDecorView(), R.id.tv_desc));
        upsell.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(upsell.isShowing());
        AppTestSupport.idleUntil(paywall::isFinishing, 2000);
    }

    @Test
    public void buyingTheTrialFromTheStoreMakesTheUserProAndShowsTheConfirmDialog() throws Exception {
        TestPlayStore.install();
        IapActivity paywall = paywallWithPrices();
        paywall.findViewById(R.id.start_free_trial_button).performClick();
        // The trial button starts the purchase through an intent sender; the test replies by
        // sending that request code back with a success response code, a signature and the
        // purchase data.
        ShadowActivity.IntentSenderRequest buy = shadowOf(paywall).getLastIntentSenderRequest();

        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "signature")
                .putExtra("INAPP_PURCHASE_DATA", AppTestSupport.purchase("subs.month12", 0, PURCHASE_TIME));
        shadowOf(paywall).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, bought);
        // Pro status and the end of ads take effect as soon as the purchase result is handled,
        // before the confirm dialog is closed.
        assertTrue(PurchaseHelper.isSubscriptionValid());
        assertFalse(AdManager.isShowAds());

        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof ConfirmDialog);
        success.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.idleUntil(paywall::isFinishing, 2000);
    }

    @Test
    public void withoutBillingThePaywallShowsTheFailureAndTheUserStaysFree() {
        IapActivity paywall = Robolectric.buildActivity(IapActivity.class).setup().get();
        // Without an installed store, setup reports that billing is unavailable, finishes the
        // paywall and leaves the user on the free tier with ads.
        assertEquals("In-app billing is not available on this device", AppTestSupport.latestToastText());
        assertTrue(paywall.isFinishing());
        assertFalse(PurchaseHelper.isSubscriptionValid());
        assertTrue(AdManager.isShowAds());
    }

    @Test
    public void theAccountScreenSaysFreeThenProWithItsExpiryAfterASubscription() throws Exception {
        IapAccountActivity account = Robolectric.buildActivity(IapAccountActivity.class).setup().get();
        // The account screen reads "Free" before any subscription is recorded.
        assertEquals("Free", ((TextView) account.findViewById(R.id.status)).getText().toString());

        // The store owns the yearly purchase and the local record matches it, so the account
        // screen shows "Pro" and later fills in the expiry date derived from PURCHASE_TIME.
        TestPlayStore.install().own("subs.month12", PURCHASE_TIME);
        subscribe("subs.month12", 0);
        IapAccountActivity pro = Robolectric.buildActivity(IapAccountActivity.class).setup().get();
        assertEquals("Pro", ((TextView) pro.findViewById(R.id.status)).getText().toString());
        TextView expiry = pro.findViewById(R.id.expiry_label);
        AppTestSupport.idleUntil(() -> expiry.getText().toString().equals("11-14-2024"), 10000);
        assertTrue(PurchaseHelper.isSubscriptionValid());
    }

    @Test
    public void restoringFromAStoreWithoutTheSubscriptionClearsItAndOpensThePaywall() throws Exception {
        TestPlayStore.install();
        // The store owns nothing while a monthly subscription is recorded locally, so the account
        // screen's restore clears the record, finishes and opens the paywall.
        subscribe("subs.month01", 0);
        IapAccountActivity account = Robolectric.buildActivity(IapAccountActivity.class).setup().get();
        AppTestSupport.idleUntil(account::isFinishing, 10000);
        assertFalse(PurchaseHelper.isSubscriptionValid());
        assertEquals(IapActivity.class.getName(), nextStarted(account));
    }

    @Test
    public void aSubscriberPassesTheCameraGateAndSeesNoAds() throws Exception {
        subscribe("subs.month01", 0);
        // The camera permission is granted so a subscriber's tap on the camera tab opens
        // CameraTranslateActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppTestSupport.launchMain();
        assertTrue(main.findViewById(R.id.iv_vip).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.iap_intro_view).getVisibility());
        ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(CameraTranslateActivity.class.getName(), nextStarted(main));
        assertFalse(AdManager.isShowAds());
        // A subscriber is also refused the cached open ad.
        assertFalse(AdManager.getInstance().showCachedAd("trans_open"));
    }

    @Test
    public void onlyTheTwoSubscriptionsInTheirPurchasedStateCount() throws Exception {
        // Each subscribe call replaces the previous record: the monthly and yearly products count
        // only in purchase state 0, the weekly one never counts, and clearSubscription restores
        // free status and ads.
        subscribe("subs.month01", 0);
        assertTrue(PurchaseHelper.isSubscriptionValid());
        subscribe("subs.week01", 0);
        assertFalse(PurchaseHelper.isSubscriptionValid());
        subscribe("subs.month12", 1);
        assertFalse(PurchaseHelper.isSubscriptionValid());
        subscribe("subs.month12", 0);
        assertTrue(PurchaseHelper.isSubscriptionValid());
        PurchaseHelper.clearSubscription();
        assertFalse(PurchaseHelper.isSubscriptionValid());
        assertTrue(AdManager.isShowAds());
    }
}
