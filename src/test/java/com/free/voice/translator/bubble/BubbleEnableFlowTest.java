/*
 * Tests the steps that turn on the floating bubble. They cover the home page switch leading to the
 * accessibility guide, and the guide moving on to the overlay permission once the service is
 * enabled. They also cover the overlay screen sending the user on to the tutorial, the checklist
 * that enables the bubble once both grants are present, the tutorial's pages, and the home page's
 * target language picker. Grants are simulated by writing the secure settings and the overlay flag
 * that Robolectric reads. Started activities are read back from the application's record of start
 * requests.
 */
package com.free.voice.translator.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.fragment.translate.HomeFragment;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.AccessibilityServiceActivity;
import com.free.voice.translator.ui.activity.AccessibilityServiceSettingActivity;
import com.free.voice.translator.ui.activity.BubbleActionRequireActivity;
import com.free.voice.translator.ui.activity.BubbleTutorialActivity;
import com.free.voice.translator.ui.activity.DrawOverlayPermissionActivity;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

public class BubbleEnableFlowTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains every start request recorded so far, oldest first. An intent without a component is
     * listed by its action, as a system settings screen is. Because the record is cleared, a later
     * call sees only newer starts.
     */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            names.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        return names;
    }

    private void grantAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Enabled accessibility services are listed as package/class. With this entry and the
        // enabled flag set, the app's service counts as on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.free.voice.translator/" + MonitorAccessibilityService.class.getName());
    }

    @Test
    public void theFirstSwitchOpensTheGuideWhichMovesOnOnceAccessibilityIsOn() {
        MainActivity main = AppTestSupport.launchMain();
        // Discards the starts made during launch, so the next read begins with what the switch
        // opened.
        started();
        HomeFragment home = AppTestSupport.page(main, HomeFragment.class);
        home.getView().findViewById(R.id.home_float_ball).performClick();
        assertEquals(AccessibilityServiceActivity.class.getName(), started().get(0));

        // Built directly rather than from the recorded intent. Its confirm button opens both the
        // system accessibility settings and the app's AccessibilityServiceSettingActivity.
        AccessibilityServiceActivity guide = Robolectric.buildActivity(AccessibilityServiceActivity.class).setup().get();
        guide.findViewById(R.id.btn_confirm).performClick();
        List<String> opened = started();
        assertTrue(opened.contains(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertTrue(opened.contains(AccessibilityServiceSettingActivity.class.getName()));

        grantAccessibility();
        // A new guide built after the grant finds the service on when it is created and goes
        // straight to the overlay permission screen.
        Robolectric.buildActivity(AccessibilityServiceActivity.class).setup();
        assertEquals(DrawOverlayPermissionActivity.class.getName(), started().get(0));
    }

    @Test
    public void theOverlayScreenAsksThenContinuesToTheTutorial() {
        DrawOverlayPermissionActivity overlay = Robolectric.buildActivity(DrawOverlayPermissionActivity.class).setup().get();
        overlay.findViewById(R.id.btn_confirm).performClick();
        // The permission is requested for a result. The test grants the overlay and hands back
        // RESULT_OK; the screen then opens MainActivity and the tutorial and finishes.
        Intent ask = shadowOf(overlay).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(overlay).receiveResult(ask, Activity.RESULT_OK, null);
        List<String> opened = started();
        assertTrue(opened.contains(MainActivity.class.getName()));
        assertTrue(opened.contains(BubbleTutorialActivity.class.getName()));
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void theChecklistFollowsTheGrantsAndEnablesTheBubble() {
        BubbleActionRequireActivity checklist = Robolectric.buildActivity(BubbleActionRequireActivity.class).setup().get();
        // Without either grant, the enable button starts disabled.
        assertEquals(false, checklist.findViewById(R.id.btn_confirm).isEnabled());
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        // A new checklist is built after granting, because the first one set its indicators before
        // the grants existed.
        checklist = Robolectric.buildActivity(BubbleActionRequireActivity.class).setup().get();
        assertTrue(checklist.findViewById(R.id.iv_accessibility_indicator).isSelected());
        assertTrue(checklist.findViewById(R.id.iv_draw_overlay_indicator).isSelected());
        Button enable = checklist.findViewById(R.id.btn_confirm);
        assertEquals("Enable the bubble", enable.getText().toString());
        enable.performClick();
        // The press stores the bubble as enabled in AppPrefs and closes the checklist.
        assertTrue(AppPrefs.isEnableFloatBallTranslation());
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void theTutorialHasThreePages() {
        BubbleTutorialActivity tutorial = Robolectric.buildActivity(BubbleTutorialActivity.class).setup().get();
        ViewPager pages = tutorial.findViewById(R.id.view_pager);
        Button next = tutorial.findViewById(R.id.btn_confirm);
        assertEquals(3, pages.getAdapter().getCount());
        // Two presses move from page 0 to the last page, index 2, where the button reads Done! and
        // a third press finishes the tutorial.
        next.performClick();
        next.performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals("Done!", next.getText().toString());
        next.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theHomePagePicksTheBubblesTargetLanguage() {
        MainActivity main = AppTestSupport.launchMain();
        HomeFragment home = AppTestSupport.page(main, HomeFragment.class);
        home.getView().findViewById(R.id.home_target_language_picker).performClick();
        // The picker asks for a language with a result under this action. Returning German under
        // key_language_bean makes it the translation target and shows its name on the home page.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("action_pick_to_language", pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_language_bean",
                com.free.voice.translator.app.TranslationManager.getInstance().findLanguageByCode("de")));
        assertEquals("de", com.free.voice.translator.app.TranslationManager.getInstance().getTargetLanguage().getCode());
        assertEquals("German", ((android.widget.TextView) home.getView().findViewById(R.id.home_target_language)).getText().toString());
    }
}
