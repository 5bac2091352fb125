// Stand-in for net.gotev.speech (see Speech): posted on EventBus when speech recognition starts.
package net.gotev.speech;

public class SpeechRecognitionEvent {
}
