/*
 * Gates two ReimbursementEntry actions, browsing for a stored picture and capturing a camera
 * image, behind Android runtime permissions. Each WithCheck method runs the action at once when
 * every permission in its set is held, hands the target a PermissionRequest for a rationale when
 * the system says one is due, or else asks for the permissions under a request code. The target's
 * own permission callback must forward to onRequestPermissionsResult, which routes the code back
 * to the action or to its denied or never-ask handler.
 */
package prius.com.sipl.BaseClasses;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReimbursementEntryPermissionsDispatcher {

    /**
     * Request codes tie a result back to the flow that asked for it; the value used in a request
     * must equal the case label in onRequestPermissionsResult.
     */
    private static final int REQUEST_BROWSEPIC = 2;

    private static final int REQUEST_CAPTUREIMAGE = 3;

    private static final String[] PERMISSION_BROWSEPIC = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * hasSelfPermissions checks the whole array, so captureImage runs only when both permissions
     * are held.
     */
    private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ReimbursementEntryPermissionsDispatcher() {
    }

    static void browsePicWithCheck(ReimbursementEntry target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_BROWSEPIC)) {
            target.browsePic();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_BROWSEPIC)) {
            // Reached when the user denied before without choosing never-ask; the target decides
            // whether to proceed or cancel the request object.
            target.showRationaleForExternalStorage(new BrowsePicPermissionRequest(target));
        } else {
            // The answer arrives later through onRequestPermissionsResult with code 2.
            target.requestPermissions(PERMISSION_BROWSEPIC, REQUEST_BROWSEPIC);
        }
    }

    static void captureImageWithCheck(ReimbursementEntry target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAPTUREIMAGE)) {
            target.captureImage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAPTUREIMAGE)) {
            target.showRationaleForCamera(new CaptureImagePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }
    }

    static void onRequestPermissionsResult(ReimbursementEntry target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_BROWSEPIC:
                // For apps targeting below API 23 the grant array is not relied on; the current
                // permission state is checked instead, and a missing grant is reported as denied.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_BROWSEPIC))) {
                    target.showDeniedForReadExternalStorage();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.browsePic();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_BROWSEPIC)) {
                    target.showNeverAskForReadExternalStorage();
                } else {
                    target.showDeniedForReadExternalStorage();
                }
                break;
            case REQUEST_CAPTUREIMAGE:
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAPTUREIMAGE))) {
                    target.showDeniedForCamera();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAPTUREIMAGE)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            // Codes other than 2 and 3 are ignored, so the target's other permission requests pass
            // through untouched.
            default:
                break;
        }
    }

    private static final class CaptureImagePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the target alive; once it is collected,
         * proceed and cancel do nothing.
         */
        private final WeakReference<ReimbursementEntry> weakTarget;

        private CaptureImagePermissionRequest(ReimbursementEntry target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ReimbursementEntry target = weakTarget.get();
            if (target == null) return;
            // Asks with the same code as captureImageWithCheck so the result lands in the capture
            // case.
            target.requestPermissions(PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }

        @Override
        public void cancel() {
            ReimbursementEntry target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale is handled the same as a denial.
            target.showDeniedForCamera();
        }
    }

    private static final class BrowsePicPermissionRequest implements PermissionRequest {
        private final WeakReference<ReimbursementEntry> weakTarget;

        private BrowsePicPermissionRequest(ReimbursementEntry target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ReimbursementEntry target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_BROWSEPIC, REQUEST_BROWSEPIC);
        }

        @Override
        public void cancel() {
            ReimbursementEntry target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForReadExternalStorage();
        }
    }
}
