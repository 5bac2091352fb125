/*
 * Runs as a started service that refreshes the ad configuration from the server when it gets the
 * refresh action, and stops itself otherwise. On Android O and later it first moves to the
 * foreground with a notification. refreshAds reparses the local config and skips the network while
 * the cached copy is still valid. Otherwise loadAdsConfig posts the public parameters, and on
 * success saveConfig stores the encoded answer with its time, reparses it and posts an
 * AdConfigLoadedEvent. The isRefreshing flag allows one request at a time, and the request's
 * finish callback clears it and stops the service.
 */
package com.free.ads.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.free.ads.AdManager;
import com.free.voice.translator.R;
import com.free.ads.analytics.AdEventLogger;
import com.free.ads.event.AdConfigLoadedEvent;
import com.free.ads.util.AdInstallHelper;
import com.free.ads.util.AdsConfigCache;
import com.free.base.d.AppPrefs;
import com.free.base.util.CommonParams;
import com.free.base.util.ComponentHelper;
import com.free.base.util.ConfigCodec;
import com.free.base.util.NotificationHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class AdIntentService extends Service {

    private long refreshStartTime;
    private boolean isRefreshing;

    public AdIntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O a started background service must call startForeground soon after it
        // starts, so the notification is shown before any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int id = 39999;
            Notification notification = NotificationHelper.createNotification(this, AppUtils.getAppName(), getString(R.string.update_language_config), ComponentHelper.getComponentName(".MAIN"));
            startForeground(id, notification);
        }
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null intent or any other action stops the service right away instead of leaving it
     * running.
     */
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.free.ads.service.action.refresh_data".equals(action)) {
                refreshAds();
                return;
            }
        }
        stopRefreshService();
    }

    /**
     * 刷新广告配置
     */
    private void refreshAds() {
        // 确保本地使用的是最新的广告数据
        AdManager.getInstance().parseAdsConfig();

        // A stored config that still parses and is at most half a day old counts as valid, so no
        // request is sent.
        if (AdsConfigCache.isConfigCacheValid()) {
            stopRefreshService();
            return;
        }

        AdEventLogger.logEvent("loadStart");

        loadAdsConfig();
    }

    private void loadAdsConfig() {
        Logger.d("isRefreshing = " + isRefreshing);
        // A second start while a request is in flight returns without stopping; that request's
        // onFinish stops the service for both starts.
        if (isRefreshing) return;
        isRefreshing = true;

        refreshStartTime = System.currentTimeMillis();

        String url = AdManager.getLoadUrl();

        // 公共参数
        HashMap mapPublicParams = CommonParams.getPublicParams();

        String refer = AppPrefs.getReferrerLink();
        if (!TextUtils.isEmpty(refer)) {
            mapPublicParams.put("refer", refer);
        }

        Logger.d("loadAdsConfig = " + url + " mapPublicParams = " + mapPublicParams);

        // The fixed m=param pair is sent with every public parameter, plus refer when a referrer
        // link is stored.
        PostRequest postRequest = OkGo.<String>post(url).params("m", "param").params(mapPublicParams);

        postRequest.tag(this).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs once the request ends, whether it succeeded or failed, so the flag
                // is cleared and the service stops in both cases.
                isRefreshing = false;
                stopRefreshService();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Logger.d("服务器广告配置加载耗时 = " + (System.currentTimeMillis() - refreshStartTime) / 1000d + "s");

                // The body is encoded before it is stored, and saveConfig decodes it again to
                // check that it parses.
                String adsConfig = ConfigCodec.encode(response.body());

                saveConfig(adsConfig, "loadFromServer");
            }
        });
    }

    /**
     * 保存后台配置信息
     */
    private void saveConfig(String adsConfig, String type) {
        // An empty or unparseable answer leaves the previous cache and its timestamp untouched.
        if (TextUtils.isEmpty(adsConfig) || !AdsConfigCache.isValidConfig(ConfigCodec.decode(adsConfig))) {
            return;
        }
        SPUtils.getInstance().put("key_ads_config_encode", adsConfig);
        SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis());
        AdInstallHelper.saveAdParams("loadFromServer");

        Logger.d("广告配置加载成功,更新广告本地缓存 " + ConfigCodec.decode(adsConfig));

        /** 更新广告配置数据 */
        AdManager.getInstance().parseAdsConfig();
        // The event is posted only after the reparse, so subscribers hear of the change once the
        // new config has been parsed.
        EventBus.getDefault().post(new AdConfigLoadedEvent());
    }

    private void stopRefreshService() {
        Logger.d("AdIntentService stopForegroundService");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }
}
