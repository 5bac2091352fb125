/*
 * Adds nothing to BaseSpeechFragment and inherits its dialog and speech helpers.
 */
package com.free.voice.translator.fragment.translate;

import com.free.voice.translator.speech.BaseSpeechFragment;

public class TranslateFragment extends BaseSpeechFragment {
}
