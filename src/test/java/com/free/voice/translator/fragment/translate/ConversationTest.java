/*
 * Robolectric tests that drive ConversationFragment inside MainActivity. Each test taps a
 * speaker's mic and answers the recognizer request through the activity shadow. It then waits
 * until that message's record stops loading and checks the adapter's item types, the record texts
 * and the count kept in AppPrefs. openPage rebuilds the activity and fragment before every test.
 * Helpers run in a fixed order: speak comes before awaitTranslated, and layout comes before any
 * view-holder lookup.
 */
package com.free.voice.translator.fragment.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.MessageAdapter;
import com.free.voice.translator.adapter.entity.MessageEntity;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

// The default pair makes the first speaker Spanish and the second English.
public class ConversationTest extends AppTest {
    private MainActivity main;
    private ConversationFragment page;

    @Before
    public void openPage() {
        main = AppTestSupport.launchMain();
        page = AppTestSupport.page(main, ConversationFragment.class);
    }

    /**
     * Clicks the mic, takes the next started-for-result intent (which must be the speech request)
     * and replies with a one-element results list under the given result code; the reply must
     * follow the click directly, because getNextStartedActivityForResult consumes the pending
     * request.
     */
    private void speak(int mic, int resultCode, String said) {
        page.getView().findViewById(mic).performClick();
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        ArrayList<String> results = new ArrayList<>();
        results.add(said);
        shadowOf(main).receiveResult(recognize, resultCode, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    /**
     * Looked up again on every call rather than cached, so each check sees whatever adapter the
     * list holds at that moment.
     */
    private MessageAdapter adapter() {
        return (MessageAdapter) ((RecyclerView) page.getView().findViewById(R.id.rv_list)).getAdapter();
    }

    private TranslationRecord message(int i) {
        return adapter().getItem(i).getTranslationRecord();
    }

    private void awaitTranslated(int i) {
        // The size test comes first and && short-circuits, so getItem is never called for a
        // position that does not exist yet.
        AppTestSupport.idleUntil(() -> adapter().getData().size() > i && !message(i).isLoading(), 20000);
    }

    /**
     * Robolectric runs no real layout pass, so the list is measured and laid out at 480 by 2000 to
     * create view holders; without this, findViewHolderForAdapterPosition returns null.
     */
    private void layout() {
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void eachSpeakerGetsTheirMessageTranslatedOnTheirSide() {
        // The to-side mic gets English and the from-side mic gets Spanish, so each message is
        // translated toward the other speaker's language.
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "good night");
        awaitTranslated(0);
        speak(R.id.iv_from_speech, Activity.RESULT_OK, "buenos días");
        awaitTranslated(1);

        // The item type follows which mic produced the message: the to-side message is a left item
        // and the from-side message is a right item.
        assertEquals(MessageEntity.ITEM_TRANSLATION_LEFT, adapter().getItem(0).getItemType());
        assertEquals("noche buena", message(0).getToText().toLowerCase());
        assertEquals(MessageEntity.ITEM_TRANSLATION_RIGHT, adapter().getItem(1).getItemType());
        assertEquals("good morning", message(1).getToText().toLowerCase());
        // Both messages are persisted as translation records, so the stored count is 2.
        assertEquals(2, AppPrefs.getTranslationRecordCount());
    }

    @Test
    public void editingAMessageTranslatesItAgainInPlace() {
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "good night");
        awaitTranslated(0);
        layout();
        ((RecyclerView) page.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_edit).performClick();
        EditText input = page.getView().findViewById(R.id.edit_text_input);
        // The edit action loads the message's original text into the shared floating input.
        assertEquals("good night", input.getText().toString());
        input.setText("thank you");
        page.getView().findViewById(R.id.ic_done).performClick();
        // The wait keys on the record's new translation, and the size check of 1 then shows the
        // edit replaced the message instead of appending a new one.
        AppTestSupport.idleUntil(() -> "gracias".equals(message(0).getToText()), 20000);
        assertEquals(1, adapter().getData().size());
    }

    @Test
    public void theMenuDeletesAMessageAndClearEmptiesTheConversation() {
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "good night");
        awaitTranslated(0);
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "thank you");
        awaitTranslated(1);
        layout();
        ((RecyclerView) page.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_menu).performClick();
        // popupWindow is a field of the fragment read by reflection; it holds a value only after
        // the row's menu icon has been clicked.
        PopupWindow popup = ReflectionHelpers.getField(page, "popupWindow");
        popup.getContentView().findViewById(R.id.iv_delete).performClick();
        assertEquals(1, adapter().getData().size());
        // Deleting position 0 shifts the second message to index 0.
        assertEquals("thank you", message(0).getFromText());

        page.getView().findViewById(R.id.tv_clear).performClick();
        assertTrue(adapter().getData().isEmpty());
    }

    @Test
    public void aRecognizerErrorAddsNoMessage() {
        speak(R.id.iv_from_speech, Activity.RESULT_CANCELED, "");
        // An always-true condition only lets pending work run briefly before the emptiness check.
        AppTestSupport.idleUntil(() -> true, 500);
        assertTrue(adapter().getData().isEmpty());
    }

    @Test
    public void overlappingRequestsFillTheirOwnMessagesEachInItsSpeakersDirection() {
        // Both results arrive before any wait, so the second request starts while the first is
        // pending; each must still fill its own position with its own direction.
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "good night");
        speak(R.id.iv_from_speech, Activity.RESULT_OK, "buenos días");
        awaitTranslated(0);
        awaitTranslated(1);
        assertEquals("noche buena", message(0).getToText().toLowerCase());
        assertEquals(MessageEntity.ITEM_TRANSLATION_RIGHT, adapter().getItem(1).getItemType());
        assertEquals("good morning", message(1).getToText().toLowerCase());
    }

    @Test
    public void aFailedTranslationStopsTheMessageLoading() {
        // The stand-in has no German-Spanish pair.
        TranslationManager.getInstance().setTargetLanguage(TranslationManager.getInstance().findLanguageByCode("de"));
        speak(R.id.iv_to_speech, Activity.RESULT_OK, "gute Nacht");
        AppTestSupport.idleUntil(() -> "Translation error, please try again".equals(AppTestSupport.latestToastText()), 20000);
        // The failed message still exists at position 0, and its loading flag has been cleared.
        assertFalse(message(0).isLoading());
    }

    @Test
    public void theUpgradeButtonOpensThePaywallForAFreeUser() {
        View upgrade = page.getView().findViewById(R.id.fl_upgrade);
        // An unselected upgrade view marks a free user, which is why the click opens IapActivity.
        assertFalse(upgrade.isSelected());
        upgrade.performClick();
        assertEquals("com.free.voice.translator.iap.IapActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
