/*
 * Base class for every app test: it starts the backend before each test, and after each test it
 * uses reflection to reset the static state that Robolectric carries from one test's application
 * to the next. The teardown empties utilcode's cache of preference instances, drops the app's and
 * the libraries' singletons, and zeroes the activity counters. The next test then builds all of
 * these again against its own new application and foreground state.
 */
package com.free.voice.translator;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import com.blankj.utilcode.util.SPUtils;
import com.free.ads.AdManager;
import com.free.base.BaseApplication;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.bubble.AccessibilityNodeHelper;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;

import net.gotev.speech.Speech;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the app's tests: each runs with the backend stand-in, in an app whose singletons and
 * cached preferences start empty. Robolectric makes a new application for every test but keeps
 * static fields, so those are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        AppTestSupport.backend();
    }

    @After
    public void clearStatics() throws Exception {
        ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        // Each class holds its singleton in a static field named instance. Nulling it means the
        // next getInstance call does not hand back an object built in an earlier test's
        // application.
        for (Class<?> singleton : new Class<?>[]{TranslationManager.class, AdManager.class, FloatBallManager.class, Speech.class}) {
            field(singleton, "instance").set(null, null);
        }
        // No activity of the previous test is still running, so the count starts again from zero.
        field(BaseApplication.class, "activeActivityCount").set(null, 0);
        // WorkManager, which the next test's providers initialize again.
        field(WorkManagerImpl.class, "sDelegatedInstance").set(null, null);
        field(WorkManagerImpl.class, "sDefaultInstance").set(null, null);
        // FileProvider's paths, which hold the files folder of the test that created the provider.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // The helper object itself stays; only its service reference is cleared, so no test
        // reaches a service connected in an earlier test.
        Object nodeHelper = field(AccessibilityNodeHelper.class, "INSTANCE").get(null);
        field(AccessibilityNodeHelper.class, "service").set(nodeHelper, null);
        // utilcode's record of started activities, which tells foreground from background.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        // The tracker stays; its counters, background flag and activity list go back to a state
        // with no activity started.
        Object tracker = field(lifecycle, "INSTANCE").get(null);
        field(lifecycle, "mForegroundCount").set(tracker, 0);
        field(lifecycle, "mConfigCount").set(tracker, 0);
        field(lifecycle, "mIsBackground").set(tracker, false);
        ((java.util.List<?>) field(lifecycle, "mActivityList").get(tracker)).clear();
    }

    /**
     * getDeclaredField sees only fields declared on exactly this class, not inherited ones. A
     * wrong name throws NoSuchFieldException and fails the teardown.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
