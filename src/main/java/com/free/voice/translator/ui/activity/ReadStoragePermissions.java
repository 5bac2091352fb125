/*
 * Runs the runtime READ_EXTERNAL_STORAGE request for CameraTranslateActivity so it can open the
 * gallery. requestStoragePermission opens the gallery if the permission is already granted, shows
 * a rationale dialog when one is due, or asks with request code 1. The activity must pass its
 * permission results to onStoragePermissionResult, which opens the gallery on a grant and
 * otherwise shows a dialog or a toast. The rationale's PermissionRequest asks again on proceed and
 * shows the settings dialog on cancel.
 */
package com.free.voice.translator.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReadStoragePermissions {
    private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * A denial with no rationale left to show (never ask again) gets the settings dialog, the only
     * way left to grant it. A denial the user can still reconsider gets only a toast.
     */
    static void onStoragePermissionResult(CameraTranslateActivity activity, int requestCode, int[] grantResults) {
        // Other request codes are ignored; 1 is the code both request paths use.
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.openGallery();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showSettingsDialog();
            } else {
                activity.showPermissionDeniedToast();
            }
        }
    }

    static void requestStoragePermission(CameraTranslateActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showRationaleDialog(new ReadStoragePermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    private static final class ReadStoragePermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so a pending rationale does not keep a destroyed activity alive; if it
         * has been collected, nothing happens.
         */
        private final WeakReference<CameraTranslateActivity> activityRef;

        private ReadStoragePermissionRequest(CameraTranslateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            CameraTranslateActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, ReadStoragePermissions.storagePermissions, 1);
        }

        @Override
        public void cancel() {
            CameraTranslateActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale leads to the settings dialog, as a never-ask-again refusal
            // does in the result path.
            activity.showSettingsDialog();
        }
    }
}
