/*
 * Hands a finished list of LanguageBean entries to its caller in a single call.
 */
package com.free.voice.translator.callback;

import com.free.voice.translator.data.bean.LanguageBean;

import java.util.List;

public interface LanguageListCallback {
    void onSuccess(List<LanguageBean> languageList);
}
