/*
 * Converts between Locale objects and short language codes. On Lollipop and later it uses BCP 47
 * language tags, and on older devices it uses the bare language only.
 */
package com.free.voice.translator.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    public static Locale[] AVAILABLE_LOCALES = Locale.getAvailableLocales();

    public static String toLanguageCode(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String languageTag = locale.toLanguageTag();
            if (languageTag.contains("-")) {
                String[] split = languageTag.split("-");
                // Only tags with three or more subtags keep two: zh-Hant-TW gives zh-Hant, while
                // en-US gives only en.
                if (split.length >= 3) {
                    return split[0] + "-" + split[1];
                }
                return split[0];
            } else {
                return languageTag;
            }
        } else {
            return locale.getLanguage();
        }
    }

    public static Locale toLocale(String languageCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Locale.forLanguageTag(languageCode);
        } else {
            // Returns the first available locale whose language matches the part before the first
            // hyphen, so region and script are dropped. Returns null if nothing matches.
            for (Locale locale : AVAILABLE_LOCALES) {
                String language = languageCode;
                if (languageCode.contains("-")) {
                    language = language.split("-")[0];
                }
                if (TextUtils.equals(locale.getLanguage(), language)) {
                    return locale;
                }
            }
            return null;
        }
    }
}
