/*
 * Lets Robolectric tests bind to an in-app billing service without a device store. install teaches
 * the shadow package manager to resolve the billing bind intent in the store's package, and makes
 * any bind to that component return this object. Tests then add purchases with own, and those
 * appear in every later getPurchases call for "subs". getSkuDetails and getBuyIntent answer from
 * fixed data, every answer carries response code 0, and the remaining billing calls throw. The
 * owned list belongs to the instance, so purchases are visible only through the store that install
 * returned.
 */
package com.free.voice.translator.iap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.free.voice.translator.AppTestSupport;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test stand-in for the store's in-app billing service, found and bound the way a device with the
 * store offers it to the anjlab library. It lists the two subscriptions at test prices and owns
 * nothing: the user is unpaid until a test's own call (own, or a purchase result the test hands
 * to the activity) gives a subscription.
 */
final class TestPlayStore extends IInAppBillingService.Stub {

    /**
     * Action of the bind intent that install registers; getBuyIntent also reuses it as the target
     * of the buy PendingIntent.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * Purchase JSON strings in the order own added them, duplicates kept; getPurchases copies this
     * list into each Bundle, so a later own does not change a Bundle already handed out.
     */
    private final ArrayList<String> owned = new ArrayList<>();

    /**
     * Must run before the code under test binds, because both the intent resolution and the bound
     * service are registered here; each call builds a fresh instance that owns nothing.
     */
    static TestPlayStore install() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "InAppBillingService";
        // A service entry for the package-restricted bind intent, so a query for that intent finds
        // the store's billing service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BIND).setPackage("com.android.vending"), service);
        TestPlayStore store = new TestPlayStore();
        // Any bindService to this component is answered with this object as the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    void own(String productId, long purchaseTime) throws Exception {
        // The JSON from AppTestSupport.purchase is stored as is; getPurchases later pairs it with
        // a fixed signature.
        owned.add(AppTestSupport.purchase(productId, 0, purchaseTime));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Zero is the success code, returned for every API version, package and type.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        // One JSON entry per requested id, in request order; an empty id list gives an empty
        // DETAILS_LIST.
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String productId : skus.getStringArrayList("ITEM_ID_LIST")) {
                // Only "subs.month01" gets monthly figures ("$4.99", 4990000 micros, P1M); any
                // other id, known or not, gets "$29.99", 29990000 micros and P1Y. Every entry has
                // a P3D trial.
                boolean month = productId.equals("subs.month01");
                details.add(new JSONObject().put("productId", productId).put("type", "subs")
                        .put("price", month ? "$4.99" : "$29.99").put("price_amount_micros", month ? 4990000 : 29990000)
                        .put("price_currency_code", "USD").put("subscriptionPeriod", month ? "P1M" : "P1Y")
                        .put("freeTrialPeriod", "P3D").toString());
            }
        } catch (Exception e) {
            // Catches the checked JSONException from put, and also the NullPointerException raised
            // when skus has no ITEM_ID_LIST, and rethrows either one unchecked.
            throw new IllegalStateException(e);
        }
        Bundle answer = response();
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = response();
        // An immutable PendingIntent aimed at the bind action rather than a purchase screen; a
        // purchase only happens when a test delivers a result to the activity itself.
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent(BIND), PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Only the "subs" type sees owned purchases; any other type, null included, gets an empty
        // list.
        List<String> purchases = "subs".equals(type) ? owned : Collections.<String>emptyList();
        Bundle answer = response();
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
        // One "signature" per purchase, so the data and signature lists always have the same
        // length.
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(purchases.size(), "signature")));
        return answer;
    }

    /**
     * Every Bundle answer starts from this, so callers always read RESPONSE_CODE 0.
     */
    private static Bundle response() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Throwing makes any call to this method fail the running test rather than return a
        // default.
        throw new UnsupportedOperationException();
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }
}
