/*
 * Runs the draw-over-other-apps permission flow for BubbleActionRequireActivity and reports the
 * outcome through the activity's callbacks. requestOverlayPermission reports a grant at once,
 * shows a rationale, or opens the system overlay settings page with request code 0. The activity
 * must pass its activity result to onOverlayPermissionResult, which checks again and reports
 * granted, denied or never ask again. The rationale's PermissionRequest opens the same page on
 * proceed and reports denial on cancel.
 */
package com.free.voice.translator.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BubbleActionPermissions {
    /**
     * The permission counts as held if either this array check or Settings.canDrawOverlays passes.
     */
    private static final String[] overlayPermissions = new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};

    static void requestOverlayPermission(BubbleActionRequireActivity activity) {
        if (!PermissionUtils.hasSelfPermissions(activity, overlayPermissions) && !Settings.canDrawOverlays(activity)) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, overlayPermissions)) {
                activity.showRationale(new BubbleOverlayPermissionRequest(activity));
            } else {
                // Overlay access is granted on a system settings page, not in the runtime dialog.
                // The package URI opens this app's entry, and code 0 is the one
                // onOverlayPermissionResult matches.
                activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 0);
            }
        } else {
            activity.onPermissionGranted();
        }
    }

    static void onOverlayPermissionResult(BubbleActionRequireActivity activity, int requestCode) {
        // Any other request code is ignored, so the activity can pass every result here.
        if (requestCode == 0) {
            if (!PermissionUtils.hasSelfPermissions(activity, overlayPermissions) && !Settings.canDrawOverlays(activity)) {
                // If no rationale is due after returning unchanged, the refusal is reported as
                // never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, overlayPermissions)) {
                    activity.onPermissionNeverAskAgain();
                } else {
                    activity.onPermissionDenied();
                }
            } else {
                activity.onPermissionGranted();
            }
        }
    }

    private static final class BubbleOverlayPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so a pending rationale does not keep a destroyed activity alive. If it
         * has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<BubbleActionRequireActivity> activityRef;

        private BubbleOverlayPermissionRequest(BubbleActionRequireActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BubbleActionRequireActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), 0);

        }

        @Override
        public void cancel() {
            BubbleActionRequireActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onPermissionDenied();
        }
    }
}
