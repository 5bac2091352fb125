// Stand-in for net.gotev.speech's text-to-speech callback (see Speech).
package net.gotev.speech;

public interface TextToSpeechCallback {
    void onStart();

    void onCompleted();

    void onError();
}
