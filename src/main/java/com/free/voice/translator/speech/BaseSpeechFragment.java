/*
 * Fragment version of the activity speech helpers: the same speakWithBean-to-speakText path turns
 * a language code into a Locale, reads the saved rate and sends trimmed text to the shared Speech
 * instance. The unavailable-speech dialog is built only while the fragment is added and has a
 * context. Speech stops when the fragment's view is destroyed, not when the fragment itself is.
 */
package com.free.voice.translator.speech;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.free.base.BaseFragment;
import com.free.voice.translator.R;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.LocaleUtils;

import java.util.Locale;

public abstract class BaseSpeechFragment extends BaseFragment {
    protected void showStopSpeechDialog() {
        // Skips the dialog entirely when detached, because AlertDialog.Builder needs a live
        // context.
        if (getContext() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.speech_unavailable_message);
            builder.setPositiveButton(R.string.speech_install, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    net.gotev.speech.SpeechUtil.redirectUserToGoogleAppOnPlayStore(BaseSpeechFragment.this.getContext());
                }
            });
            builder.setNegativeButton(R.string.speech_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }

    /**
     * A null bean is silently ignored, so nothing is spoken and no error is shown.
     */
    protected void speakWithBean(LanguageBean languageBean, String text) {
        if (languageBean != null) {
            speakText(languageBean.getCode(), text);
        }
    }

    protected void speakText(String languageCode, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Whitespace is trimmed only after the emptiness check, and the rate comes from
            // AppPrefs on every call, so setting changes take effect on the next utterance.
            Locale locale = LocaleUtils.toLocale(languageCode);
            float speechRate = AppPrefs.getSpeechRate();
            net.gotev.speech.Speech speech = net.gotev.speech.Speech.getInstance();
            String trim = text.trim();
            net.gotev.speech.TextToSpeechCallback callback = new net.gotev.speech.TextToSpeechCallback() {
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
    public void onDestroyView() {
        // Ties speech to the view lifecycle: leaving the screen stops the shared Speech singleton
        // even if the fragment instance is kept.
        super.onDestroyView();
        net.gotev.speech.Speech.getInstance().stopTextToSpeech();
    }
}
