/*
 * Holds the source and target language as LiveData, each created lazily by whichever getter or
 * setter runs first. Observers can therefore attach before any value exists and see null until one
 * is set.
 */
package com.free.voice.translator.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.free.voice.translator.data.bean.LanguageBean;

public class LanguageViewModel extends AndroidViewModel {
    /**
     * Public and null until a getter or setter creates it, so reading the field directly can give
     * null.
     */
    public MutableLiveData<LanguageBean> sourceLanguage;
    public MutableLiveData<LanguageBean> targetLanguage;

    public LanguageViewModel(Application application) {
        super(application);
    }

    /**
     * Uses setValue, so it must run on the main thread as LiveData requires.
     */
    public void setSourceLanguage(LanguageBean languageBean) {
        if (this.sourceLanguage == null) {
            this.sourceLanguage = new MutableLiveData<>();
        }
        this.sourceLanguage.setValue(languageBean);
    }

    public void setTargetLanguage(LanguageBean languageBean) {
        if (this.targetLanguage == null) {
            this.targetLanguage = new MutableLiveData<>();
        }
        this.targetLanguage.setValue(languageBean);
    }

    /**
     * Returns the same instance on every call once created, so existing observers stay attached.
     */
    public LiveData<LanguageBean> getSourceLanguage() {
        if (this.sourceLanguage == null) {
            this.sourceLanguage = new MutableLiveData<>();
        }
        return this.sourceLanguage;
    }

    public LiveData<LanguageBean> getTargetLanguage() {
        if (this.targetLanguage == null) {
            this.targetLanguage = new MutableLiveData<>();
        }
        return this.targetLanguage;
    }
}
