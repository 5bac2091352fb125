package com.free.voice.translator.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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

public class SubscriptionTest extends AppTest {

    private static void subscribe(String productId, int purchaseState) throws Exception {
        AppTestSupport.subscribe(productId, purchaseState);
    }

    private static String nextStarted(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aFreeUserTappingTheCameraTabLandsOnThePaywall() {
        MainActivity main = AppTestSupport.launchMain();
        ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(IapActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void withoutBillingThePaywallShowsTheFailureAndTheUserStaysFree() {
        IapActivity paywall = Robolectric.buildActivity(IapActivity.class).setup().get();
        assertEquals("In-app billing is not available on this device", AppTestSupport.latestToastText());
        assertTrue(paywall.isFinishing());
        assertFalse(PurchaseHelper.isSubscriptionValid());
        assertTrue(AdManager.isShowAds());
    }

    @Test
    public void theAccountScreenSaysFreeThenProAfterASubscription() throws Exception {
        IapAccountActivity account = Robolectric.buildActivity(IapAccountActivity.class).setup().get();
        assertEquals("Free", ((TextView) account.findViewById(R.id.status)).getText().toString());
        subscribe("subs.month12", 0);
        account = Robolectric.buildActivity(IapAccountActivity.class).setup().get();
        assertEquals("Pro", ((TextView) account.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void aSubscriberPassesTheCameraGateAndSeesNoAds() throws Exception {
        subscribe("subs.month01", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppTestSupport.launchMain();
        assertTrue(main.findViewById(R.id.iv_vip).isSelected());
        ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(CameraTranslateActivity.class.getName(), nextStarted(main));
        assertFalse(AdManager.isShowAds());
        assertFalse(AdManager.getInstance().showCachedAd("trans_open"));
    }

    @Test
    public void onlyTheTwoSubscriptionsInTheirPurchasedStateCount() throws Exception {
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
