/*
 * Each onResume loads the supported languages, and the success callback fills in any missing
 * target languages before refreshAndLoadAd picks a path. On a first ad init or an unknown country,
 * an IP country lookup runs and then an ads config request, and both chains end by navigating
 * after 500 ms. Otherwise the config update and ad caching start, and the launch ad is shown from
 * cache, loaded while the AppInfoView animation runs, or skipped. The animation end listener set
 * in initViews shows the ad and navigates, so the animation length caps the wait for an ad. Both
 * lookup chains share startTime for their duration logs.
 */
package com.free.voice.translator.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.free.ads.AdManager;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdConfigCallback;
import com.free.ads.listener.AdLoadListener;
import com.free.base.BaseActivity;
import com.free.base.d.AppPrefs;
import com.free.base.gdpr.PrivacyActivity;
import com.free.base.guide.GuideActivity;
import com.free.base.view.AppInfoView;
import com.free.voice.translator.R;
import com.free.voice.translator.app.App;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.CountryCallback;
import com.free.voice.translator.callback.LanguageListCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.service.BackgroundService;
import com.free.voice.translator.util.LocaleUtils;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Launch screen. It loads the supported languages, makes sure target languages are set, and
 * resolves the country and ad config or waits for a launch ad. It then opens MainActivity, or the
 * privacy screen on a first open, and finishes itself.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Its animation length bounds the wait for a launch ad; it is null until initViews runs.
     */
    private AppInfoView appInfoView;
    /**
     * Reset before each lookup and again before the config request; used only in the duration
     * logs.
     */
    private long startTime;

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen restarts the whole chain.
        loadSupportLanguages();
    }

    private void startAnimationIfResumed() {
        if (resumed && appInfoView != null) {
            appInfoView.finishAnim();
        }
    }

    private void loadIpApiCountry() {
        startTime = System.currentTimeMillis();
        // Success only stores the country code; onFinish requests the ads config whatever the
        // lookup result.
        TranslationManager.getInstance().fetchCountryFromIpApi(new CountryCallback() {
            @Override
            public void onSuccess(String countryCode) {
                Logger.d("ipAPI countryCode = " + countryCode);
                AppPrefs.setUserCountryCode(countryCode);
            }

            @Override
            public void onError(String countryCode) {

            }

            @Override
            public void onFinish() {
                Logger.d("ad ip api load duration = " + (System.currentTimeMillis() - startTime) + "ms");
                startTime = System.currentTimeMillis();
                AdManager.getInstance().requestAdsConfig(new AdConfigCallback() {
                    @Override
                    public void onConfigLoaded() {

                    }

                    @Override
                    public void onConfigLoadFailed() {

                    }

                    @Override
                    public void onFinish() {
                        Logger.d("ad config first load duration = " + (System.currentTimeMillis() - startTime) + "ms");
                        // Clearing the flag sends later launches past the first-init branch of
                        // refreshAndLoadAd.
                        AdManager.setFirstInit(false);
                        navigateToMainDelayed(500);
                    }
                });
            }
        });
    }

    private void loadIpInfoCountry() {
        startTime = System.currentTimeMillis();
        // Same chain as loadIpApiCountry, with a different lookup service and log text.
        TranslationManager.getInstance().fetchCountryFromIpInfo(new CountryCallback() {
            @Override
            public void onSuccess(String countryCode) {
                Logger.d("ipInfo countryCode = " + countryCode);
                AppPrefs.setUserCountryCode(countryCode);
            }

            @Override
            public void onError(String countryCode) {

            }

            @Override
            public void onFinish() {
                Logger.d("ip info load duration = " + (System.currentTimeMillis() - startTime) + "ms");
                startTime = System.currentTimeMillis();
                AdManager.getInstance().requestAdsConfig(new AdConfigCallback() {
                    @Override
                    public void onConfigLoaded() {

                    }

                    @Override
                    public void onConfigLoadFailed() {

                    }

                    @Override
                    public void onFinish() {
                        Logger.d("ad config first load duration = " + (System.currentTimeMillis() - startTime) + "ms");
                        AdManager.setFirstInit(false);
                        navigateToMainDelayed(500);
                    }
                });
            }
        });
    }

    /**
     * Posted on the main handler. A first open goes to the privacy screen, which leads on through
     * the guide. finish() removes the splash so back does not return to it.
     */
    private void navigateToMainDelayed(long delayMillis) {
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GuideActivity.isFirstOpen()) {
                    startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
                } else {
                    MainActivity.start(SplashActivity.this);
                }
                finish();
            }
        }, delayMillis);
    }

    private void loadSupportLanguages() {
        TranslationManager.getInstance().loadSupportLanguageList(new LanguageListCallback() {
            @Override
            public void onSuccess(List<LanguageBean> languageList) {
                Crashlytics.log(SplashActivity.class.getSimpleName() + " loadSupportLanguage onSuccess");
                LanguageBean targetLanguage = TranslationManager.getInstance().getStoredTargetLanguage(true);
                LanguageBean defaultTargetLanguage = TranslationManager.getInstance().getStoredDefaultTargetLanguage(true);
                // If either stored language is missing, both are set again together.
                if (targetLanguage == null || defaultTargetLanguage == null) {
                    String defaultLanguageCode = LocaleUtils.toLanguageCode(Locale.getDefault());
                    Logger.d("defaultLanguageCode = " + defaultLanguageCode);
                    // Example: a locale mapping to "fr" that is found in the list gives target en
                    // and default fr. An "en" locale, or one not in the list, gives target es and
                    // default en.
                    if (!TextUtils.equals(defaultLanguageCode, "en")
                            && (defaultTargetLanguage = TranslationManager.getInstance().findLanguageByCode(defaultLanguageCode)) != null) {
                        targetLanguage = TranslationManager.getInstance().findLanguageByCode("en");
                    } else {
                        targetLanguage = TranslationManager.getInstance().findLanguageByCode("es");
                        defaultTargetLanguage = TranslationManager.getInstance().findLanguageByCode("en");
                    }
                    TranslationManager.getInstance().setTargetLanguage(targetLanguage);
                    TranslationManager.getInstance().setDefaultTargetLanguage(defaultTargetLanguage);
                }
                // Ad and navigation steps start only from here, after the language list has
                // loaded.
                refreshAndLoadAd();
            }
        });
    }

    private void refreshAndLoadAd() {
        Logger.d("refreshAndLoadAd");
        if (AdManager.isFirstInit()) {
            loadIpInfoCountry();
        } else if (AppPrefs.isCountryUnknown()) {
            // When the stored last lookup URL is the ipinfo address, the ip-api lookup is used;
            // any other value uses ipinfo.
            if (TextUtils.equals(AppPrefs.getLastIpInfoUrl(), "http://ipinfo.io/json")) {
                loadIpApiCountry();
            } else {
                loadIpInfoCountry();
            }
        } else {
            try {
                // A failure here is logged to Crashlytics and does not stop ad caching or
                // navigation.
                AdManager.getInstance().startConfigUpdate();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            AdManager.getInstance().cacheAds();
            if (AdManager.getInstance().shouldShowLaunchAd()) {
                loadStartPageAd();
            } else {
                navigateToMainDelayed(0);
            }
        }
    }

    private void setAnimDuration(long duration) {
        if (resumed && appInfoView != null) {
            appInfoView.setDuration(duration);
            appInfoView.startAnim();
        }
    }

    private void loadStartPageAd() {
        // With no cached launch ad, one is loaded while the animation runs. A load error navigates
        // at once; after a successful load, showing it and navigating are left to onAnimEnd in
        // initViews. A cached launch ad is shown at once.
        if (!AdManager.getInstance().isCachedAdAvailable("trans_startpage")) {
            Logger.d("缓存中无可用启动广告");
            AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean("trans_startpage");
            AdManager.getInstance().preloadAdWithListener("trans_startpage", new AdLoadListener() {
                @Override
                public void onLoadError() {
                    Logger.d("startLoadStartPageAd onLoadError");
                    navigateToMainDelayed(0);
                }

                @Override
                public void onLoadSuccess(AdObject adObject) {
                    // After a successful load, showing the ad is left to the animation end
                    // listener.
                    Logger.d("startLoadStartPageAd onLoadSuccess resumed = " + resumed);
                    startAnimationIfResumed();
                }

                @Override
                public void onLoadStart() {
                    Logger.d("startLoadStartPageAd onLoadStart");
                }
            });
            // Example: a limit of 5 gives 5000; with no placement bean the duration is 10000.
            long duration = adPlaceBean == null ? 10000L : adPlaceBean.getLimit() * 1000;
            setAnimDuration(duration);
        } else {
            AdManager.getInstance().showCachedAd("trans_startpage");
            navigateToMainDelayed(500);
        }
    }

    @Override
    protected void initViews() {
        appInfoView = findViewById(R.id.app_info_view);
        appInfoView.setAnimListener(new AppInfoView.AnimListener() {
            @Override
            public void onAnimEnd() {
                Logger.d("onAnimEnd resumed = " + resumed);
                // If the screen is not resumed when the animation ends, nothing navigates until
                // the next onResume restarts the chain.
                if (resumed) {
                    // The launch ad loaded meanwhile, by this screen or by cacheAds, shows now.
                    AdManager.getInstance().showCachedAd("trans_startpage");
                    navigateToMainDelayed(500);
                }
            }
        });
        BackgroundService.startBackgroundService(this);
    }

}
