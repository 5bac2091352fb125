/*
 * Runs the overlay permission flow for DrawOverlayPermissionActivity, as the bubble variant does,
 * but with request code 2 and its own callbacks. requestOverlayPermission reports a grant at once,
 * shows a rationale, or opens the system overlay settings page. The activity must pass its
 * activity results to onOverlayPermissionResult, which checks again and calls onOverlayGranted,
 * onOverlayDenied or launchOverlaySettings. The rationale's PermissionRequest opens the same page
 * on proceed and reports denial on cancel.
 */
package com.free.voice.translator.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DrawOverlayPermissions {
    /**
     * Held if either this check or Settings.canDrawOverlays passes; both must fail before the flow
     * asks.
     */
    private static final String[] overlayPermissions = new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};

    static void requestOverlayPermission(DrawOverlayPermissionActivity activity) {
        if (!PermissionUtils.hasSelfPermissions(activity, overlayPermissions) && !Settings.canDrawOverlays(activity)) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, overlayPermissions)) {
                activity.showRationale(new DrawOverlayPermissionRequest(activity));
            } else {
                // Code 2 must match the check in onOverlayPermissionResult, or the result is
                // dropped.
                activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 2);
            }
        } else {
            activity.onOverlayGranted();
        }
    }

    static void onOverlayPermissionResult(DrawOverlayPermissionActivity activity, int requestCode) {
        if (requestCode == 2) {
            if (!PermissionUtils.hasSelfPermissions(activity, overlayPermissions) && !Settings.canDrawOverlays(activity)) {
                // With no rationale due after a refusal, the activity is sent back toward settings
                // instead of being told of a denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, overlayPermissions)) {
                    activity.launchOverlaySettings();
                } else {
                    activity.onOverlayDenied();
                }
            } else {
                activity.onOverlayGranted();
            }
        }
    }

    private static final class DrawOverlayPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so the rationale does not keep a finished activity alive; a collected
         * activity makes proceed and cancel do nothing.
         */
        private final WeakReference<DrawOverlayPermissionActivity> activityRef;

        private DrawOverlayPermissionRequest(DrawOverlayPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            DrawOverlayPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 2);

        }

        @Override
        public void cancel() {
            DrawOverlayPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onOverlayDenied();
        }
    }
}
