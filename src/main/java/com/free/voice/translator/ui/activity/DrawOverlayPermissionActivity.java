/*
 * Screen whose confirm button hands the overlay request to DrawOverlayPermissions, passing this
 * activity so results can reach it. onActivityResult passes each returning request code back to
 * the same helper. The package-private methods cover the steps of that flow: rationale, grant,
 * denial and the fallback of opening the system overlay setting.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.free.base.BaseActivity;
import com.free.voice.translator.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Asks for the overlay permission once accessibility is on. When it is granted the bubble is ready:
 * the main screen opens on the bubble page with the tutorial, as after AccessibilityServiceActivity.
 */
public class DrawOverlayPermissionActivity extends BaseActivity implements View.OnClickListener {

    public DrawOverlayPermissionActivity() {
        super(R.layout.activity_draw_overlay_permission);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DrawOverlayPermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            DrawOverlayPermissions.requestOverlayPermission(this);
        }
    }

    /**
     * Proceeds at once, so no rationale is shown before the request.
     */
    void showRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * MainActivity starts before the tutorial so the tutorial lands on top of it, and finish
     * removes this screen so Back from the main screen doesn't return here.
     */
    void onOverlayGranted() {
        MainActivity.start(this, 4);
        BubbleTutorialActivity.launch(this);
        finish();
    }

    void onOverlayDenied() {
        ToastUtils.showShort(R.string.overlay_permission_needed);
    }

    /**
     * Opens the overlay setting of this app without waiting for a result, so a denial does not
     * reopen it again and again.
     */
    void launchOverlaySettings() {
        // The denial toast is shown first so the user sees why the settings page appears; if no
        // settings screen exists, the exception is only logged and the user stays here.
        onOverlayDenied();
        try {
            startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and this activity are passed on, not resultCode or data, so the
        // grant decision is not taken from the returned result code.
        super.onActivityResult(requestCode, resultCode, data);
        DrawOverlayPermissions.onOverlayPermissionResult(this, requestCode);
    }
}
