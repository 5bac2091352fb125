// Stand-in for net.gotev.speech (see Speech): posted on EventBus once text-to-speech is ready.
package net.gotev.speech;

public class TextToSpeechReadyEvent {
}
