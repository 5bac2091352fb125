/*
 * Captures a language code and its human-readable name from a java.util.Locale, or takes both
 * directly through setters.
 */
package com.free.voice.translator.data.bean;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleBean {
    private String displayLanguage;

    private String  language;



    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(Locale locale) {
        // The exception is printed and not rethrown. Since language is assigned first, a failure
        // on the second step leaves the new language beside the previous displayLanguage.
        try {
            language = locale.getLanguage();
            displayLanguage= locale.getDisplayLanguage();

        } catch (MissingResourceException mr) {
            mr.printStackTrace();
        }
    }
}
