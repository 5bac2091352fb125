/*
 * Helpers the tests share: starting the backend, bringing the app up as the system would, finding
 * a main-screen page, storing a subscription, reading the last toast and waiting on the main
 * looper. The launch order is providers first, then the launcher activity, then the screen it
 * opens. launch and launchMain depend on createProviders running once per application. They also
 * depend on idleUntil, which lets background threads hand their results back to the main thread
 * before a test checks them.
 */
package com.free.voice.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.free.base.guide.GuideActivity;
import com.free.voice.translator.iap.PurchaseHelper;
import com.free.voice.translator.ui.activity.MainActivity;
import com.free.voice.translator.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * What the tests share: the backend stand-in, the app's launch and waiting on the main looper for
 * work that background threads hand back to it.
 */
public final class AppTestSupport {
    /**
     * The application whose providers were last created. It is compared by identity, so the new
     * application of the next test gets its providers again.
     */
    private static Application providersCreatedFor;

    public static BackendStandIn backend() {
        // Checked exceptions from BackendStandIn.start are rethrown unchecked, so callers need no
        // throws clause.
        try {
            return BackendStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app as Android does for a returning user: the manifest's LAUNCHER activity, then
     * the activity it opens (MainActivity), set up and returned.
     */
    public static MainActivity launchMain() {
        // Recording the first open as done makes the launcher skip privacy and the guide and open
        // MainActivity. Without it, launch would time out waiting for MainActivity.
        GuideActivity.setFirstOpen(false);
        // Robolectric only records a started activity and never creates it, so the recorded intent
        // is used to build MainActivity here.
        return Robolectric.buildActivity(MainActivity.class, launch(MainActivity.class)).setup().get();
    }

    /** The main screen's page of that type, as its pager attached it. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // When several fragments match, the last one in the manager's list is returned; when none
        // matches, the result is null.
        T page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                page = type.cast(fragment);
            }
        }
        return page;
    }

    /**
     * Starts the LAUNCHER activity, after the manifest's providers, and returns the intent of the
     * screen it opens.
     */
    public static Intent launch(Class<? extends Activity> opened) {
        Application app = RuntimeEnvironment.getApplication();
        // Providers must exist before the launcher activity, as the system would have created them
        // at process start.
        createProviders();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        // Each poll takes the next recorded start. Starts of other activities are consumed and
        // dropped until one names the expected class; after 20 seconds of real time the wait
        // fails.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && opened.getName().equals(next[0].getComponent().getClassName()), 20000);
        return next[0];
    }

    /**
     * The host's part: Android creates each provider of the manifest (WorkManager's initializer
     * among them) once per process, before any activity; Robolectric does not.
     */
    public static void createProviders() {
        Application app = RuntimeEnvironment.getApplication();
        // A second call within the same test returns here instead of creating and initializing
        // every provider again.
        if (providersCreatedFor == app) {
            return;
        }
        providersCreatedFor = app;
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                // Each provider is loaded by the class name in its manifest entry and created with
                // that entry's ProviderInfo.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a subscription through the app's own save path, as only a test may. */
    public static void subscribe(String productId, int purchaseState) throws Exception {
        // The JSON is wrapped in the billing library's PurchaseInfo and TransactionDetails, with a
        // fixed purchase time and a fixed signature string.
        PurchaseHelper.saveSubscription(productId, new TransactionDetails(
                new PurchaseInfo(purchase(productId, purchaseState, 1700000000000L), "signature")));
    }

    /** The purchase JSON the store gives for a subscription in that state, bought at purchaseTime. */
    public static String purchase(String productId, int purchaseState, long purchaseTime) throws Exception {
        // The order id and token are built from the product id: for example, productId subs_1
        // gives order-subs_1 and token-subs_1. autoRenewing is always true.
        return new JSONObject().put("orderId", "order-" + productId).put("packageName", "com.free.voice.translator")
                .put("productId", productId).put("purchaseTime", purchaseTime).put("purchaseState", purchaseState)
                .put("purchaseToken", "token-" + productId).put("autoRenewing", true).toString();
    }

    /** The text of the last toast, also for the toasts utilcode shows with a view of its own. */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast without a view of its own has its text recorded by the shadow. A toast with its
        // own view is read from that view's android.R.id.message TextView, and gives null when the
        // view has no such TextView.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper until the condition holds; fails after the timeout (real time). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is measured in wall-clock time, while each round also advances the looper's
        // own clock by 20 ms.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Advances the looper's clock with real time, so delayed posts come due too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a result that arrives in the last
            // round still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause gives background threads time to post their results to the looper
                // before the next round idles it.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
