/*
 * Robolectric tests for TranslateFragment3 inside MainActivity. They cover typing, pasting,
 * swapping, the language picker, speech input and output, error handling and the more-menu. type
 * feeds the floating input the way a user would, and awaitText waits for a text box to reach an
 * expected value. Outgoing translation requests are read from AppTestSupport.backend().requests(),
 * whose entries expose "from", "to" and "texts". Counting those requests before and after an
 * action shows whether it sent anything.
 */
package com.free.voice.translator.fragment.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.LanguageActivity;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Locale;

public class TranslatePageTest extends AppTest {
    private MainActivity main;
    private TranslateFragment3 page;

    @Before
    public void openPage() {
        main = AppTestSupport.launchMain();
        page = AppTestSupport.page(main, TranslateFragment3.class);
    }

    private TextView view(int id) {
        return page.getView().findViewById(id);
    }

    /** Taps a text box, types into the floating input and presses done, as a user does. */
    private void type(int box, String text) {
        view(box).performClick();
        // An always-true condition only gives the click a brief idle so the floating input exists
        // before it is looked up.
        AppTestSupport.idleUntil(() -> true, 100);
        EditText input = page.getView().findViewById(R.id.edit_text_input);
        input.setText(text);
        page.getView().findViewById(R.id.ic_done).performClick();
    }

    private void awaitText(int id, String text) {
        // Waits until the box shows the exact text; the comparison is case-sensitive.
        AppTestSupport.idleUntil(() -> text.equals(view(id).getText().toString()), 20000);
    }

    // The default pair shows Spanish on the left and English on the right.
    @Test
    public void typedTextIsTranslatedAndSavedToHistory() {
        // English typed into the right box comes back as Spanish in the left box.
        type(R.id.to_text_view, "Good morning, my friend");
        awaitText(R.id.from_text_view, "Buenos días, mi amigo");
        assertEquals(1, AppPrefs.getTranslationRecordCount());
        // The store starts empty, so the first saved record has id 1 and keeps the typed English
        // as its source text.
        assertEquals("Good morning, my friend", AppPrefs.getTranslationRecordById(1).getFromText());
    }

    @Test
    public void afterSwappingSpanishComesBackInEnglish() {
        page.getView().findViewById(R.id.swap_langs).performClick();
        // After the swap the target language is English, so Spanish typed on the right comes back
        // in English.
        assertEquals("en", TranslationManager.getInstance().getTargetLanguage().getCode());
        type(R.id.to_text_view, "Buenos días, mi amigo");
        awaitText(R.id.from_text_view, "Good morning, my fellow");
    }

    @Test
    public void anEmptyInputSendsNoRequest() {
        // The request count is taken first, so only requests caused by the whitespace-only input
        // would change it.
        int before = AppTestSupport.backend().requests().size();
        type(R.id.from_text_view, "   ");
        AppTestSupport.idleUntil(() -> true, 1000);
        assertEquals(before, AppTestSupport.backend().requests().size());
    }

    @Test
    public void aPastedInputIsCutAtTheLimit() {
        StringBuilder longText = new StringBuilder();
        // Repeats a phrase until the text is at least 100 characters over MAX_INPUT_LENGTH, so
        // pasting it must trim the text to exactly the limit.
        while (longText.length() < TranslationManager.MAX_INPUT_LENGTH + 100) {
            longText.append("the house ");
        }
        com.blankj.utilcode.util.ClipboardUtils.copyText(longText);
        page.getView().findViewById(R.id.paste_from).performClick();
        assertEquals(TranslationManager.MAX_INPUT_LENGTH, view(R.id.from_text_view).getText().length());
    }

    @Test
    public void pickingGermanInThePickerChangesTheRightSideAndTranslatesAgain() {
        type(R.id.to_text_view, "Thank you");
        awaitText(R.id.from_text_view, "Gracias");
        // Captured after the first translation, so the re-translation triggered by the picker is
        // the request at index before.
        int before = AppTestSupport.backend().requests().size();

        page.getView().findViewById(R.id.to_languages_btn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LanguageActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built by hand from the captured intent and left to load more than 10
        // languages before the search filters them.
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, pick).setup().get();
        AppTestSupport.idleUntil(() -> ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 10, 5000);
        ((EditText) picker.findViewById(R.id.search_edit_text)).setText("German");
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // After the search the first row is the German entry; choosing it finishes the picker.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());

        // The picker's result intent is handed back to main by hand, standing in for the system's
        // return path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("de", TranslationManager.getInstance().getDefaultTargetLanguage().getCode());
        AppTestSupport.idleUntil(() -> AppTestSupport.backend().requests().size() > before, 5000);
        // The existing text is translated again, and that request's target is German.
        assertEquals("de", AppTestSupport.backend().requests().get(before).get("to"));
    }

