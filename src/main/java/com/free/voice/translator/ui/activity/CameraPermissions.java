/*
 * Runs the runtime CAMERA permission request for MainActivity. requestCameraPermission opens the
 * camera if the permission is already granted, shows a rationale dialog when the system says one
 * is due, or asks with request code 3. MainActivity must pass its permission results to
 * onCameraPermissionResult, which opens the camera on a grant or reports denial. The rationale's
 * PermissionRequest asks again on proceed and shows the denied dialog on cancel.
 */
package com.free.voice.translator.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    static void onCameraPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.openCamera();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                activity.showPermissionDeniedToast();
            } else {
                activity.showPermissionDeniedDialog();
            }
        }
    }

    static void requestCameraPermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.openCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            activity.showRationaleDialog(new CameraPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 3);
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so a pending rationale does not hold a destroyed activity; if it is
         * gone, proceed and cancel return early.
         */
        private final WeakReference<MainActivity> activityRef;

        private CameraPermissionRequest(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CameraPermissions.cameraPermissions, 3);
        }

        @Override
        public void cancel() {
            MainActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showPermissionDeniedDialog();
        }
    }
}
