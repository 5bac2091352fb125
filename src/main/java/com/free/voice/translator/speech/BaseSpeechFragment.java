package com.free.voice.translator.speech;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.free.base.BaseFragment;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;

import java.util.Locale;

public abstract class BaseSpeechFragment extends BaseFragment {
    protected void showStopSpeechDialog() {
        // Skipped while detached, because the dialog needs a context.
        if (getContext() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.f(2131624406);
            builder.j(2131624445, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The context is read again at click time, so it can be null if the fragment
                    // was detached while the dialog was open.
                    net.gotev.speech.d_2.a(BaseSpeechFragment.this.getContext());
                }
            });
            builder.h(2131624319, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.n();
        }
    }

    protected void speakWithBean(LanguageBean languageBean, String text) {
        if (languageBean != null) {
            speakText(languageBean.getCode(), text);
        }
    }

    protected void speakText(String languageCode, String text) {
        // Null or empty text is skipped. Whitespace-only text gets through and is trimmed to
        // empty.
        if (!TextUtils.isEmpty(text)) {
            Locale locale = LocaleUtils.toLocale(languageCode);
            float speechRate = AppPrefs.getSpeechRate();
            net.gotev.speech.b speech = net.gotev.speech.b.m();
            String trim = text.trim();
            net.gotev.speech.e_2 callback = new net.gotev.speech.e_2() {
                @Override
                public void a() {
                }

                @Override
                public void b() {
                }

                @Override
                public void onStart() {
                }
            };
            speech.v(trim, speechRate, locale, callback);
        }
    }

    @Override
    public void onDestroyView() {
        // Tied to the view lifecycle rather than onDestroy, so it runs every time the view is torn
        // down while the fragment itself may live on.
        super.onDestroyView();
        net.gotev.speech.b.m().y();
    }
}
