package com.free.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.ui.activity.MainActivity;
import com.free.voice.translator.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @Test
    public void launcherReachesMainWithTheDefaultPair() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()), 20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();

        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        String[] titles = {"History", "Camera", "Translate", "Conversation", "Home"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        assertEquals("es", TranslationManager.getInstance().getTargetLanguage().getCode());
        assertEquals("en", TranslationManager.getInstance().getDefaultTargetLanguage().getCode());
        assertEquals("US", SPUtils.getInstance().getString("key_user_country_code"));
    }
}
