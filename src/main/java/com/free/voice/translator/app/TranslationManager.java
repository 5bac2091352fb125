/*
 * A single shared instance that loads and caches the language list, stores the user's language
 * choices as JSON in preferences, and sends translation and country lookups through OkGo. The
 * language list comes from preferences, the server or the bundled assets file. getLanguages falls
 * back to the bundled list whenever the list is still empty, so lookups by code work even before
 * any load. Each language slot has its own key and its own default when nothing is stored. A
 * translation splits its input into pieces, posts them as one JSON array and accepts only a
 * response with exactly one entry per piece.
 */
package com.free.voice.translator.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.free.voice.translator.R;
import com.free.voice.translator.callback.CountryCallback;
import com.free.voice.translator.callback.LanguageListCallback;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.response.IPApi;
import com.free.voice.translator.data.response.IPInfo;
import com.free.voice.translator.data.response.SupportLanguageResponse;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Languages, the stored language slots and translation requests. Every request goes to the server
 * at getTranslateUrl() and answers on the main thread.
 */
public class TranslationManager {
    /**
     * This is the default tag of translate requests; passing it to OkGo's cancelTag cancels the
     * pending ones.
     */
    public static final String HTTP_TAG_TRANSLATE = "http_tag_translate";
    /**
     * Code of the auto-detect pseudo-language. It is not in the loaded list, and
     * findLanguageByCode maps it straight to autoLanguage.
     */
    public static final String AUTO_LANGUAGE_CODE = "auto";
    private static final String IP_INFO_URL = "http://ipinfo.io/json";
    private static final String IP_API_URL = "http://ip-api.com/json";
    /**
     * Preference keys of the three language slots; each slot holds one LanguageBean as a JSON
     * string.
     */
    private static final String KEY_TARGET_LANGUAGE = "key_target_language";
    private static final String KEY_DEFAULT_TARGET_LANGUAGE = "key_default_target_language";
    private static final String KEY_SOURCE_LANGUAGE = "key_source_language";

    private static TranslationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in the constructor rather than taken from the list, so it exists whatever the
     * list holds.
     */
    private final LanguageBean autoLanguage = new LanguageBean();
    /**
     * Each load replaces this list rather than merging into it; it stays empty until a load or
     * getLanguages fills it.
     */
    private List<LanguageBean> languages = new ArrayList<>();

    /**
     * The most characters one input may hold.
     */
    public static final int MAX_INPUT_LENGTH = 5000;

    private TranslationManager() {
        autoLanguage.setCode(AUTO_LANGUAGE_CODE);
        // The name is read from the app's resources when the first getInstance call creates the
        // instance, in the language in effect at that moment.
        autoLanguage.setName(Utils.getApp().getString(R.string.auto_detect_language));
        autoLanguage.setNativeName(autoLanguage.getName());
    }

    /**
     * Synchronized so that two threads asking for the first instance at once still get the same
     * one.
     */
    public static synchronized TranslationManager getInstance() {
        if (instance == null) {
            instance = new TranslationManager();
        }
        return instance;
    }

    /**
     * The server's address: the system property translator.server.url, else the app's setting.
     */
    public String getTranslateUrl() {
        // Read again on every call, so a property set while the app runs applies from the next
        // request.
        return System.getProperty("translator.server.url", Utils.getApp().getString(R.string.translate_server_url));
    }

    /**
     * OCR is a multipart POST (m=ocr, file) to the same server.
     */
    public String getOcrUrl() {
        return getTranslateUrl();
    }

    public LanguageBean getAutoLanguage() {
        return autoLanguage;
    }

