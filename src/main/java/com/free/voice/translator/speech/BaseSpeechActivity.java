/*
 * Gives activities a shared text-to-speech path. speakWithBean takes the code from a LanguageBean
 * and hands it to speakText, which turns it into a Locale, reads the saved speech rate and passes
 * the trimmed text to the shared Speech instance. showStopSpeechDialog offers to open the Play
 * Store page for the Google app. onDestroy stops any speech still playing.
 */
package com.free.voice.translator.speech;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.free.base.BaseActivity;
import com.free.voice.translator.R;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;

import java.util.Locale;

import net.gotev.speech.SpeechUtil;
import net.gotev.speech.TextToSpeechCallback;

public abstract class BaseSpeechActivity extends BaseActivity {
    /**
     * Subclasses must pass the int through this constructor, since there is no no-argument form;
     * it goes to BaseActivity unchanged.
     */
    public BaseSpeechActivity(int i) {
        super(i);
    }

    protected void showStopSpeechDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.speech_unavailable_message);
        builder.setPositiveButton(R.string.speech_install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SpeechUtil.redirectUserToGoogleAppOnPlayStore(BaseSpeechActivity.this);
            }
        });
        // The cancel handler is empty; AlertDialog buttons dismiss the dialog on their own.
        builder.setNegativeButton(R.string.speech_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    protected void speakWithBean(LanguageBean languageBean, String text) {
        if (languageBean != null) {
            speakText(languageBean.getCode(), text);
        }
    }

    /**
     * Null or empty text is ignored. The rate is read on each call, so a changed setting applies
     * to the next utterance. All the callback's methods are empty, so start, completion and errors
     * go unreported.
     */
    protected void speakText(String languageCode, String text) {
        if (!TextUtils.isEmpty(text)) {
            Locale locale = LocaleUtils.toLocale(languageCode);
            float speechRate = AppPrefs.getSpeechRate();
            net.gotev.speech.Speech speech = net.gotev.speech.Speech.getInstance();
            String trim = text.trim();
            TextToSpeechCallback callback = new TextToSpeechCallback() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onStart() {
                }
            };
            speech.say(trim, speechRate, locale, callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here keeps the shared Speech singleton from speaking on after the activity is
        // destroyed.
        super.onDestroy();
        net.gotev.speech.Speech.getInstance().stopTextToSpeech();
    }
}
