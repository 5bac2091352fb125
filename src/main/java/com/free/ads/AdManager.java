/*
 * Acts as the single point that manages the app's ads: it holds the parsed ad-place configuration
 * and a list of loaded ad objects, and it keeps its flags in SharedPreferences through SPUtils. On
 * the first run, init stores a bundled config and saves the config URL; requestAdsConfig later
 * posts to that URL, checks and stores the encoded reply, and re-parses it into the in-memory
 * config. cacheAds, preloadAd and loadAd start AdLoader loads for enabled places that have no
 * available cached ad. getCachedAd, isAdReady and showCachedAd then choose an available ad for a
 * place from cachedAds according to the place's prior mode, and removeCachedAd drops a used ad and
 * calls cacheAds again.
 */
package com.free.ads;

import com.free.voice.translator.R;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.ads.AdSettings;
import com.free.ads.analytics.AdEventLogger;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.FamilyAdsConfig;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdsConfigBean;
import com.free.ads.listener.AdConfigCallback;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.service.AdsConfigUpdateWorker;
import com.free.ads.tracker.AdShowTracker;
import com.free.ads.util.AdInstallHelper;
import com.free.ads.util.AdsConfigCache;
import com.free.base.d.AppPrefs;
import com.free.base.util.CommonParams;
import com.free.base.util.ConfigCodec;
import com.google.android.gms.ads.AdRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AdManager {

    /**
     * Parsed form of the stored encoded config. getAdsConfig fills it lazily when it is null, and
     * parseAdsConfig replaces it after a new config arrives from the server.
     */
    private AdsConfigBean adsConfig;
    /**
     * Parsed lazily from "key_product_family_config" by getFamilyAdsConfig. It is kept after the
     * first successful parse and is never parsed again.
     */
    private FamilyAdsConfig familyAdsConfig;
    /**
     * Stays 0 until init sets it, and is only read back through getAdMode.
     */
    private int adMode = 0;
    /**
     * Set from init's isDebug argument. isDebugMode also returns true when the
     * "key_enable_ads_debug_mode" preference is set, so either source turns on test devices.
     */
    private static boolean debugMode = false;
    private static AdManager instance;
    /**
     * Starts as the library's block background color resource, and init overwrites it with the
     * caller's value.
     */
    private int blockBgColor = ContextCompat.getColor(Utils.getApp(), R.color.ad_color_block_bg);
    /**
     * Comma-separated list that getTestDeviceIds splits into entries, which addTestDevices passes
     * to the AdRequest builder in debug mode.
     */
    public String testDeviceIds = "A28CE1E093F4EE1E1C9ED0C65345EA01,71BBBB569C7F5AA83BD4BBE7ED11FC9B,20DCC670C56D50EEE6FA913E6308EB23,4623BDA1C9AD38A6404B76A7952A741E,1D92862D62FC21C4F9E45BFE242F4F6F,D0721E3BC118D4B4A178FED68E5D4BF1,FB6689556DBCA26E80B6494BDD9A2826,EEBD286EE23759CEC297B8BADCD25B10,49074D21A6026922496BC6AD86B0B805,2546D185FD05E047A40B6AE607CC4F5A,551947E5EAFDAA21AB6A5487EEAD4221,EB9758A9B029A5AEBB15EAB0FE140EA1,04BB409E552B0D633113574A917AD7B8,5399A41E74278D75DE51BC9832AF466D";
    /**
     * Comma-separated list that getFacebookTestDeviceIds splits and addFacebookTestDevices
     * registers through AdSettings in debug mode.
     */
    public String facebookTestDeviceIds = "f1792ba8-f9c7-427f-a9c2-982c675f251d,db173747-590a-4d7b-bd31-c762d8a1526c";

    private AdManager() {
        new Handler();
    }

    /**
     * Reads "key_ads_first_init", a different key from the "key_first_init_1" flag that init
     * checks. Defaults to true until setFirstInit writes it.
     */
    public static boolean isFirstInit() {
        return SPUtils.getInstance().getBoolean("key_ads_first_init", true);
    }

    public static boolean isDebugMode() {
        boolean isDebugMode = SPUtils.getInstance().getBoolean("key_enable_ads_debug_mode");
        return debugMode || isDebugMode;
    }

    /**
     * Skips the load when an available ad for this place is already cached or the place reports a
     * load in progress. Otherwise it starts a new AdLoader for the place.
     */
    private void loadAd(AdPlaceBean adPlaceBean) {
        if (hasCachedAd(adPlaceBean)) {
            return;
        }
        if (adPlaceBean.isLoading()) {
            Logger.d("有正在加载中的广告... adPlace = " + adPlaceBean.getAdPlaceID());
            return;
        }
        AdLoader adLoader = new AdLoader(Utils.getApp(), adPlaceBean);
        adLoader.setLoadListener(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccess(AdObject adObject) {

            }

            @Override
            public void onLoadError() {

            }
        });
        adLoader.load();
    }

    private void onCacheChanged() {

    }

    /**
     * 移除加载失败的广告
     */
    private void removeFailedAds() {
        // Removing through the iterator, not through the list, lets entries be dropped during the
        // loop without a ConcurrentModificationException.
        Iterator<AdObject> adObjectIterator = cachedAds.iterator();
        while (adObjectIterator.hasNext()) {
            AdObject adObject = adObjectIterator.next();
            if (adObject.isLoadFailed) {
                adObjectIterator.remove();
            }
        }
    }

    /**
     * Stored as "key_show_ads", which isShowAds combines with the VIP flag.
     */
    public static void setShowAds(boolean showAds) {
        SPUtils.getInstance().put("key_show_ads", showAds);
    }

    public static void setFirstInit(boolean firstInit) {
        SPUtils.getInstance().put("key_ads_first_init", firstInit);
    }

    /**
     * Records how the current config was obtained (paramName) along with the install time and the
     * day span from TimeUtils.getTimeSpanByNow. No Math.abs is applied here, unlike
     * shouldShowLaunchAd, so the stored day count keeps the library's sign. It also resets
     * "key_load_ads_from_network" to false.
     */
    private void saveAdConfigInfo(String paramName) {
        SPUtils.getInstance().put("key_ad_param_name", paramName);
        SPUtils.getInstance().put("key_load_ads_install_time", getInstallTime());
        SPUtils.getInstance().put("key_load_ads_install_days", TimeUtils.getTimeSpanByNow(getInstallTime(), TimeConstants.DAY));
        SPUtils.getInstance().put("key_load_ads_from_network", false);
    }

    /**
     * Returns true only when "key_show_ads" is true (default true) and "is_vip" is false. For
     * example, a VIP user gets false even with key_show_ads left at its default.
     */
    public static boolean isShowAds() {
        boolean showAds = SPUtils.getInstance().getBoolean("key_show_ads", true);
        return !SPUtils.getInstance().getBoolean("is_vip") && showAds;
    }

    /**
     * Counts a match only for a non-null entry that reports isAdAvailable and has the same place
     * id. Failed or expired entries therefore do not block a new load.
     */
    private boolean hasCachedAd(AdPlaceBean adPlaceBean) {
        for (AdObject adObject : cachedAds) {
            if (adObject != null && adObject.isAdAvailable() && adObject.getAdPlaceId().equals(adPlaceBean.getAdPlaceID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Encodes the bundled config and writes it to the same key that the server path uses. The
     * cache time of -1 marks it as local, while a server result stores a real timestamp. Encoding
     * errors are caught and only printed, which leaves no stored config.
     */
    private void saveLocalConfig(String adsConfig) {
        try {
            SPUtils.getInstance().put("key_ads_config_encode", ConfigCodec.encode(adsConfig));
            SPUtils.getInstance().put("key_ads_config_encode_cache_time", -1L);
            saveAdConfigInfo("local_ads_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告位已记录的次数
     *
     * @param adPlace 广告位
     * @return 已记录的次数
     */
    public static int getAdPlaceCount(String adPlace) {
        // Per-place counter stored under "ad_place_" plus the place id. It returns 0 for a place
        // never counted.
        return SPUtils.getInstance().getInt("ad_place_" + adPlace, 0);
    }

    /**
     * Read, add one, write back. For example, a stored 2 for "banner" becomes 3 under
     * "ad_place_banner".
     */
    public static void incrementAdPlaceCount(String adPlace) {
        int currentCount = SPUtils.getInstance().getInt("ad_place_" + adPlace, 0);
        currentCount++;
        SPUtils.getInstance().put("ad_place_" + adPlace, currentCount);
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops a thread that
     * waited on the lock from replacing an instance that another thread has just created.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * URL saved by setLoadUrl from init's optimizerInfo, and used as the POST target in
     * requestAdsConfig.
     */
    public static String getLoadUrl() {
        return SPUtils.getInstance().getString("key_load_url");
    }

    public void init(
            boolean isDebug,
            String localConfigString,
            String optimizerInfo,
            int adMode,
            int blockBgColor
    ) {
        // The bundled config is the only argument checked. An empty one aborts init before any
        // state is changed.
        if (TextUtils.isEmpty(localConfigString)) {
            throw new RuntimeException("You should pass all need arguments.");
        }
        AdManager.debugMode = isDebug;
        this.adMode = adMode;
        this.blockBgColor = blockBgColor;
        // The bundled config is written only while "key_first_init_1" is still true, and the flag
        // is then cleared. Later calls to init therefore do not overwrite a config that was
        // fetched from the server.
        if (SPUtils.getInstance().getBoolean("key_first_init_1", true)) {
            Logger.d("first run, init ads config");
            saveLocalConfig(localConfigString);
            SPUtils.getInstance().put("key_first_init_1", false);
        }
        // Runs on every init call, so the config URL always follows the latest optimizerInfo, even
        // after the first run.
        setLoadUrl(optimizerInfo);
    }

    /**
     * 用户是否是VIP
     *
     * @return true 则不加载也不展示广告
     */
    public boolean isVip() {
        return SPUtils.getInstance().getBoolean("is_vip");
    }

    /**
     * 加载已配置但未存在缓存的广告
     */
    public void cacheAds() {
        // The checks run in order: no network stops early, then failed ads are purged, then a
        // missing config stops the method. Purging before the loop lets hasCachedAd in loadAd see
        // only usable ads.
        if (!NetworkUtils.isConnected()) {
            Logger.w("网络未连接不加载广告");
            return;
        }
        removeFailedAds();
        if (getAdsConfig() == null) {
            Logger.w("远程配置信息为空，不加载广告...");
            return;
        }
        Logger.d("开始缓存广告...");
        List<AdPlaceBean> adPlaceBeanList = getAdsConfig().getAds();
        if (adPlaceBeanList == null || adPlaceBeanList.isEmpty()) {
            return;
        }
        for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
            if (adPlaceBean == null || adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
                continue;
            }
            // && binds tighter than ||. "voip_jifen_wheel" is therefore always loaded when it is
            // enabled, while any other place loads only when its cache mode is not
            // CACHE_MODE_NO_CACHE and its id is not "vpn_shouye". For example, "vpn_shouye" with
            // caching on is skipped.
            if (TextUtils.equals(adPlaceBean.getAdPlaceID(), "voip_jifen_wheel")
                    || adPlaceBean.getCacheMode() != AdPlaceBean.CACHE_MODE_NO_CACHE && !"vpn_shouye".equals(adPlaceBean.getAdPlaceID())) {
                loadAd(adPlaceBean);
            }
        }
    }

    /**
     * Shared store of loaded ads. addCachedAd adds to it; removeCachedAd and removeFailedAds
     * remove from it; the lookup methods scan it in insertion order.
     */
    private List<AdObject> cachedAds = new ArrayList<>();

    /**
     * POSTs the public parameters (plus "refer" when a referrer link exists) to the stored load
     * URL. A valid reply becomes the stored config; on any failure the callback gets
     * onConfigLoadFailed. onFinish is forwarded on every outcome.
     */
    public void requestAdsConfig(final AdConfigCallback callback) {
        String requestAdsConfigUrl = AdManager.getLoadUrl();
        HashMap<String, String> mapPublicParams = CommonParams.getPublicParams();
        // the configured builder is never built or used
        OkHttpClient.Builder okHttpClientBuilder = OkGo.getInstance().getOkHttpClient()
                .newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
        // The referrer is added only when it is non-empty, so requests without one carry no
        // "refer" key.
        String referrer = AppPrefs.getReferrerLink();
        if (!TextUtils.isEmpty(referrer)) {
            mapPublicParams.put("refer", referrer);
        }
        Logger.d("loadAdsConfig = " + requestAdsConfigUrl
                + " mapPublicParams = " + mapPublicParams);
        // The fixed "m"="param" pair is added before the public parameters.
        PostRequest<String> postRequest = OkGo.<String>post(requestAdsConfigUrl)
                .params("m", "param")
                .params(mapPublicParams);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Logger.d("responseBody = " + body);
                    // The body is encoded and then decoded again, so the validity check runs on
                    // exactly the text that will later be decoded from storage.
                    String encodeAdsConfig = com.free.base.util.ConfigCodec.encode(body);
                    // An empty encoding or a config that fails AdsConfigCache.isValidConfig leaves
                    // the previously stored config untouched and reports failure.
                    if (!TextUtils.isEmpty(encodeAdsConfig) && AdsConfigCache.isValidConfig(com.free.base.util.ConfigCodec.decode(encodeAdsConfig))) {
                        AdEventLogger.logEvent("loadFromServer");
                        SPUtils.getInstance().put("key_ads_config_encode", encodeAdsConfig);
                        // A real timestamp here, unlike the -1 written for the bundled config,
                        // marks the stored config as one that came from the server.
                        SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis());
                        Logger.d("广告配置加载成功,更新广告本地缓存 " + com.free.base.util.ConfigCodec.decode(encodeAdsConfig));
                        // Needed because getAdsConfig parses only when its field is null, and
                        // would otherwise keep returning the old config.
                        AdManager.getInstance().parseAdsConfig();
                        if (callback != null) {
                            callback.onConfigLoaded();
                        }
                        // Runs after onConfigLoaded, so the callback sees the new config before
                        // the ad parameters are recorded.
                        AdInstallHelper.saveAdParams("loadFromServer");
                    } else {
                        if (callback != null) {
                            callback.onConfigLoadFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onConfigLoadFailed();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Any transport or HTTP error is reported as a load failure, with no retry.
                super.onError(response);
                if (callback != null) {
                    callback.onConfigLoadFailed();
                }
            }

            @Override
            public void onFinish() {
                // Called after either onSuccess or onError, so callers receive onFinish in
                // addition to the loaded or failed result.
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 预加载广告
     *
     * @param adPlaceId 广告位id
     */
    public void preloadAd(final String adPlaceId) {
        Logger.d("预加载广告 = " + adPlaceId + " adsEnable = " + AdManager.isShowAds());
        AdPlaceBean adPlaceBean = getAdPlaceBean(adPlaceId);
        if (!AdManager.isShowAds()) {
            return;
        }
        if (SPUtils.getInstance().getBoolean("is_vip")) {
            return;
        }
        if (adPlaceBean == null || adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            Logger.d("广告配置为空或者广告已关闭 adType = " + adPlaceId);
            return;
        }
        if (AdManager.getInstance().getCachedAd(adPlaceId) != null) {
            Logger.d("缓存中已有广告，不在预加载 adType = " + adPlaceId);
            return;
        }
        try {
            AdLoader adPreloader = new AdLoader(Utils.getApp(), adPlaceBean);
            adPreloader.setLoadListener(new AdLoadListener() {
                @Override
                public void onLoadStart() {
                    Logger.d("onLoadStart adType = " + adPlaceId);
                }

                @Override
                public void onLoadSuccess(AdObject adObject) {
                    Logger.d("onLoadSuccess adType = " + adPlaceId);
                }

                @Override
                public void onLoadError() {
                    Logger.d("onLoadError adType = " + adPlaceId);
                }
            });
            adPreloader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gates as preloadAd, plus an isLoading check so that a second call during a running load
     * does nothing. The caller's listener receives the load events. If an early gate returns, the
     * listener receives no call at all.
     */
    public void preloadAdWithListener(final String adPlaceId, AdLoadListener listener) {
        Logger.d("预加载广告 = " + adPlaceId + " adsEnable = " + AdManager.isShowAds());
        AdPlaceBean adPlaceBean = getAdPlaceBean(adPlaceId);
        if (!AdManager.isShowAds()) {
            return;
        }
        if (SPUtils.getInstance().getBoolean("is_vip")) {
            return;
        }
        if (adPlaceBean == null || adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            Logger.d("广告配置为空或者广告已关闭 adType = " + adPlaceId);
            return;
        }
        if (AdManager.getInstance().getCachedAd(adPlaceId) != null) {
            Logger.d("缓存中已有广告，不在预加载 adType = " + adPlaceId);
            return;
        }
        if (!adPlaceBean.isLoading()) {
            try {
                AdLoader adPreloader = new AdLoader(Utils.getApp(), adPlaceBean);
                adPreloader.setLoadListener(listener);
                adPreloader.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always re-parses from storage, replacing the current config object. An empty decoded string
     * keeps the existing object, and a parse error is only printed.
     */
    public void parseAdsConfig() {
        try {
            String decodeAdsConfigStr = com.free.base.util.ConfigCodec.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
            if (!TextUtils.isEmpty(decodeAdsConfigStr)) {
                Logger.d("重新实例化广告配置对象...");
                adsConfig = JSON.parseObject(decodeAdsConfigStr, AdsConfigBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands periodic config refresh to AdsConfigUpdateWorker. This class does not fetch anything
     * at this point.
     */
    public void startConfigUpdate() {
        AdsConfigUpdateWorker.enqueueConfigUpdate();
    }

    /**
     * Does nothing for an ad that is not in the list. A removed ad triggers cacheAds right away so
     * that enabled places can load a replacement.
     */
    public void removeCachedAd(AdObject adObject) {
        final int i = cachedAds.indexOf(adObject);
        if (i != -1) {
            onCacheChanged();
            cachedAds.remove(i);
            cacheAds();
        }
    }

    public void setLoadUrl(String optimizerInfo) {
        SPUtils.getInstance().put("key_load_url", optimizerInfo);
    }

    /**
     * Only logs the flag; it keeps no state.
     */
    public void setShowingContentAd(boolean showingContentAd) {
        Logger.d("showingContentAd = " + showingContentAd);
    }

    /**
     * Returns true only after showing a cached ad. The show is tracked and the attempt logged
     * before the lookup, so an attempt is still recorded when no ad is cached and the method
     * returns false.
     */
    public boolean showCachedAd(String adType) {
        if (!AdManager.isShowAds()) {
            return false;
        }
        AdPlaceBean cachedAdBean = AdManager.getInstance().getAdPlaceBean(adType);
        if (cachedAdBean == null || cachedAdBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            return false;
        }
        AdShowTracker.trackShow(adType);
        AdEventLogger.logShowAttempt("_" + adType);
        AdObject freeAdObject = AdManager.getInstance().getCachedAd(adType);
        if (freeAdObject != null) {
            Logger.d("展示已缓存的" + adType + "广告");
            freeAdObject.showAd();
            // The launch-page show time saved here is the value shouldShowLaunchAd measures its
            // interval from.
            if (TextUtils.equals(adType, "trans_startpage")) {
                SPUtils.getInstance().put("last_show_launch_ad_time", System.currentTimeMillis());
            }
            AdEventLogger.logEvent(adType + "_show_cache");
            return true;
        }
        return false;
    }


    /**
     * Ignores null and any ad already in the list (indexOf compares with equals). New entries are
     * stamped with the current time as their cache time.
     */
    public void addCachedAd(AdObject adObject) {
        if (adObject != null && cachedAds.indexOf(adObject) == -1) {
            adObject.setCacheTime(System.currentTimeMillis());
            cachedAds.add(adObject);
        }
    }

    /**
     * 检查启动广告是否满足时间间隔
     *
     * @return true - 展示启动广告, false - 跳过启动广告
     */
    public boolean shouldShowLaunchAd() {
        // A missing or disabled "trans_startpage" place means no launch ad. Otherwise the ad shows
        // on the first launch (no stored time), or once the seconds since the last show reach the
        // place's interval. For example, with 90 s elapsed and an interval of 60, 90 >= 60 gives
        // true.
        if (!isShowAds()) {
            return false;
        }
        if (SPUtils.getInstance().getBoolean("is_vip")) {
            return false;
        }
        AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean("trans_startpage");
        if (adPlaceBean == null) {
            return false;
        }
        if (adPlaceBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            return false;
        }
        try {
            long lastLaunchAdTime = SPUtils.getInstance().getLong("last_show_launch_ad_time", 0);
            // utilcode gives a past time's span as a negative number; abs makes it the elapsed time.
            long lastLaunchAdTimeSpanSeconds = Math.abs(TimeUtils.getTimeSpanByNow(lastLaunchAdTime == 0 ? System.currentTimeMillis() : lastLaunchAdTime, TimeConstants.SEC));
            Logger.d("启动广告展示间隔 = " + lastLaunchAdTimeSpanSeconds);
            long interval = adPlaceBean.getInterval();
            if (lastLaunchAdTime == 0 || lastLaunchAdTimeSpanSeconds >= interval) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike isCachedAdAvailable, this does not consult isShowAds, so it can report true for a VIP
     * user who has a cached ad.
     */
    public boolean isAdReady(String adPlace) {
        AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean(adPlace);
        return adPlaceBean != null && adPlaceBean.getAdStatus() != AdPlaceBean.AD_STATUS_OFF && AdManager.getInstance().getCachedAd(adPlace) != null;
    }

    /**
     * True only when ads are allowed, the place exists and is not off, and getCachedAd finds an ad
     * under the place's prior mode. Lookup exceptions are printed and give false.
     */
    public boolean isCachedAdAvailable(String adType) {
        if (!AdManager.isShowAds()) {
            return false;
        }
        AdPlaceBean cachedAdBean = AdManager.getInstance().getAdPlaceBean(adType);
        if (cachedAdBean == null) {
            return false;
        }
        if (cachedAdBean.getAdStatus() == AdPlaceBean.AD_STATUS_OFF) {
            return false;
        }
        try {
            AdObject freeAdObject = AdManager.getInstance().getCachedAd(adType);
            if (freeAdObject != null) {
                Logger.d("缓存中有可用广告 adType = " + adType);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断广告位是否启用缓存
     *
     * @param adPlaceId 广告位唯一标识ID
     * @return true 启用缓存, false 不启用缓存
     */
    public boolean isCacheEnabled(String adPlaceId) {
        if (!TextUtils.isEmpty(adPlaceId)
                && getAdsConfig() != null
                && getAdsConfig().getAds() != null) {
            List<AdPlaceBean> adPlaceBeanList = getAdsConfig().getAds();
            for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
                if (adPlaceBean.getAdPlaceID().equals(adPlaceId) && adPlaceBean.getCacheMode() == AdPlaceBean.CACHE_MODE_CACHE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加测试设备ID
     *
     * @param adRequestBuilder AdRequest.Builder
     */
    public void addTestDevices(AdRequest.Builder adRequestBuilder) {
        // Runs only in debug mode, whether that comes from init or the preference. Otherwise the
        // builder is left without test devices.
        if (isDebugMode()) {
            List<String> testDeviceIds = getTestDeviceIds();
            for (String testId : testDeviceIds) {
                adRequestBuilder.addTestDevice(testId);
            }
        }
    }

    /**
     * 添加 Facebook 测试设备 id
     */
    public void addFacebookTestDevices() {
        if (isDebugMode()) {
            List<String> testDeviceIds = getFacebookTestDeviceIds();
            for (String testId : testDeviceIds) {
                AdSettings.addTestDevice(testId);
            }
        }
    }

    /**
     * 获取缓存的广告
     *
     * @param adPlaceId 广告位ID
     * @return AdObject
     */
    public AdObject getCachedAd(String adPlaceId) {
        AdPlaceBean adPlaceBean = getAdPlaceBean(adPlaceId);
        if (adPlaceBean == null) {
            return null;
        }
        AdObject targetAdObject = null;
        switch (adPlaceBean.getPriorMode()) {
            case 0:
                targetAdObject = findCachedAd(adPlaceBean);
                break;

            case 1:
                targetAdObject = pickCachedAd(adPlaceBean);
                break;

            default:
                break;
        }
        return targetAdObject;
    }

    /**
     * Matches on placement id rather than place id. The loop does not stop at a match, so the last
     * available match in list order is returned.
     */
    public AdObject getCachedAdByPlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        AdObject targetAdObject = null;
        for (AdObject adObject : cachedAds) {
            if (placementId.equals(adObject.getAdPlacementId()) && adObject.isAdAvailable()) {
                targetAdObject = adObject;
            }
        }
        return targetAdObject;
    }

    /**
     * 获取对应的广告位配置
     *
     * @param adPlaceId 广告位唯一ID
     * @return AdPlaceBean
     */
    public AdPlaceBean getAdPlaceBean(String adPlaceId) {
        if (!TextUtils.isEmpty(adPlaceId)
                && getAdsConfig() != null
                && getAdsConfig().getAds() != null) {
            List<AdPlaceBean> adPlaceBeanList = getAdsConfig().getAds();
            for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
                if (adPlaceBean.getAdPlaceID().equals(adPlaceId)) {
                    return adPlaceBean;
                }
            }
        }
        return null;
    }

    public int getAdMode() {
        return adMode;
    }

    /**
     * Gathers every available ad for the place in list order. Under PRIOR_MODE_COMPLEMENT it
     * returns the first one; otherwise AdPicker chooses among them. It returns null when none are
     * available.
     */
    private AdObject pickCachedAd(AdPlaceBean adPlaceBean) {
        List<AdObject> adObjects = new ArrayList<>();
        for (AdObject adObject : cachedAds) {
            if (adObject.getAdPlaceId().equals(adPlaceBean.getAdPlaceID()) && adObject.isAdAvailable()) {
                adObjects.add(adObject);
            }
        }
        return !adObjects.isEmpty() && adPlaceBean != null
                ? adPlaceBean.getPriorMode() == AdPlaceBean.PRIOR_MODE_COMPLEMENT ? adObjects.get(0) : new AdPicker(adObjects).pick()
                : null;
    }

    /**
     * Skips null, unavailable or id-less entries. The loop keeps overwriting the result, so the
     * last matching ad in the list is returned, which is usually the most recently added.
     */
    private AdObject findCachedAd(AdPlaceBean adPlaceBean) {
        AdObject adObject = null;
        for (AdObject element : cachedAds) {
            if (element == null || element.isAdAvailable() == false || TextUtils.isEmpty(element.getAdPlaceId()) || !element.getAdPlaceId().equals(adPlaceBean.getAdPlaceID())) {
                continue;
            }
            adObject = element;
        }
        return adObject;
    }

    /**
     * @return 返回测试设备ID
     */
    public List<String> getTestDeviceIds() {
        List<String> testDeviceIds = new ArrayList<>();
        try {
            String[] deviceIds = this.testDeviceIds.split(",");
            testDeviceIds.addAll(Arrays.asList(deviceIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testDeviceIds;
    }

    /**
     * Parses the stored config only while the field is null, so after a new config is saved the
     * caller must call parseAdsConfig to see it. It can still return null when nothing is stored
     * or parsing fails.
     */
    public AdsConfigBean getAdsConfig() {
        try {
            //从本地缓存中获取String类型广告配置并进行实体类实例化
            if (adsConfig == null) {
                String decodeAdsConfigStr = com.free.base.util.ConfigCodec.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
                if (!TextUtils.isEmpty(decodeAdsConfigStr)) {
                    adsConfig = JSON.parseObject(decodeAdsConfigStr, AdsConfigBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adsConfig;
    }

    public int getBlockBgColor() {
        return blockBgColor;
    }

    /**
     * Returns null until a non-empty family config string is stored. A parse error is printed and
     * leaves the field null, so the next call tries again.
     */
    public FamilyAdsConfig getFamilyAdsConfig() {
        if (familyAdsConfig == null) {
            try {
                String familyConfigStr = SPUtils.getInstance().getString("key_product_family_config");
                if (!TextUtils.isEmpty(familyConfigStr)) {
                    familyAdsConfig = JSON.parseObject(familyConfigStr, FamilyAdsConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return familyAdsConfig;
    }

    /**
     * @return 返回 Facebook 测试设备 id
     */
    public List<String> getFacebookTestDeviceIds() {
        List<String> testDeviceIds = new ArrayList<>();
        try {
            String[] deviceIds = this.facebookTestDeviceIds.split(",");
            testDeviceIds.addAll(Arrays.asList(deviceIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testDeviceIds;
    }

    /**
     * 首次安装时间
     *
     * @return 安装时间
     */
    public long getInstallTime() {
        // Delegates to AdInstallHelper for this app's package. saveAdConfigInfo uses the result to
        // record the install time and the day span.
        return AdInstallHelper.getFirstInstallTime(Utils.getApp(), Utils.getApp().getPackageName());
    }
}
