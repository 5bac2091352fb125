/*
 * Robolectric tests for ZoomActivity: each test launches it with its text in the key_zoom_text
 * extra, clicks its zoom or back views, and checks the TextView's size in dp or whether the
 * activity is finishing.
 */
package com.free.voice.translator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.ConvertUtils;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ZoomActivityTest extends AppTest {

    /**
     * setup() drives the activity through create, start and resume, so its views exist and take
     * clicks once it returns.
     */
    private ZoomActivity start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomActivity.class);
        intent.putExtra("key_zoom_text", text);
        ActivityController<ZoomActivity> controller = Robolectric.buildActivity(ZoomActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void showsTheTextAndZoomsItInSteps() {
        ZoomActivity activity = start("Buenos días");
        TextView text = activity.findViewById(R.id.tv_result);
        assertEquals("Buenos días", text.getText().toString());
        assertTrue(activity.getTheme().resolveAttribute(R.attr.colorPrimary, new TypedValue(), true));

        // getTextSize is in pixels and px2dp rounds to a whole dp, so the sizes are compared in dp
        // with a 1 dp tolerance, and one zoom-in must add 8 dp.
        float before = ConvertUtils.px2dp(text.getTextSize());
        activity.findViewById(R.id.btn_zoom_big).performClick();
        assertEquals(before + 8, ConvertUtils.px2dp(text.getTextSize()), 1f);
    }

    @Test
    public void zoomOutStopsAtEightDp() {
        ZoomActivity activity = start("Hello");
        TextView text = activity.findViewById(R.id.tv_result);
        // After five clicks the size must sit at 8 dp, so clicks at that floor must not shrink it
        // further.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.btn_zoom_small).performClick();
        }
        assertEquals(8f, ConvertUtils.px2dp(text.getTextSize()), 1f);
    }

    @Test
    public void backClosesTheScreen() {
        ZoomActivity activity = start("Hello");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
