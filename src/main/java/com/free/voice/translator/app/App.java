/*
 * Sets up process-wide services when the application starts: crash reporting, a silenced logger,
 * the ad SDKs, an OkGo client backed by OkHttp, and the ObjectBox store that getBoxStore hands to
 * the rest of the app. The store exists only after onCreate has run. Once set up, the app listens
 * on EventBus for ad events, which close every activity. It also schedules a one-off idle check
 * that starts the accessibility monitoring service if the app is in the foreground.
 */
package com.free.voice.translator.app;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.free.ads.AdManager;
import com.free.ads.event.AdEvent;
import com.free.base.BaseApplication;
import com.free.base.d.AppPrefs;
import com.free.voice.translator.R;
import com.free.voice.translator.app.tls.TlsSocketFactory;

import com.free.voice.translator.bubble.MonitorAccessibilityService;
import com.free.voice.translator.data.record.MyObjectBox;
import com.google.android.gms.ads.MobileAds;
import com.lzy.okgo.OkGo;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends BaseApplication {

    /**
     * Created in the static initializer, so it is bound to the Looper of whichever thread first
     * loads this class.
     */
    private static Handler mainHandler = new Handler();

    private BoxStore boxStore;

    /**
     * Casts the global application to App, so it only works inside this process; it returns null
     * until onCreate has built the store.
     */
    public static BoxStore getBoxStore() {
        return ((App) Utils.getApp()).boxStore;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(crashlyticsCore)
                .build();
        Fabric.with(this, crashlytics);

        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int level, String tag) {
                // Returning false for every level means all Logger output, including the
                // foreground check below, is dropped.
                return false;
            }
        });
        // Google admob sdk init.
        MobileAds.initialize(this, getString(R.string.google_app_id));

        // Okgo网络连接器初始化.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect timeouts are each 10000 ms, that is ten seconds.
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Runs before build() so the custom socket factory ends up in the client OkGo uses.
        configureTls(builder);
        // A retry count of 0 means a failed request is reported at once instead of being sent
        // again.
        OkGo.getInstance().init(this).setRetryCount(0).setOkHttpClient(builder.build());

        // 数据持久化框架初始化.
        this.boxStore = MyObjectBox.builder().androidContext(this).build();

        // 广告聚合SDK初始化.
        String translateUrl = TranslationManager.getInstance().getTranslateUrl();
        // The translate URL is read before the ad manager is initialised because it is passed in
        // as one of its settings.
        AdManager.getInstance().init(false, ResourceUtils.readAssets2String("audience.json"), translateUrl, 1,
                ContextCompat.getColor(this, R.color.AdManagerDebugColor));

        // Registering here is what lets onEvent receive AdEvent posts for the life of the process.
        EventBus.getDefault().register(this);

        // Deferred until the main message queue first runs out of work, so the foreground check
        // runs after startup work is done.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                boolean running = AppUtils.isAppForeground();
                Logger.d("isAppForeground = " + running);
                if (running) {
                    MonitorAccessibilityService.startService(App.this);
                }
                // Returning false removes this handler, so the check runs only once per process
                // start.
                return false;
            }
        });

        AppPrefs.setLoadTestAds(false);
    }

    /**
     * Delivered on the main thread; any AdEvent, whatever its content, closes all open activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdEvent adEvent) {
        finishAllActivities();
    }

    private void configureTls(OkHttpClient.Builder builder) {
        // Applies only from API 16 up to API 21, since LOLLIPOP_MR1 is 22 and the upper bound is
        // exclusive; other versions keep OkHttp's default socket factory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            SSLContext sslContext = null;
            X509TrustManager trustManager = null;
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                // Takes the first X509 trust manager found, which OkHttp needs alongside the
                // socket factory.
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // The same trust manager that initialised the context is passed to OkHttp so
            // certificate checks match the socket factory.
            builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), trustManager);
        }
    }
}
