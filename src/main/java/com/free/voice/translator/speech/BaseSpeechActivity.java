package com.free.voice.translator.speech;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.free.base.BaseActivity;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;

import java.util.Locale;

import net.gotev.speech.d_2;
import net.gotev.speech.e_2;

public abstract class BaseSpeechActivity extends BaseActivity {
    public BaseSpeechActivity(int i) {
        super(i);
    }

    protected void showStopSpeechDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.f(2131624406);
        builder.j(2131624445, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                d_2.a(BaseSpeechActivity.this);
            }
        });
        builder.h(2131624319, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.n();
    }

    /**
     * A null bean is ignored silently: nothing is spoken and no error is raised.
     */
    protected void speakWithBean(LanguageBean languageBean, String text) {
        if (languageBean != null) {
            speakText(languageBean.getCode(), text);
        }
    }

    protected void speakText(String languageCode, String text) {
        // Null or empty text is skipped. Whitespace-only text passes this check and is trimmed to
        // empty before it is handed on.
        if (!TextUtils.isEmpty(text)) {
            Locale locale = LocaleUtils.toLocale(languageCode);
            float speechRate = AppPrefs.getSpeechRate();
            net.gotev.speech.b speech = net.gotev.speech.b.m();
            String trim = text.trim();
            e_2 callback = new e_2() {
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
    protected void onDestroy() {
        // Runs after the superclass teardown and calls y() on the instance from m() whenever this
        // activity is destroyed, even if it never spoke.
        super.onDestroy();
        net.gotev.speech.b.m().y();
    }
}
