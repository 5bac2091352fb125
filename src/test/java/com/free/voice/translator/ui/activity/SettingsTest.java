/*
 * Tests the settings screen and the flows it affects. Switches and the voice-speed seek bar are
 * driven by clicks and direct listener calls and checked through AppPrefs. Auto-read is then
 * followed into a conversation translation that is spoken at the stored rate. Helpers pop the next
 * started activity or BackgroundService action from the shadow queues. Further tests cover where
 * each settings entry leads, consent from the privacy screen, and MainActivity's back-press and
 * volume-key handling.
 */
package com.free.voice.translator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.free.base.gdpr.PrivacyActivity;
import com.free.base.guide.GuideActivity;
import com.free.base.settings.AboutUsActivity;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.fragment.translate.ConversationFragment;
import com.free.voice.translator.iap.IapAccountActivity;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.service.BackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;

public class SettingsTest extends AppTest {

    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waits for the switch view to exist before any click uses it.
        AppTestSupport.idleUntil(() -> settings.findViewById(R.id.switcher_translate_auto) != null, 5000);
        return settings;
    }

    /**
     * Returns the class name for explicit intents and the action for implicit ones; throws if no
     * activity was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /**
     * Pops started services until one targets BackgroundService; entries for other services are
     * consumed, and null means none remained.
     */
    private static String nextBackgroundServiceAction() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BackgroundService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent.getAction();
            }
        }
        return null;
    }

    @Test
    public void autoReadAndTheSpeedReachTheNextConversationTranslation() {
        SettingsActivity settings = openSettings();
        // On by default: off, then on again.
        SwitchCompat autoRead = settings.findViewById(R.id.switcher_translate_auto);
        autoRead.performClick();
        assertFalse(AppPrefs.isAutoReadTranslation());
        autoRead.performClick();
        SeekBar speed = settings.findViewById(R.id.seekbar_voice_speed);
        // Calls the listener directly, as a user drag would, with progress 7; that step must store
        // a speech rate of 3.0.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 7, true);
        assertTrue(AppPrefs.isAutoReadTranslation());
        assertEquals(3.0f, AppPrefs.getSpeechRate(), 0.001f);

        MainActivity main = AppTestSupport.launchMain();
        ConversationFragment conversation = AppTestSupport.page(main, ConversationFragment.class);
        conversation.getView().findViewById(R.id.iv_to_speech).performClick();
        // The mic tap starts speech recognition for a result; the test answers it with one
        // recognized phrase.
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<String> said = new ArrayList<>();
        said.add("thank you");
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        // Polls until Robolectric's last TextToSpeech instance has spoken the Spanish translation.
        AppTestSupport.idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "gracias".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()), 20000);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TextToSpeech keeps the rate in its private "mParams" bundle as the rate times 100, so
        // the stored 3.0 reads as 300.
        assertEquals(300, ((android.os.Bundle) org.robolectric.util.ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
    }

    @Test
    public void theBackgroundSwitchStartsAndStopsTheService() {
        SettingsActivity settings = openSettings();
        SwitchCompat background = settings.findViewById(R.id.switcher_background_translate);
        // On by default: the first tap turns it off.
        background.performClick();
        assertFalse(AppPrefs.isNotificationEnable());
        // The service action is read right after each tap, so it belongs to that tap.
        assertEquals("ACTION_STOP", nextBackgroundServiceAction());
        background.performClick();
        assertTrue(AppPrefs.isNotificationEnable());
        assertEquals("ACTION_START", nextBackgroundServiceAction());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.text_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(settings));
        settings.findViewById(R.id.text_iap).performClick();
        assertEquals(IapAccountActivity.class.getName(), next(settings));
        settings.findViewById(R.id.text_share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        // Share goes through a chooser, so the text sits in the intent wrapped under EXTRA_INTENT.
        assertEquals("Translate text, voice and pictures with this app: https://play.google.com/store/apps/details?id=com.free.voice.translator",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.text_feedback).performClick();
        assertEquals("market://details?id=com.free.voice.translator", shadowOf(settings).getNextStartedActivity().getData().toString());
        settings.findViewById(R.id.text_privacy).performClick();
        // The privacy entry starts an implicit VIEW intent, so next returns its action.
        assertEquals(Intent.ACTION_VIEW, next(settings));
        settings.findViewById(R.id.text_rate).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consentWithGoMainOpensTheMainScreenAndEndsFirstOpen() {
        // An action restricted to the app's package, telling the privacy screen to go on to the
        // main screen after acceptance.
        Intent intent = new Intent("go_main_activity").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        privacy.findViewById(R.id.btnAccept).performClick();
        Intent main = shadowOf(privacy).getNextStartedActivity();
        assertEquals("com.free.voice.translator.MAIN", main.getAction());
        // The MAIN action is resolved through the manifest to confirm that it leads to
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name);
        assertFalse(GuideActivity.isFirstOpen());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backOffersRatingOnEvenCountsAboveFiveAndVolumeKeysChangeMusic() {
        MainActivity main = AppTestSupport.launchMain();
        // Six records is more than five and even, so back offers a rating dialog instead of
        // finishing.
        for (int i = 0; i < 6; i++) {
            AppPrefs.saveTranslationRecord(new TranslationRecord());
        }
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);

        // A seventh record makes the count odd, so back finishes.
        AppPrefs.saveTranslationRecord(new TranslationRecord());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, one volume-down key must leave the music stream at 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
