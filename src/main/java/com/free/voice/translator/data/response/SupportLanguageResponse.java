/*
 * Holds the two maps of a supported-languages response: language beans under translation and
 * script beans under transliteration, each keyed by a string. Setters store the given map
 * reference, and getters return it, which is null until set.
 */
package com.free.voice.translator.data.response;

import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.TransScriptBean;

import java.util.Map;

public class SupportLanguageResponse {
    private Map<String, LanguageBean> translation;
    private Map<String, TransScriptBean> transliteration;

    public void setTranslation(Map<String, LanguageBean> map) {
        this.translation = map;
    }

    public void setTransliteration(Map<String, TransScriptBean> map) {
        this.transliteration = map;
    }

    public Map<String, LanguageBean> getTranslation() {
        return this.translation;
    }

    public Map<String, TransScriptBean> getTransliteration() {
        return this.transliteration;
    }
}
