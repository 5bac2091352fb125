/*
 * Performs the same ad-config refresh as the service, but as a WorkManager job that runs the POST
 * synchronously on the worker thread. enqueueConfigUpdate schedules the job only when the cached
 * config is stale, requires a network connection and keeps any job already queued under the same
 * unique name. doWork returns success only after a valid answer has been stored, reparsed and
 * announced with AdConfigLoadedEvent. A valid cache, an error answer, an invalid body or an
 * exception each give failure, and WorkManager does not retry a failure.
 */
package com.free.ads.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.SPUtils;
import com.free.ads.AdManager;
import com.free.ads.analytics.AdEventLogger;
import com.free.ads.event.AdConfigLoadedEvent;
import com.free.ads.util.AdInstallHelper;
import com.free.ads.util.AdsConfigCache;
import com.free.base.d.AppPrefs;
import com.free.base.util.CommonParams;
import com.free.base.util.ConfigCodec;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

import okhttp3.Response;

public class AdsConfigUpdateWorker extends Worker {

    public AdsConfigUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueConfigUpdate() {
        // A stored config that still parses and is at most half a day old makes scheduling
        // pointless.
        if (AdsConfigCache.isConfigCacheValid()) {
            return;
        }

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AdsConfigUpdateWorker.class);
        builder.addTag(AdsConfigUpdateWorker.class.getSimpleName());
        builder.setConstraints(constraints);

        OneTimeWorkRequest request = builder.build();
        // KEEP leaves an already queued or running job with this unique name in place, so repeated
        // calls do not stack requests.
        WorkManager.getInstance().beginUniqueWork(AdsConfigUpdateWorker.class.getName(), ExistingWorkPolicy.KEEP, request).enqueue();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Logger.d("AdsConfigUpdateWorker doWork");
        AdManager.getInstance().parseAdsConfig();
        // The check runs again because the cache may have been refreshed between enqueueing and
        // running; failure here only means nothing was fetched.
        if (AdsConfigCache.isConfigCacheValid()) {
            return ListenableWorker.Result.failure();
        }

        AdEventLogger.logEvent("loadStart");

        long startTime = System.currentTimeMillis();
        String url = AdManager.getLoadUrl();

        // 公共参数
        HashMap mapPublicParams = CommonParams.getPublicParams();

        String refer = AppPrefs.getReferrerLink();
        if (!TextUtils.isEmpty(refer)) {
            mapPublicParams.put("refer", refer);
        }

        Logger.d("loadAdsConfig = " + url + " mapPublicParams = " + mapPublicParams);

        String adsConfig;
        try {
            PostRequest postRequest = OkGo.<String>post(url).params("m", "param");
            postRequest.params(mapPublicParams).tag(this);
            // execute blocks until the answer arrives, which is allowed because doWork runs off
            // the main thread.
            Response response = postRequest.execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                // string reads the whole body and closes it, so this branch needs no separate
                // close.
                adsConfig = response.body().string();
                Logger.d("服务器广告配置加载耗时 = " + (System.currentTimeMillis() - startTime) / 1000d + "s");

                adsConfig = ConfigCodec.encode(adsConfig);
                // The answer is encoded before it is stored and decoded for the check; a body that
                // does not parse falls through to failure and leaves the old cache in place.
                if (!TextUtils.isEmpty(adsConfig) && AdsConfigCache.isValidConfig(ConfigCodec.decode(adsConfig))) {
                    SPUtils.getInstance().put("key_ads_config_encode", adsConfig);
                    SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis());
                    AdInstallHelper.saveAdParams("loadFromServer");

                    Logger.d("广告配置加载成功,更新广告本地缓存 " + ConfigCodec.decode(adsConfig));

                    /** 更新广告配置数据 */
                    AdManager.getInstance().parseAdsConfig();
                    EventBus.getDefault().post(new AdConfigLoadedEvent());
                    return ListenableWorker.Result.success();
                }
            } else if (response != null && response.body() != null) {
                // An answer that is not read is closed, so its connection is released.
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ListenableWorker.Result.failure();
    }

}
