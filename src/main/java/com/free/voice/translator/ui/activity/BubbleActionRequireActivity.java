/*
 * Shows the two permissions the bubble needs, the accessibility service and drawing over other
 * apps, each with an indicator and a request button, plus a confirm button that starts bubble
 * monitoring. Each request button opens the matching system screen and starts its own Handler
 * poll: message 0 for accessibility, 1 for the overlay. A poll relaunches this activity once its
 * permission appears. onResume re-reads both permissions, updates the indicators and the button,
 * and starts MonitorAccessibilityService itself when both are granted and float-ball translation
 * is enabled.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.free.base.BaseActivity;
import com.free.base.util.PermissionHelper;
import com.free.voice.translator.R;
import com.free.voice.translator.bubble.AccessibilityHelper;
import com.free.voice.translator.bubble.MonitorAccessibilityService;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;
import com.free.voice.translator.iap.Analytics;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

public class BubbleActionRequireActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    public BubbleActionRequireActivity() {
        super(R.layout.activity_bubble_action_require);
    }

    private View accessibilityIndicator;
    private View overlayIndicator;
    private Button actionButton;

    /**
     * Cached results, refreshed by onResume and by the polls. The confirm click uses these values
     * instead of asking the system again.
     */
    private boolean accessibilityGranted;
    private boolean overlayGranted;

    private Handler handler = new Handler(this);

    /**
     * Separate counters, so one poll running out doesn't cut the other short. Neither is reset, so
     * each permission gets at most 30 checks over the activity's life.
     */
    private int accessibilityCheckCount;
    private int overlayCheckCount;

    /**
     * The first check runs 1000 ms after the button, then one every 500 ms until the service is on
     * or 30 checks have run, about 15.5 s in all. On success the relaunch brings this activity
     * forward so onResume refreshes the screen.
     */
    private void checkAccessibility() {
        accessibilityCheckCount++;
        Logger.d("checkAccessibility checkAccessibilityCount = " + accessibilityCheckCount);
        accessibilityGranted = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        if (accessibilityGranted) {
            launch(this);
        } else {
            if (accessibilityCheckCount < 30) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * Mirrors checkAccessibility with message code 1 and its own counter, so both polls can run at
     * once on the one handler.
     */
    private void checkDrawOverlay() {
        overlayCheckCount++;
        Logger.d("checkDrawOverlay checkDrawOverlayCount = " + overlayCheckCount);
        overlayGranted = PermissionHelper.canDrawOverlays(this);
        if (overlayGranted) {
            launch(this);
        } else {
            if (overlayCheckCount < 30) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, BubbleActionRequireActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_enable_accessibility).setOnClickListener(this);
        findViewById(R.id.btn_draw_overlay).setOnClickListener(this);
        accessibilityIndicator = findViewById(R.id.iv_accessibility_indicator);
        overlayIndicator = findViewById(R.id.iv_draw_overlay_indicator);
        actionButton = findViewById(R.id.btn_confirm);
        actionButton.setOnClickListener(this);
        // Disabled until onResume sees both permissions. Nothing in this class disables it again,
        // so once enabled it stays enabled for the activity's life.
        actionButton.setEnabled(false);

        Analytics.logEvent("app_enter_bubble_action_require");
    }

    void onPermissionGranted() {
    }

    void onPermissionDenied() {
    }

    void onPermissionNeverAskAgain() {
    }

    void showRationale(permissions.dispatcher.PermissionRequest request) {
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!destroyed) {
                    checkAccessibility();
                }
                break;
            case 1:
                if (!destroyed) {
                    checkDrawOverlay();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to BubbleActionPermissions together with its request code.
        BubbleActionPermissions.onOverlayPermissionResult(this, requestCode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_enable_accessibility) {
            AccessibilityHelper.openAccessibilitySettings(this);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (id == R.id.btn_draw_overlay) {
            BubbleActionPermissions.requestOverlayPermission(this);
            // The overlay poll starts whatever the request does, so a grant is picked up even if
            // no activity result arrives.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else if (id == R.id.btn_confirm) {
            boolean enableFloatBallTranslation = AppPrefs.isEnableFloatBallTranslation();
            boolean isBallVisible = FloatBallManager.getInstance().isBallVisible();
            boolean isBallExpanded = FloatBallManager.getInstance().isBallExpanded();
            Logger.d("enableFloatBallTranslation = " + enableFloatBallTranslation + " isAccessibilityGranted = " + accessibilityGranted
                    + " isDrawOverlayGranted = " + overlayGranted);
            // With both grants the button enables the bubble. Monitoring starts only if the ball
            // is hidden or expanded, so a visible collapsed ball is left alone. The activity
            // finishes whether or not anything started.
            if (accessibilityGranted && overlayGranted) {
                if (!isBallVisible || isBallExpanded) {
                    Logger.d("done start show float ball");
                    MonitorAccessibilityService.startMonitoring(this);

                    Analytics.logEvent("app_enter_bubble_action_require_done");
                }
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, including the return from a settings screen and the relaunch
        // from a poll.
        accessibilityGranted = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        overlayGranted = PermissionHelper.canDrawOverlays(this);

        accessibilityIndicator.setSelected(accessibilityGranted);
        overlayIndicator.setSelected(overlayGranted);
        if (accessibilityGranted && overlayGranted) {
            actionButton.setEnabled(true);
            actionButton.setText(R.string.enable_bubble);
        } else {
            // Without both grants only the label changes. The button keeps its enabled state:
            // still disabled from initViews, or enabled if an earlier resume enabled it.
            actionButton.setText(R.string.confirm);
        }

        boolean enableFloatBallTranslation = AppPrefs.isEnableFloatBallTranslation();
        Logger.d("enableFloatBallTranslation = " + enableFloatBallTranslation + " isAccessibilityGranted = " + accessibilityGranted
                + " isDrawOverlayGranted = " + overlayGranted);
        // Starts monitoring without the confirm button whenever both grants and the float-ball
        // preference hold, and does so again on each later resume.
        if (accessibilityGranted && overlayGranted && enableFloatBallTranslation) {
            MonitorAccessibilityService.startMonitoring(this);
        }
    }
}
