/*
 * Static accessors over two stores. SPUtils key-value preferences hold settings, language choices
 * and cached server responses, and an ObjectBox box from App.getBoxStore() holds TranslationRecord
 * history. Objects and lists are saved as fastjson strings by setters and parsed back by the
 * matching getters. The parsing getters return null or an empty list when the key is missing,
 * empty or unparsable. The object and list setters ignore null input, so the earlier value stays.
 * A setter and its getter are tied only by using the same key string, so renaming one key orphans
 * the stored value.
 */
package com.free.voice.translator.prefs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.crashlytics.android.Crashlytics;
import com.free.voice.translator.app.App;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.response.IPApi;
import com.free.voice.translator.data.response.IPInfo;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {
    public static void incrementTranslationCount() {
        // The count defaults to 0, so the first call stores 1. The read and the write are separate
        // calls, not one step.
        int count = getTranslationCount() + 1;
        SPUtils.getInstance().put("key_translation_count", count);
    }

    public static boolean isVip() {
        // With no default given, this is false until setVip(true) has been stored.
        return SPUtils.getInstance().getBoolean("is_vip");
    }

    public static void deleteTranslationRecords(List<TranslationRecord> records) {
        // ObjectBox removes these entities by their ids.
        App.getBoxStore().boxFor(TranslationRecord.class).remove(records);
    }

    public static void setFromCameraLanguage(LanguageBean language) {
        // A null language is skipped rather than stored, so the previous choice remains.
        if (language == null) {
            return;
        }
        try {
            String json = JSON.toJSONString(language);
            SPUtils.getInstance().put("key_from_camera_language", json);
        } catch (Exception e) {
            e.printStackTrace();
            // Serialization errors are logged and reported to Crashlytics but not rethrown, and
            // the old value stays in place.
            Crashlytics.logException(e);
        }
    }

    public static void setFromLanguage(LanguageBean language) {
        if (language == null) {
            return;
        }
        try {
            String json = JSON.toJSONString(language);
            SPUtils.getInstance().put("key_from_language", json);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void setMsSupportLanguageResponse(String response) {
        try {
            // A null or empty response is not written, so an earlier cached response survives a
            // failed fetch.
            if (!TextUtils.isEmpty(response)) {
                SPUtils.getInstance().put("key_ms_support_language_response", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRecentlyUsedLanguages(List<String> records) {
        try {
            if (records != null && !records.isEmpty()) {
                // Only the first five entries are kept. For example, a list of seven stores its
                // elements at indices 0 to 4, so callers should put the most recent first.
                String json = JSON.toJSONString(records.size() > 5 ? records.subList(0, 5) : records);
                SPUtils.getInstance().put("key_recently_used_language", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void setSupportLanguageList(List<LanguageBean> list) {
        if (list == null) {
            return;
        }
        try {
            // An empty list is still stored as an empty JSON array. Only null is skipped.
            String json = JSON.toJSONString(list);
            SPUtils.getInstance().put("key_support_language_list", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setToLanguage(LanguageBean language) {
        if (language == null) {
            return;
        }
        try {
            String json = JSON.toJSONString(language);
            SPUtils.getInstance().put("key_to_language", json);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void saveTranslationRecord(TranslationRecord record) {
        if (record == null) {
            return;
        }
        // An id of 0 means ObjectBox has not yet stored this record. createTime is therefore set
        // only on the first save, while updateTime changes on every save.
        if (record.getId() == 0) {
            record.setCreateTime(System.currentTimeMillis());
        }
        record.setUpdateTime(System.currentTimeMillis());
        // put inserts a new record or overwrites the one with the same id. For a new record it
        // assigns the id on the object.
        App.getBoxStore().boxFor(TranslationRecord.class).put(record);
    }

    public static void setAutoReadTranslation(boolean isAuto) {
        SPUtils.getInstance().put("key_auto_read_translation", isAuto);
    }

    public static void setBubblePermissionGuide(boolean show) {
        SPUtils.getInstance().put("key_bubble_permission_guide", show);
    }

    public static void setCameraEnableFlash(boolean enableFlash) {
        SPUtils.getInstance().put("key_camera_enable_flash", enableFlash);
    }

    public static void setCameraMode(int mode) {
        SPUtils.getInstance().put("key_camera_mode", mode);
    }

    public static void setCameraShowGrid(boolean show) {
        SPUtils.getInstance().put("key_camera_show_grid", show);
    }

    public static void setCameraShowSwitchModeGuide(boolean show) {
        SPUtils.getInstance().put("key_camera_show_switch_mode_guide", show);
    }

    public static void setEnableClipboardTranslation(boolean enable) {
        SPUtils.getInstance().put("key_enable_clipboard_translation", enable);
    }

    public static void setEnableFloatBallTranslation(boolean enable) {
        SPUtils.getInstance().put("key_enable_float_ball_translation", enable);
    }

    public static void setFloatBallAlignLeft(boolean left) {
        SPUtils.getInstance().put("key_float_ball_align_left", left);
    }

    public static void setFloatBallYAxisValue(float value) {
        SPUtils.getInstance().put("key_float_ball_y_axis_value", value);
    }

    public static void setHasFirstGuideIap(boolean has) {
        SPUtils.getInstance().put("key_has_first_guide_iap", has);
    }

    public static void setLoadSupportLanguageLocale(String locale) {
        SPUtils.getInstance().put("key_load_support_language_locale", locale);
    }

    public static void setNotificationEnable(boolean enable) {
        SPUtils.getInstance().put("key_notification_enable", enable);
    }

    public static void setIpApi(IPApi ipApi) {
        if (ipApi == null) {
            return;
        }
        // Unlike the language setters, this one has no try/catch, so a serialization failure
        // reaches the caller.
        String json = JSON.toJSONString(ipApi);
        SPUtils.getInstance().put("key_ip_api", json);
    }

    public static void setTtsSupportLanguages(List<String> languages) {
        try {
            if (languages != null && !languages.isEmpty()) {
                String json = JSON.toJSONString(languages);
                SPUtils.getInstance().put("key_tts_support_language", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void setIpInfo(IPInfo ipInfo) {
        if (ipInfo == null) {
            return;
        }
        String json = JSON.toJSONString(ipInfo);
        SPUtils.getInstance().put("key_ip_info", json);
    }

    public static void setVip(boolean isVip) {
        SPUtils.getInstance().put("is_vip", isVip);
    }

    public static boolean isAutoReadTranslation() {
        // Defaults to true, unlike the camera flag getters below, which default to false when
        // unset.
        return SPUtils.getInstance().getBoolean("key_auto_read_translation", true);
    }

    public static void setVoiceSpeed(float value) {
        SPUtils.getInstance().put("key_settings_voice_speed", value);
    }

    public static boolean isBubblePermissionGuide() {
        return SPUtils.getInstance().getBoolean("key_bubble_permission_guide");
    }

    public static boolean isCameraEnableFlash() {
        return SPUtils.getInstance().getBoolean("key_camera_enable_flash");
    }

    public static int getCameraMode() {
        // Mode 0 is the default when nothing has been stored.
        return SPUtils.getInstance().getInt("key_camera_mode", 0);
    }

    public static boolean isCameraShowGrid() {
        return SPUtils.getInstance().getBoolean("key_camera_show_grid");
    }

    public static boolean isCameraShowSwitchModeGuide() {
        return SPUtils.getInstance().getBoolean("key_camera_show_switch_mode_guide", true);
    }

    public static boolean isEnableClipboardTranslation() {
        return SPUtils.getInstance().getBoolean("key_enable_clipboard_translation", true);
    }

    public static boolean isEnableFloatBallTranslation() {
        return SPUtils.getInstance().getBoolean("key_enable_float_ball_translation", true);
    }

    public static boolean isFloatBallAlignLeft() {
        return SPUtils.getInstance().getBoolean("key_float_ball_align_left", true);
    }

    public static float getFloatBallYAxisValue() {
        // With no default given, an unset value comes back as SPUtils' own fallback, not a value
        // chosen in this class.
        return SPUtils.getInstance().getFloat("key_float_ball_y_axis_value");
    }

    public static LanguageBean getFromCameraLanguage() {
        try {
            // Reads the JSON written by setFromCameraLanguage. It returns null when nothing is
            // stored or when parsing fails.
            String json = SPUtils.getInstance().getString("key_from_camera_language");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, LanguageBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    public static String getFromCameraLanguageJson() {
        // Returns the raw stored JSON without parsing it, for callers that only compare or forward
        // the string.
        return SPUtils.getInstance().getString("key_from_camera_language");
    }

    public static LanguageBean getFromLanguage() {
        try {
            String json = SPUtils.getInstance().getString("key_from_language");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, LanguageBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    public static String getFromLanguageJson() {
        return SPUtils.getInstance().getString("key_from_language");
    }

    public static String getLoadSupportLanguageLocale() {
        return SPUtils.getInstance().getString("key_load_support_language_locale");
    }

    public static String getMsSupportLanguageResponse() {
        return SPUtils.getInstance().getString("key_ms_support_language_response");
    }

    public static boolean isNotificationEnable() {
        return SPUtils.getInstance().getBoolean("key_notification_enable", true);
    }

    public static List<String> getRecentlyUsedLanguages() {
        // A new mutable list is always returned, and it is empty when the key is missing, empty or
        // unparsable. Callers can therefore add to it and pass it back to
        // setRecentlyUsedLanguages.
        List<String> recentlyUsedRecords = new ArrayList<>();
        try {
            String recentlyUsedRecordsString = SPUtils.getInstance().getString("key_recently_used_language");
            if (!TextUtils.isEmpty(recentlyUsedRecordsString)) {
                // The parsed list may hold at most five entries, because the setter trims before
                // saving.
                List<String> records = JSON.parseArray(recentlyUsedRecordsString, String.class);
                if (records != null && !records.isEmpty()) {
                    recentlyUsedRecords.addAll(records);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return recentlyUsedRecords;
    }

    public static List<LanguageBean> getSupportLanguageList() {
        // Like getRecentlyUsedLanguages, this never returns null, so an empty result means no
        // usable cached list.
        List<LanguageBean> tempList = new ArrayList<>();
        try {
            String jsonString = SPUtils.getInstance().getString("key_support_language_list");
            if (!TextUtils.isEmpty(jsonString)) {
                List<LanguageBean> languageBeanList = JSON.parseArray(jsonString, LanguageBean.class);
                if (languageBeanList != null && !languageBeanList.isEmpty()) {
                    tempList.addAll(languageBeanList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return tempList;
    }

    public static LanguageBean getToLanguage() {
        try {
            String json = SPUtils.getInstance().getString("key_to_language");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, LanguageBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    public static String getToLanguageJson() {
        return SPUtils.getInstance().getString("key_to_language");
    }

    public static List<String> getTtsSupportLanguages() {
        List<String> tempList = new ArrayList<>();
        try {
            String jsonString = SPUtils.getInstance().getString("key_tts_support_language");
            if (!TextUtils.isEmpty(jsonString)) {
                List<String> languages = JSON.parseArray(jsonString, String.class);
                if (languages != null && !languages.isEmpty()) {
                    tempList.addAll(languages);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return tempList;
    }

    public static int getTranslationCount() {
        return SPUtils.getInstance().getInt("key_translation_count", 0);
    }

    public static TranslationRecord getTranslationRecordById(long id) {
        // ObjectBox returns null when no record has this id.
        return App.getBoxStore().boxFor(TranslationRecord.class).get(id);
    }

    public static long getTranslationRecordCount() {
        // The query has no conditions, so this counts every stored record.
        return App.getBoxStore().boxFor(TranslationRecord.class).query().build().count();
    }

    public static float getVoiceSpeed() {
        // The default of 5.0 maps to a speech rate of exactly 1.0 in getSpeechRate.
        return SPUtils.getInstance().getFloat("key_settings_voice_speed", 5.0F);
    }

    /**
     * Converts the stored voice speed into a speech rate: speeds below 5.0 are
     * scaled into 0.1 to 1.1, speeds from 5.0 upwards are shifted to start at 1.0.
     */
    public static float getSpeechRate() {
        float voice = AppPrefs.getVoiceSpeed();
        // For example, a speed of 7.0 gives 1.0 + 2.0 = 3.0, and a speed of 2.5 gives 0.1 + 0.5 =
        // 0.6.
        return voice >= 5.0f ? 1.0f + (voice - 5.0f) : 0.1f + (voice / 5.0f);
    }
}
