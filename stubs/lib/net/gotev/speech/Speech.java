// Stand-in for net.gotev.speech, which no registry serves: the members the app calls, handing
// text-to-speech on to Android's TextToSpeech.
package net.gotev.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Speech {
    private static Speech instance;
    private final TextToSpeech textToSpeech;
    private final Map<String, TextToSpeechCallback> callbacks = new HashMap<>();

    private Speech(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                EventBus.getDefault().post(new TextToSpeechReadyEvent());
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                TextToSpeechCallback callback = callbacks.get(id);
                if (callback != null) callback.onStart();
            }

            @Override
            public void onDone(String id) {
                TextToSpeechCallback callback = callbacks.remove(id);
                if (callback != null) callback.onCompleted();
            }

            @Override
            public void onError(String id) {
                TextToSpeechCallback callback = callbacks.remove(id);
                if (callback != null) callback.onError();
            }
        });
    }

    /**
     * callingPackage is ignored and no speech recogniser is set up in this stub, while the
     * library's init also prepares speech recognition and passes that package to it.
     */
    public static synchronized Speech init(Context context, String callingPackage) {
        if (instance == null) {
            instance = new Speech(context);
        }
        return instance;
    }

    public static Speech getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Speech recognition has not been initialized! call init method first!");
        }
        return instance;
    }

    /** Reads the text aloud in the locale at the rate (1 is normal speed). */
    public void say(String text, float rate, Locale locale, TextToSpeechCallback callback) {
        String id = UUID.randomUUID().toString();
        if (callback != null) callbacks.put(id, callback);
        textToSpeech.setLanguage(locale);
        textToSpeech.setSpeechRate(rate);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
    }

    public void stopTextToSpeech() {
        textToSpeech.stop();
    }

    public synchronized void shutdown() {
        textToSpeech.shutdown();
        instance = null;
    }
}
