// Stand-in for Google's consent SDK, an ad service these machines lack: a plain stand-in that lets
// the consent code run. load() reports the form as loaded and show() as opened; no form is drawn.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) handler.post(listener::onConsentFormLoaded);
    }

    /**
     * Nothing here calls onConsentFormClosed or onConsentFormError, which the library sends when
     * the form closes or fails.
     */
    public void show() {
        if (listener != null) handler.post(listener::onConsentFormOpened);
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
