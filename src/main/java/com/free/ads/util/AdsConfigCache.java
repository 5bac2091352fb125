/*
 * Decides whether the stored ad config can be used: isValidConfig checks that a decoded config
 * string parses into AdsConfigBean, and isConfigCacheValid combines that check with the age of the
 * stored copy.
 */
package com.free.ads.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.free.ads.config.AdsConfigBean;
import com.free.base.util.ConfigCodec;

import com.orhanobut.logger.Logger;

public class AdsConfigCache {

    /**
     * 校验配置能否解析为 {@link AdsConfigBean}
     */
    public static boolean isValidConfig(String adsConfig) {
        // A parse exception or a null result gives false; any bean that is not null counts as
        // valid, whatever its fields hold.
        try {
            AdsConfigBean adsBean = JSON.parseObject(adsConfig, AdsConfigBean.class);
            if (adsBean != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isConfigCacheValid() {
        // 本地缓存的广告配置
        long adsConfigCacheTime = SPUtils.getInstance().getLong("key_ads_config_encode_cache_time", -1);
        String adsConfig = SPUtils.getInstance().getString("key_ads_config_encode");
        adsConfig = ConfigCodec.decode(adsConfig);// 取出时解码
        Logger.d("adsConfigCacheTime = " + adsConfigCacheTime + " currentTimeMillis = " + System.currentTimeMillis());

        // DAY / 2 is 43,200,000 ms, or twelve hours, so a copy stored 13 hours ago (46,800,000 ms)
        // is stale; the absolute value also measures a stored time in the future by its distance
        // from now.
        long min = Math.abs(TimeUtils.getTimeSpanByNow(adsConfigCacheTime, TimeConstants.MSEC));
        if (TextUtils.isEmpty(adsConfig) || !isValidConfig(adsConfig) || adsConfigCacheTime == -1 || min > TimeConstants.DAY / 2) {
            // The logged age is the span in milliseconds divided by 60,000 and rounded to whole
            // minutes.
            Logger.d("广告配置缓存无效...缓存时间为 = " + (adsConfigCacheTime == -1 ? -1 : Math.round(min * 1.0 / 60.0 / 1000.0)) + "min");
            return false;
        }

        Logger.d("广告配置缓存有效...缓存时间为 = " + Math.round(min * 1.0 / 60.0 / 1000.0) + "min");
        return true;
    }

}
