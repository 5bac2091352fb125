/*
 * Tests the language picker. open builds LanguageActivity for a request code with "en" passed to
 * createIntent, waits until the adapter has more than ten rows, and lays the RecyclerView out by
 * hand so that view holders exist. Request code 60001 opens the source pick and 60002 the target
 * pick, and the two lists differ in whether "auto" is offered.
 */
package com.free.voice.translator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.LanguageSectionAdapter;
import com.free.voice.translator.adapter.section.LanguageSection;
import com.free.voice.translator.prefs.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class LanguageActivityTest extends AppTest {

    private LanguageActivity open(int requestCode) {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class,
                LanguageActivity.createIntent(RuntimeEnvironment.getApplication(), requestCode, "en")).setup().get();
        // More than ten rows is taken to mean the full list has loaded, not just headers.
        AppTestSupport.idleUntil(() -> adapter(activity).getItemCount() > 10, 10000);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is laid out by hand in a tall 4000-pixel area, so view holders are bound for
        // many rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return activity;
    }

    private static LanguageSectionAdapter adapter(LanguageActivity activity) {
        return (LanguageSectionAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void autoIsOfferedOnlyWhenPickingTheSourceAndRecentLanguagesComeFirst() {
        // With one recent language the source list runs header, auto, fr, and the next section's
        // header at index 3.
        AppPrefs.setRecentlyUsedLanguages(Arrays.asList("fr"));
        LanguageSectionAdapter from = adapter(open(60001));
        assertTrue(from.getItem(0).isHeader);
        assertEquals("auto", from.getItem(1).t.getCode());
        assertEquals("fr", from.getItem(2).t.getCode());
        assertTrue(from.getItem(3).isHeader);

        LanguageSectionAdapter to = adapter(open(60002));
        for (int i = 0; i < to.getItemCount(); i++) {
            LanguageSection section = to.getItem(i);
            // Headers are ruled out first, so section.t is read only for language rows; no such
            // row may be "auto".
            assertFalse(!section.isHeader && "auto".equals(section.t.getCode()));
        }
    }

    @Test
    public void searchFiltersByNameAndARowButtonToastsTheNativeName() {
        LanguageActivity activity = open(60002);
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("deutsch");
        // Filtering by "deutsch" leaves exactly one row.
        assertEquals(1, adapter(activity).getItemCount());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Laid out again after filtering, so position 0 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_copy).performClick();
        assertEquals("Deutsch", AppTestSupport.latestToastText());
    }
}
