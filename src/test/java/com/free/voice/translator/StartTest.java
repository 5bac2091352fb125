/*
 * Tests the app's start-up paths from end to end. They cover a returning user's launch from the
 * launcher activity to the main screen with its five tabs, a first open through privacy and the
 * guide, the language pair chosen from the device locale, and a start with the backend stopped.
 * Each test launches through AppTestSupport, then reads the languages from TranslationManager and
 * the stored country and lookup URL from SPUtils.
 */
package com.free.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.free.base.gdpr.PrivacyActivity;
import com.free.base.guide.GuideActivity;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.ui.activity.MainActivity;
import com.free.voice.translator.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

public class StartTest extends AppTest {

    /**
     * This runs after every test, so a test that stopped the backend leaves it running again for
     * the tests that follow.
     */
    @After
    public void restartBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void launcherReachesMainWithItsPagesAndTheDefaultPair() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry is the splash screen, not MainActivity; launchMain passes through it.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = AppTestSupport.launchMain();

        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        String[] titles = {"History", "Camera", "Translate", "Conversation", "Home"};
        // There is one tab view per title, checked in this order from the left.
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The pager opens on index 2, the Translate tab, not on the first tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // With the default locale, the target is es and the default target is en. The stored
        // country code and URL show that the start-up location lookup ran and was answered with
        // US.
        assertEquals("es", TranslationManager.getInstance().getTargetLanguage().getCode());
        assertEquals("en", TranslationManager.getInstance().getDefaultTargetLanguage().getCode());
        assertEquals("US", SPUtils.getInstance().getString("key_user_country_code"));
        assertEquals("http://ipinfo.io/json", SPUtils.getInstance().getString("key_last_get_ip_info_url"));
    }

    @Test
    public void aFirstOpenGoesThroughPrivacyAndTheGuideAndTheNextStartStraightToMain() {
        // No first open has been recorded in this test, so launch waits for the splash screen to
        // open PrivacyActivity.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                AppTestSupport.launch(PrivacyActivity.class)).setup().get();
        privacy.findViewById(R.id.btnAccept).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The guide has three pages, and the go button is pressed on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.btnGo).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        // The intent is resolved through the package manager instead of being read from its
        // component, which also covers an intent that names only an action.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name);
        assertFalse(GuideActivity.isFirstOpen());

        // Now that the first open is recorded, a second launch ends at MainActivity; otherwise
        // launch would time out. createProviders returns early because the application is
        // unchanged.
        AppTestSupport.launch(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "de")
    public void aGermanDeviceTranslatesIntoEnglishFromGerman() {
        AppTestSupport.launchMain();
        assertEquals("en", TranslationManager.getInstance().getTargetLanguage().getCode());
        assertEquals("de", TranslationManager.getInstance().getDefaultTargetLanguage().getCode());
    }

    @Test
    public void withoutTheServerTheShippedLanguagesStillLeadToMain() {
        // With the backend stopped, more than 20 languages still load from the app itself. No
        // country code is stored, so the read with a default returns UN.
        BackendStandIn.stop();
        AppTestSupport.launchMain();
        assertTrue(TranslationManager.getInstance().getLanguages().size() > 20);
        assertEquals("es", TranslationManager.getInstance().getTargetLanguage().getCode());
        assertEquals("UN", SPUtils.getInstance().getString("key_user_country_code", "UN"));
    }
}
