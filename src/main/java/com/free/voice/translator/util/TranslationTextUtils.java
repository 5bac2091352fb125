/*
 * Joins translation responses into one text, with one line per response taken from its first
 * translation only.
 */
package com.free.voice.translator.util;

import com.free.voice.translator.data.bean.TranslationBean;
import com.free.voice.translator.data.response.TranslationResponse;

import java.util.List;

public class TranslationTextUtils {
    public static String joinTranslations(List<TranslationResponse> list) {
        StringBuilder all = new StringBuilder();
        for (TranslationResponse response : list) {
            List<TranslationBean> translations = response.getTranslations();
            // The separator is added only once text exists. Responses without translations add
            // nothing at the start, but an empty line in the middle and a trailing newline at the
            // end.
            if (all.length() != 0) {
                all.append("\n");
            }
            if (translations != null && !translations.isEmpty()) {
                all.append(translations.get(0).getText());
            }
        }
        return all.toString();
    }
}
