/*
 * Robolectric tests of the ad module against the backend started by AppTestSupport. They cover
 * config loading and storage, the install referrer, native and interstitial ads, subscriber
 * suppression, worker and service refreshes, the weighted picker, the launch ad and content ads.
 * Tests read shared state through SPUtils keys and the backend's recorded requests. They drive the
 * main looper with AppTestSupport.idleUntil, which takes a condition and a time limit.
 */
package com.free.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.ContentAdsBean;
import com.free.ads.content.ContentIntAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.ads.listener.AdConfigCallback;
import com.free.ads.mix.NativeIntAd;
import com.free.ads.service.AdsConfigUpdateWorker;
import com.free.ads.util.AdsConfigCache;
import com.free.base.util.ConfigCodec;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.fragment.translate.TranslateFragment3;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.BackendStandIn;

public class AdsTest extends AppTest {
    /**
     * Taken at construction, and JUnit builds a new instance per test, so each test uses the
     * application of its own environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void serverConfigBack() {
        // Clearing the property after every test keeps the config file set by one test from being
        // served in the next.
        System.clearProperty("standin.adconfig");
        AppTestSupport.backend();
    }

    /**
     * Reads the config as stored on the device: the encoded value under key_ads_config_encode,
     * decoded back to JSON text.
     */
    private static String storedConfig() {
        return ConfigCodec.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
    }

    private List<Map<String, String>> configRequests() {
        List<Map<String, String>> params = new ArrayList<>();
        for (Map<String, String> request : AppTestSupport.backend().requests()) {
            // Only requests whose m parameter is "param" count as config requests. Order is kept,
            // so the last entry is the latest request.
            if ("param".equals(request.get("m"))) {
                params.add(request);
            }
        }
        return params;
    }

    @Test
    public void theBundledConfigIsStoredFirstThenTheServersReplacesIt() {
        // -1 is SPUtils' default for a missing long, so no server config has been stored yet and
        // the interval of 3 comes from the bundled config.
        assertEquals(-1L, SPUtils.getInstance().getLong("key_ads_config_encode_cache_time"));
        assertEquals(3, AdManager.getInstance().getAdPlaceBean("trans_open").getInterval());

        // Points the backend at a file whose trans_open interval is 2. After launch, the cache
        // time, the stored text and AdManager's place all show the server value.
        System.setProperty("standin.adconfig", "src/test/resources/server-ad-config.json");
        AppTestSupport.launchMain();
        assertTrue(SPUtils.getInstance().getLong("key_ads_config_encode_cache_time") > 0);
        assertTrue(storedConfig().contains("\"interval\": 2"));
        assertEquals(2, AdManager.getInstance().getAdPlaceBean("trans_open").getInterval());
    }

