/*
 * Gates PhotoActivity's save-to-gallery action on the write-external-storage permission, using
 * PermissionsDispatcher helpers. requestStoragePermission saves at once if the permission is held.
 * Otherwise it asks the activity to show a rationale or requests the permission directly. The
 * system's result must be routed into onPermissionResult, which saves on a grant and shows a
 * warning when a denial can no longer be asked again. Both request paths use request code 0, the
 * only code onPermissionResult acts on.
 */
package com.fenritor.profileviewer;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissions {

    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(final PhotoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.saveToGallery();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                // The activity shows its explanation and calls proceed on this callback to go on
                // with the request.
                activity.showRationaleForStorage(new WeakPermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
            }
        }
    }

    static void onPermissionResult(PhotoActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.saveToGallery();
            } else {
                // After a denial, the platform reporting no rationale means the user chose not to
                // be asked again, so the warning is shown; a plain denial does nothing further.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.showNeverAskWarning();
                }
            }
        }
    }

    private final static class WeakPermissionCallback implements PermissionRequest {

        /**
         * Held weakly so a pending rationale does not keep the activity alive; if it has been
         * collected, proceed does nothing.
         */
        private final WeakReference<PhotoActivity> activityRef;

        private WeakPermissionCallback(PhotoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final PhotoActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }
}
