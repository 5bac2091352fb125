/*
 * Builds a diagnostic exception for crash reports. Its message lists the given class name, the
 * default locale's language code, the stored from, to and camera language JSON, and the loaded and
 * built-in language lists as JSON. Each entry is written as "key = value" followed by a blank
 * line. The exception is returned, not thrown, so the caller can log it.
 */
package com.free.voice.translator.crash;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.crashlytics.android.Crashlytics;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;

import java.util.List;
import java.util.Locale;

public class ExceptionFactory {
    public static Exception buildDebugException(@Nullable String className) {
        StringBuilder builder = new StringBuilder();
        builder
                .append("className = ")
                .append(className)
                .append("\n\n");
        // All values are read before anything is appended, so if a read fails the message holds
        // only the class name. That failure is logged on its own, and the exception is still
        // returned.
        try {
            String defaultLanguageCode = LocaleUtils.toLanguageCode(Locale.getDefault());
            String fromLanguageBeanStr = AppPrefs.getFromLanguageJson();
            String toLanguageBeanStr = AppPrefs.getToLanguageJson();
            String fromCameraLanguageBeanStr = AppPrefs.getFromCameraLanguageJson();

            List<LanguageBean> supportLanguageList = TranslationManager.getInstance().getLanguages();
            List<LanguageBean> internalSupportLanguageList = TranslationManager.getInstance().loadSupportLanguages();

            builder
                    .append("defaultLanguageCode = ")
                    .append(defaultLanguageCode)
                    .append("\n\n");

            builder
                    .append("fromLanguageBeanStr = ")
                    .append(fromLanguageBeanStr)
                    .append("\n\n");

            builder
                    .append("toLanguageBeanStr = ")
                    .append(toLanguageBeanStr)
                    .append("\n\n");

            builder
                    .append("fromCameraLanguageBeanStr = ")
                    .append(fromCameraLanguageBeanStr)
                    .append("\n\n");

            builder
                    .append("supportLanguageList = ")
                    .append(JSON.toJSONString(supportLanguageList))
                    .append("\n\n");

            builder
                    .append("internalSupportLanguageList = ")
                    .append(JSON.toJSONString(internalSupportLanguageList))
                    .append("\n\n");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The exception only carries the message. A null className appears as "null", because
        // StringBuilder appends it that way.
        return new IllegalArgumentException(builder.toString());
    }
}
