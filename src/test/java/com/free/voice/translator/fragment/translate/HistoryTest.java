/*
 * Robolectric tests for the history pages under TranslationTabsFragment. Setup saves three
 * English-to-Spanish records directly through AppPrefs and switches the ViewPager to page 0. It
 * then waits until the type-0 HistoryFragment's adapter holds all three. list(type) finds the
 * child HistoryFragment by its type field and lays out its RecyclerView, and adapter and row build
 * on it. Type 0 is the full list and type 1 holds starred records. Tapping the title toggles the
 * search and selection controls that several tests use.
 */
package com.free.voice.translator.fragment.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.HistoryMultiAdapter;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTest {
    private MainActivity main;
    private TranslationTabsFragment tabs;

    @Before
    public void threeTranslationsThenTheHistoryPage() throws Exception {
        // The records are saved after launch, so the history list must pick them up when it opens;
        // openHistory waits for that.
        main = AppTestSupport.launchMain();
        save("Good morning", "Buenos días");
        save("Thank you", "Gracias");
        save("The house", "La casa");
        openHistory();
    }

    private void openHistory() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        tabs = AppTestSupport.page(main, TranslationTabsFragment.class);
        // list(0) is checked first because the child fragment's view may not exist yet, and
        // adapter(0) would then throw.
        AppTestSupport.idleUntil(() -> list(0) != null && adapter(0).getData().size() == 3, 10000);
    }

    @Test
    public void afterTheScreenIsRecreatedSearchFiltersTheListShown() {
        // After recreation the earlier tabs reference belongs to the destroyed activity, so
        // openHistory must run again to fetch the new fragment.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().recreate().get();
        openHistory();
        tabs.getView().findViewById(R.id.tv_title).performClick();
        ((EditText) tabs.getView().findViewById(R.id.tv_search)).setText("gracias");
        assertEquals(1, adapter(0).getData().size());
    }

    private static void save(String from, String to) throws InterruptedException {
        TranslationRecord record = new TranslationRecord();
        record.setFromLanguageCode("en");
        record.setToLanguageCode("es");
        record.setFromText(from);
        record.setToText(to);
        AppPrefs.saveTranslationRecord(record);
        // The short pause separates successive saves; the newest-first assertions rely on the
        // order of these saves.
        Thread.sleep(5);
    }

    /**
     * Scans the child fragments for a HistoryFragment with a matching type and a created view, and
     * returns null if none qualifies yet; it re-measures and re-lays out the list on every call so
     * that view holders exist.
     */
    private RecyclerView list(int type) {
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment && ((HistoryFragment) fragment).type == type && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                list.measure(0, 0);
                list.layout(0, 0, 480, 2000);
                return list;
            }
        }
        return null;
    }

    private HistoryMultiAdapter adapter(int type) {
        return (HistoryMultiAdapter) list(type).getAdapter();
    }

    private android.view.View row(int type, int position, int id) {
        // Throws if no holder exists at that position, so the list must already contain the row.
        return list(type).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theListShowsTheRecordsNewestFirstAndSearchFiltersIt() {
        // Newest first: "The house" was saved last and sits at 0, and "Good morning" was saved
        // first and sits at 2.
        assertEquals("The house", adapter(0).getItem(0).getTranslationRecord().getFromText());
        assertEquals("Good morning", adapter(0).getItem(2).getTranslationRecord().getFromText());

        // Tapping the title reveals the search box that the next line fills.
        tabs.getView().findViewById(R.id.tv_title).performClick();
        ((EditText) tabs.getView().findViewById(R.id.tv_search)).setText("gracias");
        assertEquals(1, adapter(0).getData().size());
        assertEquals("Thank you", adapter(0).getItem(0).getTranslationRecord().getFromText());
    }

    @Test
    public void theStarPutsARecordUnderFavorites() {
        AppTestSupport.idleUntil(() -> list(1) != null, 10000);
        // With no starred records, the list's first child is an empty-state view whose first child
        // carries the message.
        TextView empty = (TextView) ((android.view.ViewGroup) list(1).getChildAt(0)).getChildAt(0);
        assertEquals("Star a translation to keep it here", empty.getText().toString());

        // Position 1 in newest-first order is "Thank you", so that record moves to the favorites
        // list.
        row(0, 1, R.id.iv_favorite).performClick();
        AppTestSupport.idleUntil(() -> list(1) != null && adapter(1).getData().size() == 1, 10000);
        assertEquals("Thank you", adapter(1).getItem(0).getTranslationRecord().getFromText());
    }

    @Test
    public void theCheckedRecordsAreDeleted() {
        tabs.getView().findViewById(R.id.tv_title).performClick();
        // Checking positions 0 and 2 ("The house" and "Good morning") leaves only "Thank you"; the
        // count in AppPrefs shows the records were removed from storage and not just from the
        // list.
        row(0, 0, R.id.iv_check).performClick();
        row(0, 2, R.id.iv_check).performClick();
        tabs.getView().findViewById(R.id.iv_delete).performClick();
        AppTestSupport.idleUntil(() -> adapter(0).getData().size() == 1, 10000);
        assertEquals("Thank you", adapter(0).getItem(0).getTranslationRecord().getFromText());
        assertEquals(1, AppPrefs.getTranslationRecordCount());
    }

    @Test
    public void aFilteredRowOpensItsOwnRecordOnTheTranslatePage() {
        tabs.getView().findViewById(R.id.tv_title).performClick();
        ((EditText) tabs.getView().findViewById(R.id.tv_search)).setText("house");
        // The second title tap closes search while the filtered list stays in place, so position 0
        // is still "The house".
        tabs.getView().findViewById(R.id.tv_title).performClick();
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // ViewPager page 2 is the translate page, which shows the opened record's original text on
        // its left box.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        TextView from = main.findViewById(R.id.from_text_view);
        assertEquals("The house", from.getText().toString());
    }

    @Test
    public void selectAllReadsCancelWhileEverythingIsSelected() {
        tabs.getView().findViewById(R.id.tv_title).performClick();
        TextView label = tabs.getView().findViewById(R.id.label_edit);
        // The label selects every row, and while all rows are selected it reads "Cancel".
        label.performClick();
        assertEquals("Cancel", label.getText().toString());
        assertTrue(adapter(0).getItem(0).getTranslationRecord().isSelect());
    }

    @Test
    public void aCameraRecordOpensItsResultScreen() {
        TranslationRecord record = new TranslationRecord();
        record.setType(TranslationRecord.TYPE_IMAGE_CROP);
        record.setFromText("THE RED HOUSE");
        record.setToText("La CASA ROJA");
        // Saved after the page has opened, so it appears at position 0 as the newest; its
        // image-crop type sends the tap to CameraCropResultActivity instead of the translate page.
        AppPrefs.saveTranslationRecord(record);
        AppTestSupport.idleUntil(() -> adapter(0).getData().size() == 4, 10000);
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(com.free.voice.translator.ui.activity.CameraCropResultActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
