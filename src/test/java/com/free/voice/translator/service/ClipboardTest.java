/*
 * Robolectric tests for clipboard translation. With the preference on and the app in the
 * background, a started BackgroundService turns a clipboard copy into a start of the
 * clipboard-translate screen. They also check its foreground notification, a sticky restart, the
 * home switch and the boot broadcast. The helpers pop the shadow application's queues of started
 * services and activities and skip entries for other components, so each assertion reads the next
 * matching intent. startService builds the service controller from the last start intent the app
 * queued itself, so the app must be left and the preference set before that intent is read.
 */
package com.free.voice.translator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.fragment.translate.HomeFragment;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.ClipboardTranslateActivity;
import com.free.voice.translator.ui.activity.ClipboardTutorialActivity;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ClipboardTest extends AppTest {
    /**
     * The application whose shadow holds every started-service and started-activity queue read
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops started services until one targets BackgroundService and returns its action; skipped
     * entries are gone for good, and null means the queue ran dry.
     */
    private String nextServiceAction() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (BackgroundService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent.getAction();
            }
        }
        return null;
    }

    /**
     * Like nextServiceAction but for activities; implicit intents without a component are skipped,
     * which avoids a null dereference.
     */
    private Intent nextActivity(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The user opens the app, then leaves it for another app. */
    private static void leaveTheApp() {
        // Driving MainActivity through setup, pause and stop puts the app in the background, where
        // a copy should open a translation.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    private ServiceController<BackgroundService> startService() {
        leaveTheApp();
        // Switched on before the start call, so the service starts with clipboard translation
        // enabled.
        AppPrefs.setEnableClipboardTranslation(true);
        BackgroundService.startBackgroundService(app);
        Intent start = null;
        Intent intent;
        // Drains the whole queue and keeps the last BackgroundService intent, so the controller
        // gets the newest action; start stays null if none was queued.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (BackgroundService.class.getName().equals(intent.getComponent().getClassName())) {
                start = intent;
            }
        }
        // Robolectric doesn't run queued services, so the lifecycle is driven by hand: create,
        // then onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aCopyInAnotherAppOpensItsTranslation() {
        startService();
        copy("See you tomorrow");
        Intent open = nextActivity(ClipboardTranslateActivity.class);
        // The queued intent carries the copied text into the screen.
        ClipboardTranslateActivity screen = Robolectric.buildActivity(ClipboardTranslateActivity.class, open).setup().get();
        assertEquals("See you tomorrow", ((TextView) screen.findViewById(R.id.tv_source_text)).getText().toString());
        TextView translation = screen.findViewById(R.id.tv_translation);
        // Polls for up to 20 seconds until the translation returned by the backend is shown.
        AppTestSupport.idleUntil(() -> "Te ves mañana".equals(translation.getText().toString()), 20000);
    }

    @Test
    public void anEmptyClipOpensNothing() {
        startService();
        // An empty clip still replaces the old one, so this checks that empty text is ignored
        // rather than that no change was seen.
        copy("");
        assertNull(nextActivity(ClipboardTranslateActivity.class));
    }

    @Test
    public void theNotificationIsPostedAndItsTapOpensTheApp() {
        ServiceController<BackgroundService> service = startService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Translator is running in the background", shadowOf(notification).getContentText());
        // The PendingIntent's saved intent shows which screen a tap on the notification opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel_background"));
    }

    @Test
    public void aStickyRestartListensToTheClipboardAgain() {
        ServiceController<BackgroundService> service = startService();
        // A null intent with startId 2 is how the system restarts a sticky service; a copy after
        // it must still reach the translation screen.
        service.get().onStartCommand(null, 0, 2);
        copy("Thank you");
        assertNotNull(nextActivity(ClipboardTranslateActivity.class));
    }

    @Test
    public void homeSwitchesTheServiceOffAndOnAndOpensTheTutorial() {
        MainActivity main = AppTestSupport.launchMain();
        HomeFragment home = AppTestSupport.page(main, HomeFragment.class);
        SwitchCompat clipboardSwitch = home.getView().findViewById(R.id.home_background_switch);
        // Drains the start queued while the main screen launched, so the actions read next come
        // from the switch.
        while (nextServiceAction() != null) {
            // The start by the splash screen.
        }
        // On by default: off stops the service (which starts again for its notification), on
        // starts it.
        clipboardSwitch.performClick();
        assertEquals("ACTION_STOP", nextServiceAction());
        assertEquals("ACTION_START", nextServiceAction());
        assertEquals(false, AppPrefs.isEnableClipboardTranslation());
        clipboardSwitch.performClick();
        assertEquals("ACTION_START", nextServiceAction());

        home.getView().findViewById(R.id.home_clipboard_tutorial).performClick();
        Intent tutorial = nextActivity(ClipboardTutorialActivity.class);
        // setup only proves the tutorial screen builds from the queued intent without throwing.
        Robolectric.buildActivity(ClipboardTutorialActivity.class, tutorial).setup();
    }

    @Test
    public void bootStartsTheServiceAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idles the main looper so the boot receiver has run before the started-service queue is
        // read.
        AppTestSupport.idleUntil(() -> true, 200);
        assertEquals("ACTION_START", nextServiceAction());
    }
}
