/*
 * Guides the user to turn on the app's accessibility service for the bubble feature. The confirm
 * button opens the system accessibility settings and an explanation screen, then polls through a
 * Handler until the service is on and brings this activity back to the front. onResume then sends
 * the user to the overlay permission screen or, if that permission is already granted, to the main
 * screen and the bubble tutorial. In both cases it finishes this activity.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.free.base.BaseActivity;
import com.free.base.util.PermissionHelper;
import com.free.voice.translator.R;
import com.free.voice.translator.bubble.AccessibilityHelper;
import com.free.voice.translator.iap.Analytics;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

public class AccessibilityServiceActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    public AccessibilityServiceActivity() {
        super(R.layout.activity_accessibility_service);
    }

    private boolean accessibilityOn;

    private Handler handler = new Handler(this);

    private int checkCount;

    /**
     * The first check runs 1000 ms after the click, then one every 500 ms while fewer than 30
     * checks have run, so the last check comes at 1000 + 29 × 500 = 15500 ms. checkCount is never
     * reset, so later clicks share the same 30 checks.
     */
    private void checkAccessibility() {
        checkCount++;
        Logger.d("checkAccessibility checkAccessibilityCount = " + checkCount);
        accessibilityOn = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        if (accessibilityOn) {
            // Relaunching with BROUGHT_TO_FRONT brings this activity back, and its onResume does
            // the routing from there.
            launch(this);
        } else {
            if (checkCount < 30) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, AccessibilityServiceActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentStatusBar(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.toolbar));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(getString(R.string.gesture_bubble_desc)));

        //标记已显示过气泡引导界面
        AppPrefs.setBubblePermissionGuide(true);

        Analytics.logEvent("app_enter_bubble_first_start_tutorial");
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Messages that arrive after the inherited destroyed flag is set are dropped,
                // which ends the polling.
                if (!destroyed) {
                    checkAccessibility();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            AccessibilityHelper.openAccessibilitySettings(this);
            AccessibilityServiceSettingActivity.launch(this);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean accessibilitySettingsOn = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        Logger.d("accessibilitySettingsOn = " + accessibilitySettingsOn);
        // Both branches finish this activity. While accessibility is still off the activity stays
        // open, so the user can press confirm again.
        if (accessibilitySettingsOn) {
            boolean drawOverlayPermission = PermissionHelper.canDrawOverlays(this);
            Logger.d("drawOverlayPermission = " + drawOverlayPermission);
            if (drawOverlayPermission) {
                MainActivity.start(this, 4);
                BubbleTutorialActivity.launch(this);

                Analytics.logEvent("app_enter_bubble_first_start_tutorial_done");
            } else {
                DrawOverlayPermissionActivity.launch(this);
            }
            finish();
        }
    }
}
