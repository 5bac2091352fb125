/*
 * Runs a foreground service that keeps a notification up and, when clipboard translation is
 * enabled, watches the clipboard while the app is in the background. startBackgroundService and
 * stopBackgroundService send ACTION_START or ACTION_STOP to onStartCommand. A start posts the
 * notification and re-registers the clipboard listener; a stop unregisters it and ends the
 * service. Copied text goes to the float ball as a ClipboardEvent on EventBus, or else to
 * ClipboardTranslateActivity.
 */
package com.free.voice.translator.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.free.base.util.ComponentHelper;
import com.free.base.util.NotificationHelper;
import com.free.voice.translator.R;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;
import com.free.voice.translator.event.ClipboardEvent;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.ClipboardTranslateActivity;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class BackgroundService extends Service {

    private ClipboardManager clipboardManager;

    /**
     * Starts nothing unless the notification or clipboard-translation preference is on. From
     * Android O the start must go through startForegroundService, and onStartCommand then calls
     * startForeground for ACTION_START as that API requires.
     */
    public static void startBackgroundService(Context context) {
        boolean enableNotification = AppPrefs.isNotificationEnable();
        boolean enableClipboard = AppPrefs.isEnableClipboardTranslation();
        if (enableNotification || enableClipboard) {
            Intent intent = new Intent(context, BackgroundService.class);
            intent.setAction(ACTION_START);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_STOP = "ACTION_STOP";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
        // The clipboard manager is fetched here, before any start command arrives, because the
        // listener and both monitor helpers use it.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
        // Also when the system stops the service without the stop action
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
    }

    /**
     * Time of the last handled change, starting at 0 so the first change always passes. Dropped
     * changes don't update it. For example, changes at 1000, 1150 and 1250 ms: the 1150 change is
     * dropped, and the 1250 change is handled because 1250 − 1000 = 250.
     */
    private long lastClipTime;
    ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            long timestamp = System.currentTimeMillis();
            if ((timestamp - lastClipTime) < 200L) {
                //如果200ms内有触发多次,就不作处理
                return;
            }
            lastClipTime = timestamp;
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                try {
                    // Only the first item of the clip is read. If that item has no text, the empty
                    // check below ignores the whole change.
                    String mimeType = clipData.getDescription().getMimeType(0);
                    CharSequence text = clipData.getItemAt(0).getText();
                    if (!TextUtils.isEmpty(text)) {
                        Logger.d("clipData = " + clipData.toString() + "\nmimeType = " + mimeType + " text = " + text);
                        if (AppUtils.isAppForeground()) {
                            Logger.d("App is foreground, ignore clipboard event...");
                        } else {
                            boolean showFloatBall = FloatBallManager.getInstance().isBallVisible();
                            boolean enableClipboardTranslation = AppPrefs.isEnableClipboardTranslation();
                            Logger.d("App is in background, process clipboard event..." +
                                    "showFloatBall = " + showFloatBall + " enableClipboardTranslation = " + enableClipboardTranslation);
                            // A visible float ball takes precedence and gets the text even when
                            // clipboard translation is off. Otherwise the translate activity opens
                            // only if that preference is on.
                            if (showFloatBall) {
                                EventBus.getDefault().post(new ClipboardEvent(text.toString()));
                            } else {
                                if (enableClipboardTranslation) {
                                    ClipboardTranslateActivity.launch(BackgroundService.this, text.toString());
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    };


    /**
     * Removing the listener before adding it keeps it registered at most once when ACTION_START
     * arrives repeatedly.
     */
    private void startMonitorClipboard() {
        stopMonitorClipboard();
        Logger.d("startMonitorClipboard");
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
    }

    /**
     * Sent as a plain start command. onStartCommand handles ACTION_STOP by unregistering the
     * listener, dropping the foreground state and stopping the service.
     */
    public static void stopBackgroundService(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    private void stopMonitorClipboard() {
        Logger.d("stopMonitorClipboard");
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart comes with a null intent; it starts again like ACTION_START, so the
        // clipboard listener is registered anew.
        if (intent == null) {
            intent = new Intent(ACTION_START);
        }
        if (intent != null) {
            Logger.d("onStartCommand action = " + intent.getAction());

            if (TextUtils.equals(intent.getAction(), ACTION_START)) {
                // The notification is posted on every start, before the clipboard check, so it
                // also appears when only notifications are enabled.
                startForeground(19999, NotificationHelper.createNotification(this, AppUtils.getAppName(), getString(R.string.stay_in_background),
                        ComponentHelper.getComponentName(".MAIN")));
                //检测剪切板
                if (AppPrefs.isEnableClipboardTranslation()) {
                    startMonitorClipboard();
                }
                // With START_STICKY the system may restart the service with a null intent, which
                // is handled as a start above.
                return START_STICKY;
            } else if (TextUtils.equals(intent.getAction(), ACTION_STOP)) {
                stopMonitorClipboard();
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        // Any other action goes to the default Service behaviour without touching the notification
        // or the listener.
        return super.onStartCommand(intent, flags, startId);
    }
}