    @Test
    public void theInstallReferrerIsSentWithTheNextConfigRequest() {
        // Running the looper briefly delivers the broadcast before the config request is made, so
        // the referrer is known when the request is built.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        AppTestSupport.idleUntil(() -> true, 100);
        boolean[] finished = new boolean[1];
        AdManager.getInstance().requestAdsConfig(new AdConfigCallback() {
            @Override
            public void onConfigLoaded() {
            }

            @Override
            public void onConfigLoadFailed() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> finished[0], 20000);
        List<Map<String, String>> requests = configRequests();
        // The last recorded config request is the one made here, and it must carry the referrer
        // string unchanged in its refer parameter.
        assertEquals("utm_source=test", requests.get(requests.size() - 1).get("refer"));
    }

    @Test
    public void theTranslatePageShowsItsNativeAd() {
        MainActivity main = AppTestSupport.launchMain();
        android.view.ViewGroup bottomAd = main.findViewById(R.id.fl_native_ad);
        // The ad view goes inside the container's first child, so success means that child holds
        // exactly one view before the 5000 limit.
        AppTestSupport.idleUntil(() -> ((android.view.ViewGroup) bottomAd.getChildAt(0)).getChildCount() == 1, 5000);
    }

    @Test
    public void theInterstitialShowsOnEveryThirdTranslation() {
        MainActivity main = AppTestSupport.launchMain();
        TranslateFragment3 page = AppTestSupport.page(main, TranslateFragment3.class);
        // Waiting for a loaded trans_open ad first makes the count depend on the translation
        // rounds rather than on load timing.
        AppTestSupport.idleUntil(() -> AdManager.getInstance().isAdReady("trans_open"), 5000);
        int shown = 0;
        for (int i = 1; i <= 4; i++) {
            page.getView().findViewById(R.id.to_text_view).performClick();
            AppTestSupport.idleUntil(() -> true, 100);
            ((EditText) page.getView().findViewById(R.id.edit_text_input)).setText("thank you " + i);
            page.getView().findViewById(R.id.ic_done).performClick();
            Intent next;
            // Drains every activity started in this round; each interstitial is built, closed with
            // its close button, and must be finishing.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (NativeIntAd.class.getName().equals(next.getComponent().getClassName())) {
                    shown++;
                    NativeIntAd ad = Robolectric.buildActivity(NativeIntAd.class, next).setup().get();
                    ad.findViewById(R.id.ad_native_close).performClick();
                    assertTrue(ad.isFinishing());
                }
            }
            // Expected counts after rounds 1 to 4 are 0, 0, 1, 1: the third translation shows the
            // interstitial and the fourth shows none.
            assertEquals(i >= 3 ? 1 : 0, shown);
        }
    }

    @Test
    public void aSubscriberGetsNoAd() throws Exception {
        // The subscription is recorded before launch, so afterwards no cached interstitial is
        // available or shown and the native container stays empty.
        AppTestSupport.subscribe("subs.month01", 0);
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.idleUntil(() -> true, 500);
        assertFalse(AdManager.getInstance().isCachedAdAvailable("trans_open"));
        assertFalse(AdManager.getInstance().showCachedAd("trans_open"));
        android.view.ViewGroup bottomAd = main.findViewById(R.id.fl_native_ad);
        assertEquals(0, ((android.view.ViewGroup) bottomAd.getChildAt(0)).getChildCount());
    }

    @Test
    public void theWorkerRefreshesAConfigOlderThanTwelveHours() throws Exception {
        // The work waits for a validated network, as the device reports one.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        AppTestSupport.createProviders();
        // An empty config stamped 13 hours ago is past the twelve-hour limit, so the cache starts
        // invalid; after the update the stored config must contain trans_open from the server.
        SPUtils.getInstance().put("key_ads_config_encode", ConfigCodec.encode("{\"ads\":[]}"));
        SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis() - 13L * TimeConstants.HOUR);
        assertFalse(AdsConfigCache.isConfigCacheValid());

        AdManager.getInstance().startConfigUpdate();
        AppTestSupport.idleUntil(() -> AdsConfigCache.isConfigCacheValid(), 20000);
        assertTrue(storedConfig().contains("trans_open"));
        // The cache can turn valid before the work reports SUCCEEDED, so the work state is waited
        // for separately.
        AppTestSupport.idleUntil(() -> workState() == WorkInfo.State.SUCCEEDED, 10000);
    }

    /**
     * Turns the exceptions of Future.get into AssertionError so this can run inside an idleUntil
     * lambda; an empty work list also ends there through get(0).
     */
    private WorkInfo.State workState() {
        try {
            // The unique work is looked up by the worker's class name, and its first WorkInfo is
            // read.
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(AdsConfigUpdateWorker.class.getName()).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFailedConfigRequestReachesItsFailureCallback() {
        // With the backend stopped the request fails; the callbacks must arrive as failed then
        // finish, and loaded must never be called.
        BackendStandIn.stop();
        List<String> calls = new ArrayList<>();
        AdManager.getInstance().requestAdsConfig(new AdConfigCallback() {
            @Override
            public void onConfigLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onConfigLoadFailed() {
                calls.add("failed");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        AppTestSupport.idleUntil(() -> calls.contains("finish"), 20000);
        assertEquals(Arrays.asList("failed", "finish"), calls);
    }

    @Test
    public void theLaunchAdKeepsItsPlacesInterval() {
        AdPlaceBean place = AdManager.getInstance().getAdPlaceBean("trans_startpage");
        // With no launch-ad time recorded yet, a launch ad is allowed.
        assertTrue(AdManager.getInstance().shouldShowLaunchAd());
        // The interval is in seconds. With an interval of 60, a launch ad shown 50 seconds ago
        // blocks another and one shown 70 seconds ago allows it; the 10-second margins keep both
        // checks clear of the boundary.
        SPUtils.getInstance().put("last_show_launch_ad_time", System.currentTimeMillis() - (place.getInterval() - 10) * 1000L);
        assertFalse(AdManager.getInstance().shouldShowLaunchAd());
        SPUtils.getInstance().put("last_show_launch_ad_time", System.currentTimeMillis() - (place.getInterval() + 10) * 1000L);
        assertTrue(AdManager.getInstance().shouldShowLaunchAd());
    }

    @Test
    public void thePickerFollowsTheSourcesWeights() {
        AdPlaceBean place = new AdPlaceBean();
        AdObject light = ad(place, 1);
        AdObject heavy = ad(place, 3);
        // A fixed seed makes the 4000 picks repeat from run to run. Weights 1 and 3 should give
        // the heavy source about 3/4 of them, 3000 within 150.
        AdPicker picker = new AdPicker(Arrays.asList(light, heavy), new Random(7));
        int heavyPicks = 0;
        for (int i = 0; i < 4000; i++) {
            if (picker.pick() == heavy) {
                heavyPicks++;
            }
        }
        assertEquals(3000, heavyPicks, 150);
        // Sources that all weigh 0 must still yield a pick rather than null.
        assertTrue(new AdPicker(Arrays.asList(ad(place, 0), ad(place, 0))).pick() != null);
    }

    /**
     * Builds an AdObject for the place with a source of the given weight; the third argument is
     * left null.
     */
    private static AdObject ad(AdPlaceBean place, int weight) {
        AdSourcesBean source = new AdSourcesBean();
        source.setAdWeight(weight);
        return new AdObject(place, source, null);
    }

    @Test
    public void theLaunchAdShowsOnTheNextStartWithinItsInterval() {
        // Main is launched once first; the following Splash start must then show the launch ad
        // before reaching MainActivity.
        AppTestSupport.launchMain();
        List<String> started = new ArrayList<>();
        Robolectric.buildActivity(com.free.voice.translator.ui.activity.SplashActivity.class).setup();
        AppTestSupport.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Each start is recorded as its class name plus the ad_placement_id extra. A
                // missing extra prints as null, which is how the final MainActivity start is
                // recognised.
                started.add(next.getComponent().getClassName() + " " + next.getStringExtra("ad_placement_id"));
            }
            return started.contains(MainActivity.class.getName() + " null");
        }, 20000);
        // The launch ad must be the first screen started, and showing it starts the interval
        // again, so shouldShowLaunchAd turns false.
        assertEquals(NativeIntAd.class.getName() + " placeholder-trans_startpage", started.get(0));
        assertFalse(AdManager.getInstance().shouldShowLaunchAd());
    }

    @Test
    public void aContentAdShowsItsAppAndOpensItsStorePage() {
        ContentAdsBean bean = new ContentAdsBean();
        bean.setTitle("Other app");
        bean.setDesc("Does other things");
        bean.setPackageName("com.example.other");
        Intent intent = new Intent(app, ContentIntAd.class).putExtra("content_ads_key", bean);
        // The bean reaches the screen through the content_ads_key extra, and the title view must
        // show its title.
        ContentIntAd ad = Robolectric.buildActivity(ContentIntAd.class, intent).setup().get();
        assertEquals("Other app", ((android.widget.TextView) ad.findViewById(R.id.ad_native_title)).getText().toString());
        ad.findViewById(R.id.ad_native_layout).performClick();
        // Clicking the ad opens the store details page for the bean's package name; closing then
        // finishes the screen.
        assertEquals("market://details?id=com.example.other", shadowOf(app).getNextStartedActivity().getData().toString());
        ad.findViewById(R.id.ad_native_close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theRefreshServiceLoadsAStaleConfig() {
        SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis() - 13L * TimeConstants.HOUR);
        // Counts config requests before the service starts, so exactly one new request proves the
        // refresh action loaded the stale config once.
        int before = configRequests().size();
        // Builds AdIntentService with the refresh action and delivers one start command directly,
        // with flags 0 and start id 1.
        Robolectric.buildService(com.free.ads.service.AdIntentService.class,
                new Intent("com.free.ads.service.action.refresh_data")).create().startCommand(0, 1);
        AppTestSupport.idleUntil(() -> AdsConfigCache.isConfigCacheValid(), 20000);
        assertEquals(before + 1, configRequests().size());
    }
}