    /**
     * Answers onSuccess every time: the list stored for this device language, else the server's,
     * else the stored one of another device language, else the list shipped with the app.
     */
    public void loadSupportLanguageList(final LanguageListCallback callback) {
        // The device language keys the cache: the stored list is reused only if it was loaded for
        // this same code.
        final String locale = LocaleUtils.toLanguageCode(Locale.getDefault());
        final List<LanguageBean> cached = AppPrefs.getSupportLanguageList();
        if (!cached.isEmpty() && TextUtils.equals(locale, AppPrefs.getLoadSupportLanguageLocale())) {
            languages = cached;
            // Posted even when the cache is used, so the callback always runs later on the main
            // thread, never inside this call.
            mainHandler.post(() -> callback.onSuccess(languages));
            return;
        }
        OkGo.<String>post(getTranslateUrl())
                .params("m", "languages")
                .params("locale", locale)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An unparsable or empty answer gives an empty list and counts as a
                        // failure: nothing is stored, and the cached or shipped list is used
                        // instead.
                        List<LanguageBean> loaded = parseLanguages(response.body());
                        if (!loaded.isEmpty()) {
                            languages = loaded;
                            // Stores the raw body, the parsed list and the locale, so the next
                            // call with the same device language is served from the cache.
                            AppPrefs.setMsSupportLanguageResponse(response.body());
                            AppPrefs.setSupportLanguageList(loaded);
                            AppPrefs.setLoadSupportLanguageLocale(locale);
                        } else {
                            // The fallback list is not written to preferences, so the next call
                            // asks the server again.
                            languages = cached.isEmpty() ? loadSupportLanguages() : cached;
                        }
                        callback.onSuccess(languages);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Logger.d("loadSupportLanguageList error = " + response.getException());
                        languages = cached.isEmpty() ? loadSupportLanguages() : cached;
                        callback.onSuccess(languages);
                    }
                });
    }

    /**
     * The languages loaded last, or the shipped ones, read once, before any load.
     */
    public List<LanguageBean> getLanguages() {
        // For example, before any load the first call reads the assets file and keeps its list,
        // and later calls return that list. If the file yields nothing, each call reads it again.
        if (languages.isEmpty()) {
            languages = loadSupportLanguages();
        }
        return languages;
    }

    /**
     * The language list shipped with the app.
     */
    public List<LanguageBean> loadSupportLanguages() {
        return parseLanguages(ResourceUtils.readAssets2String("languages.json"));
    }

    private static List<LanguageBean> parseLanguages(String json) {
        List<LanguageBean> list = new ArrayList<>();
        try {
            // The server's answer and the assets file share one shape: a map from language code to
            // bean under getTranslation(). Each bean takes its code from the map key.
            SupportLanguageResponse response = JSON.parseObject(json, SupportLanguageResponse.class);
            if (response != null && response.getTranslation() != null) {
                for (Map.Entry<String, LanguageBean> entry : response.getTranslation().entrySet()) {
                    LanguageBean bean = entry.getValue();
                    bean.setCode(entry.getKey());
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // If parsing fails partway, the beans read so far are still returned, sorted.
            e.printStackTrace();
        }
        // Sorted by name. String.valueOf turns a null name into "null", so such a bean sorts as
        // that word instead of throwing.
        Collections.sort(list, (a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
        return list;
    }

    /**
     * Null for a code that is not in the list.
     */
    public LanguageBean findLanguageByCode(String code) {
        // Checked first, because auto never appears in the list.
        if (TextUtils.equals(code, AUTO_LANGUAGE_CODE)) {
            return autoLanguage;
        }
        // A linear scan; getLanguages may read the assets file here if the list is still empty.
        for (LanguageBean bean : getLanguages()) {
            if (TextUtils.equals(bean.getCode(), code)) {
                return bean;
            }
        }
        return null;
    }

    public LanguageBean getDefaultLanguage() {
        // Null when the list has no "en" entry.
        return findLanguageByCode("en");
    }

    /**
     * Null for a missing or empty value, and for one that does not parse as a LanguageBean.
     */
    private static LanguageBean readSlot(String key) {
        String json = SPUtils.getInstance().getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, LanguageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeSlot(String key, LanguageBean language) {
        // A null language is ignored and the stored value stays, so a slot cannot be cleared
        // through this method.
        if (language != null) {
            SPUtils.getInstance().put(key, JSON.toJSONString(language));
        }
    }

    /**
     * The stored language, or null when none is stored or, with onlySupported, when it is no
     * longer in the language list.
     */
    private LanguageBean getStored(String key, boolean onlySupported) {
        LanguageBean stored = readSlot(key);
        // Without onlySupported, a language stored under an older list is returned as it is.
        if (stored != null && onlySupported && findLanguageByCode(stored.getCode()) == null) {
            return null;
        }
        return stored;
    }

    public LanguageBean getStoredTargetLanguage(boolean onlySupported) {
        return getStored(KEY_TARGET_LANGUAGE, onlySupported);
    }

    public LanguageBean getStoredDefaultTargetLanguage(boolean onlySupported) {
        return getStored(KEY_DEFAULT_TARGET_LANGUAGE, onlySupported);
    }

    public LanguageBean getTargetLanguage() {
        LanguageBean stored = readSlot(KEY_TARGET_LANGUAGE);
        // With nothing stored this is the list's "es" entry, or null if the list lacks that code.
        // A stored value is returned without checking that it is still supported.
        return stored != null ? stored : findLanguageByCode("es");
    }

    public void setTargetLanguage(LanguageBean language) {
        writeSlot(KEY_TARGET_LANGUAGE, language);
    }

    public LanguageBean getDefaultTargetLanguage() {
        LanguageBean stored = readSlot(KEY_DEFAULT_TARGET_LANGUAGE);
        // With nothing stored this is the list's "en" entry, or null if the list lacks that code.
        return stored != null ? stored : findLanguageByCode("en");
    }

    public void setDefaultTargetLanguage(LanguageBean language) {
        writeSlot(KEY_DEFAULT_TARGET_LANGUAGE, language);
    }

    public LanguageBean getSourceLanguage() {
        LanguageBean stored = readSlot(KEY_SOURCE_LANGUAGE);
        // Defaults to auto-detect, so this never returns null.
        return stored != null ? stored : autoLanguage;
    }

    public void setSourceLanguage(LanguageBean language) {
        writeSlot(KEY_SOURCE_LANGUAGE, language);
    }

    public LanguageBean getFromLanguage() {
        LanguageBean stored = AppPrefs.getFromLanguage();
        // The from and to languages are kept in AppPrefs, apart from the slots above. When unset,
        // from falls back to the target slot and to falls back to the default target slot.
        return stored != null ? stored : getTargetLanguage();
    }

    public void setFromLanguage(LanguageBean language) {
        AppPrefs.setFromLanguage(language);
    }

    public LanguageBean getToLanguage() {
        LanguageBean stored = AppPrefs.getToLanguage();
        return stored != null ? stored : getDefaultTargetLanguage();
    }

    public void setToLanguage(LanguageBean language) {
        AppPrefs.setToLanguage(language);
    }

    /**
     * Stores the codes of the languages that text-to-speech reads.
     */
    public void saveSpeechLanguage() {
        List<String> codes = new ArrayList<>();
        // Goes through getLanguages, so before any load it stores the TTS codes of the shipped
        // list.
        for (LanguageBean bean : getLanguages()) {
            if (bean.isSupportTTS()) {
                codes.add(bean.getCode());
            }
        }
        AppPrefs.setTtsSupportLanguages(codes);
    }

    /**
     * One response per line ("\n").
     */
    public void translate(String text, String from, String to, TranslationCallback callback) {
        // The -1 limit keeps trailing empty pieces: "a\nb\n" gives "a", "b" and "", so three
        // responses are expected.
        request(Arrays.asList(text.split("\n", -1)), from, to, HTTP_TAG_TRANSLATE, callback);
    }

    /**
     * One response per paragraph ("\n\n").
     */
    public void translateParagraphs(String text, String from, String to, TranslationCallback callback) {
        // Works like translateWithTag with the shared default tag.
        translateWithTag(text, from, to, HTTP_TAG_TRANSLATE, callback);
    }

    /**
     * One response per paragraph, cancelled with OkGo's cancelTag(tag).
     */
    public void translateWithTag(String text, String from, String to, Object tag, TranslationCallback callback) {
        // For example, "one\n\ntwo" gives two pieces, while a single "\n" does not split the text.
        request(Arrays.asList(text.split("\n\n", -1)), from, to, tag, callback);
    }

    private void request(final List<String> texts, String from, String to, Object tag, final TranslationCallback callback) {
        // All pieces go in one request, as a JSON array under texts.
        OkGo.<String>post(getTranslateUrl())
                .params("m", "translate")
                .params("from", from)
                .params("to", to)
                .params("texts", JSON.toJSONString(texts))
                .tag(tag)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        List<TranslationResponse> list = null;
                        try {
                            list = JSON.parseArray(response.body(), TranslationResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Anything but exactly one entry per piece, including a body that does not
                        // parse, is reported as an error that carries the raw body.
                        if (list == null || list.size() != texts.size()) {
                            callback.onError("unexpected response: " + response.body());
                        } else {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Throwable e = response.getException();
                        // A failure without an exception still gets a message.
                        callback.onError(e == null ? "translation failed" : e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after onSuccess or onError, so the callback's
                        // onFinish comes last in either case.
                        callback.onFinish();
                    }
                });
    }

    public void fetchCountryFromIpInfo(final CountryCallback callback) {
        // Records which lookup service was used last, before sending, in the base module's
        // AppPrefs rather than this app's.
        com.free.base.d.AppPrefs.setLastIpInfoUrl(IP_INFO_URL);
        OkGo.<String>get(IP_INFO_URL).execute(new CountryStringCallback(callback) {
            @Override
            String country(String body) {
                IPInfo info = JSON.parseObject(body, IPInfo.class);
                // The parsed result is stored as it is, even when it is null or has no country.
                AppPrefs.setIpInfo(info);
                return info == null ? null : info.getCountry();
            }
        });
    }

    public void fetchCountryFromIpApi(final CountryCallback callback) {
        com.free.base.d.AppPrefs.setLastIpInfoUrl(IP_API_URL);
        OkGo.<String>get(IP_API_URL).execute(new CountryStringCallback(callback) {
            @Override
            String country(String body) {
                IPApi ipApi = JSON.parseObject(body, IPApi.class);
                AppPrefs.setIpApi(ipApi);
                return ipApi == null ? null : ipApi.getCountryCode();
            }
        });
    }

    /**
     * Shared handling for both country lookups; each subclass only pulls the country out of the
     * body.
     */
    private abstract static class CountryStringCallback extends StringCallback {
        private final CountryCallback callback;

        CountryStringCallback(CountryCallback callback) {
            this.callback = callback;
        }

        abstract String country(String body);

        @Override
        public void onSuccess(Response<String> response) {
            String country = null;
            try {
                // A parse exception counts the same as a missing country, and the error then
                // carries the raw body.
                country = country(response.body());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(country)) {
                callback.onError(response.body());
            } else {
                callback.onSuccess(country);
            }
        }

        @Override
        public void onError(Response<String> response) {
            Throwable e = response.getException();
            // Passes null when the response carries no exception.
            callback.onError(e == null ? null : e.getMessage());
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }
    }
}
