// Stand-in for net.gotev.speech's recognition delegate (see Speech).
package net.gotev.speech;

import java.util.List;

/**
 * Declares no onStartOfSpeech, which the library's delegate also has.
 */
public interface SpeechDelegate {
    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    void onSpeechResult(String result);
}