    @Test
    public void speakingReadsTheTranslationInItsLanguageAtTheSetSpeed() {
        type(R.id.to_text_view, "Thank you");
        awaitText(R.id.from_text_view, "Gracias");
        // The expected rate is recomputed from AppPrefs.getSpeechRate(), times 100 and cast to
        // int, and checked against the private mParams bundle that TextToSpeech keeps.
        AppPrefs.setVoiceSpeed(7f);
        page.getView().findViewById(R.id.speak_from).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Gracias", shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("es"), shadowOf(tts).getCurrentLanguage());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals((int) (AppPrefs.getSpeechRate() * 100), params.getInt("rate"));
    }

    @Test
    public void aRecognizerResultIsTranslated() {
        // The right-side mic's recognized English ends up as Spanish in the left box.
        page.getView().findViewById(R.id.speak_to).performClick();
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        ArrayList<String> results = new ArrayList<>();
        results.add("hello");
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        awaitText(R.id.from_text_view, "hola");
    }

    @Test
    public void aFailedTranslationShowsTheErrorAndTheNextLeftInputIsNotReversed() {
        // Japanese as the default target makes the first request fail with the error toast.
        TranslationManager.getInstance().setDefaultTargetLanguage(TranslationManager.getInstance().findLanguageByCode("ja"));
        type(R.id.to_text_view, "hello");
        AppTestSupport.idleUntil(() -> "Translation error".equals(AppTestSupport.latestToastText()), 20000);

        // Clearing the toasts makes the later wait for "Translation error" require a new toast
        // from the second request.
        org.robolectric.shadows.ShadowToast.reset();
        type(R.id.from_text_view, "gracias");
        AppTestSupport.idleUntil(() -> lastRequest().get("texts").contains("gracias"), 20000);
        // A left-side input after the failed right-side one must still go from Spanish to the
        // target, not in the reversed direction.
        assertEquals("es", lastRequest().get("from"));
        assertEquals("ja", lastRequest().get("to"));

        // Nor, once that request has ended, after a right-side input that is cancelled.
        AppTestSupport.idleUntil(() -> "Translation error".equals(AppTestSupport.latestToastText()), 20000);
        view(R.id.to_text_view).performClick();
        AppTestSupport.idleUntil(() -> true, 100);
        // Opens the right-side input and cancels it, so the next left-side input must not pick up
        // the right side's direction.
        page.getView().findViewById(R.id.ly_top_cancel).performClick();
        type(R.id.from_text_view, "de nada");
        AppTestSupport.idleUntil(() -> lastRequest().get("texts").contains("de nada"), 20000);
        assertEquals("es", lastRequest().get("from"));
    }

    @Test
    public void aNewLeftLanguageTranslatesTheLeftText() {
        type(R.id.to_text_view, "Thank you");
        awaitText(R.id.from_text_view, "Gracias");
        Intent data = new Intent().putExtra("key_language_bean", TranslationManager.getInstance().findLanguageByCode("fr"));
        // Calls onActivityResult directly with request code 60001 and French in key_language_bean;
        // the test expects a re-translation from French of the text already in the left box.
        page.onActivityResult(60001, Activity.RESULT_OK, data);
        AppTestSupport.idleUntil(() -> "fr".equals(lastRequest().get("from")), 20000);
        // The request's texts field holds a JSON array of the strings sent.
        assertEquals("[\"Gracias\"]", lastRequest().get("texts"));
    }

    @Test
    public void withoutARecognizerTheSpeechDialogShows() {
        // With activity checking on, starting an intent that no activity can handle fails, so no
        // recognizer exists and the fragment shows its speech dialog instead.
        shadowOf(main.getApplication()).checkActivities(true);
        page.getView().findViewById(R.id.speak_to).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMoreMenuCopiesAndStarsTheTranslation() {
        type(R.id.to_text_view, "Thank you");
        awaitText(R.id.from_text_view, "Gracias");
        View more = page.getView().findViewById(R.id.more_from_view);
        more.performClick();
        // The popup is a field of the more view read by reflection; it is read again after the
        // second click so the copy and the like actions each act on the popup currently open.
        PopupWindow popup = ReflectionHelpers.getField(more, "popupWindow");
        popup.getContentView().findViewById(R.id.iv_more_action_copy).performClick();
        assertEquals("Gracias", com.blankj.utilcode.util.ClipboardUtils.getText().toString());
        more.performClick();
        popup = ReflectionHelpers.getField(more, "popupWindow");
        popup.getContentView().findViewById(R.id.iv_more_action_like).performClick();
        // Liking from the menu marks the saved record with id 1 as a favorite.
        assertTrue(AppPrefs.getTranslationRecordById(1).isFavorite());
    }

    /**
     * Returns the most recent request; it throws if no request has been made yet.
     */
    private static java.util.Map<String, String> lastRequest() {
        java.util.List<java.util.Map<String, String>> requests = AppTestSupport.backend().requests();
        return requests.get(requests.size() - 1);
    }
}
