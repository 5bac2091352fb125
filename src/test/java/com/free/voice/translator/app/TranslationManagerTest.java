/*
 * Tests TranslationManager's translate and translateParagraphs against the backend, along with its
 * language lookup and stored language slots. Each request gets a Recorder callback. await runs the
 * main looper until onFinish has arrived, for up to 20 seconds. The test then checks the order of
 * the callbacks and the responses passed to onSuccess.
 */
package com.free.voice.translator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.response.TranslationResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TranslationManagerTest extends AppTest {

    /** Records the callbacks in the order they arrive. */
    private static class Recorder extends TranslationCallback {
        final List<String> calls = new ArrayList<>();
        /**
         * This is null until onSuccess runs, and it stays null after an error.
         */
        List<TranslationResponse> responses;

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(List<TranslationResponse> list) {
            responses = list;
            calls.add("success");
        }

        @Override
        public void onError(String errorMsg) {
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    private static Recorder await(Recorder recorder) {
        // Waiting for finish rather than success means an error path also ends the wait. A request
        // that never finishes fails with a timeout.
        AppTestSupport.idleUntil(() -> recorder.calls.contains("finish"), 20000);
        return recorder;
    }

    private static String text(TranslationResponse response) {
        // Only the first translation of a response is read; a response with no translations would
        // throw here.
        return response.getTranslations().get(0).getText();
    }

    @Test
    public void linesAndParagraphsEachGetTheirOwnResponse() {
        Recorder lines = new Recorder();
        // translate splits the text at single line breaks: two lines give two responses, in input
        // order.
        TranslationManager.getInstance().translate("Thank you\nGood night", "en", "es", lines);
        await(lines);
        assertEquals(2, lines.responses.size());
        assertEquals("Gracias", text(lines.responses.get(0)));
        assertEquals("Noche buena", text(lines.responses.get(1)));

        Recorder paragraphs = new Recorder();
        // translateParagraphs splits only at blank lines. The first two lines stay together as one
        // response, and The house forms the second.
        TranslationManager.getInstance().translateParagraphs("Thank you\nGood night\n\nThe house", "en", "es", paragraphs);
        await(paragraphs);
        assertEquals(2, paragraphs.responses.size());
        assertEquals("La casa", text(paragraphs.responses.get(1)));
    }

    @Test
    public void autoAsSourceReportsTheDetectedLanguage() {
        // With the auto code as the source, the response reports the detected language next to the
        // translation.
        Recorder recorder = await(translate("Buenos días, mi amigo", TranslationManager.AUTO_LANGUAGE_CODE, "en"));
        assertEquals("es", recorder.responses.get(0).getDetectedLanguage().getLanguage());
        assertEquals("Good morning, my fellow", text(recorder.responses.get(0)));
    }

    @Test
    public void aServerErrorReachesOnErrorThenOnFinish() {
        // The backend answers this pair with an error. onSuccess is never called, and onFinish
        // still follows onError.
        Recorder recorder = await(translate("Hello", "en", "ja"));
        assertEquals(java.util.Arrays.asList("start", "error", "finish"), recorder.calls);
    }

    @Test
    public void codesAndSlots() {
        // An unknown code gives null, not a fallback language.
        assertNull(TranslationManager.getInstance().findLanguageByCode("xx"));
        assertEquals("German", TranslationManager.getInstance().findLanguageByCode("de").getName());
        assertTrue(TranslationManager.getInstance().findLanguageByCode("auto").isAutoDetectLanguage());
        // A fresh test has nothing stored, so both stored slots read null until a language is set;
        // setTargetLanguage then stores fr.
        assertNull(TranslationManager.getInstance().getStoredTargetLanguage(true));
        assertNull(TranslationManager.getInstance().getStoredDefaultTargetLanguage(true));
        TranslationManager.getInstance().setTargetLanguage(TranslationManager.getInstance().findLanguageByCode("fr"));
        assertEquals("fr", TranslationManager.getInstance().getStoredTargetLanguage(true).getCode());
    }

    private static Recorder translate(String text, String from, String to) {
        Recorder recorder = new Recorder();
        TranslationManager.getInstance().translateParagraphs(text, from, to, recorder);
        return recorder;
    }
}
