/*
 * Checks the runtime permissions that the fragment's browse and capture actions need, and routes
 * each outcome to the fragment's handlers. A WithCheck call runs the action at once when every
 * permission is held, hands a PermissionRequest to the rationale handler when the system asks for
 * one, and otherwise calls requestPermissions with a request code. onRequestPermissionsResult maps
 * that code back to the same action, or to the denied or never-ask handler.
 */
package prius.com.sipl.BaseClasses;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UploadImageDialogFragmentPermissionsDispatcher {
    /**
     * Request codes tie a requestPermissions call to its answer in onRequestPermissionsResult;
     * codes other than these two fall to default and do nothing.
     */
    private static final int REQUEST_BROWSEIMG = 4;
    private static final int REQUEST_CAPTUREPIC = 5;
    private static final String[] PERMISSION_BROWSEIMG = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Capture needs both permissions. hasSelfPermissions and verifyPermissions require every
     * listed one, so holding only CAMERA still counts as not granted.
     */
    private static final String[] PERMISSION_CAPTUREPIC = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private UploadImageDialogFragmentPermissionsDispatcher() {
    }

    static void browseImgWithCheck(UploadImageDialogFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_BROWSEIMG)) {
            target.browseImg();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_BROWSEIMG)) {
            target.showRationaleForExternalStorage(new UploadImageDialogFragmentPermissionsDispatcher.BrowseImgPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_BROWSEIMG, REQUEST_BROWSEIMG);
        }
    }

    static void capturePicWithCheck(UploadImageDialogFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAPTUREPIC)) {
            target.capturePic();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAPTUREPIC)) {
            target.showRationaleForCamera(new UploadImageDialogFragmentPermissionsDispatcher.CapturePicPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_CAPTUREPIC, REQUEST_CAPTUREPIC);
        }
    }

    static void onRequestPermissionsResult(UploadImageDialogFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_BROWSEIMG:
                // For apps targeting SDK below 23, the grant results are not consulted: the
                // current permission state decides, and a missing permission goes straight to
                // denied. Otherwise a full grant runs browseImg, a refusal with no rationale due
                // counts as never ask again, and any other refusal counts as denied.
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_BROWSEIMG)) {
                    target.showDeniedForReadExternalStorage();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.browseImg();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_BROWSEIMG)) {
                    target.showNeverAskForReadExternalStorage();
                } else {
                    target.showDeniedForReadExternalStorage();
                }
                break;
            case REQUEST_CAPTUREPIC:
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAPTUREPIC)) {
                    target.showDeniedForCamera();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.capturePic();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_CAPTUREPIC)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handed to the rationale dialog. It holds the fragment only weakly, and both proceed and
     * cancel do nothing once the fragment has been collected.
     */
    private static final class BrowseImgPermissionRequest implements PermissionRequest {
        private final WeakReference<UploadImageDialogFragment> weakTarget;

        private BrowseImgPermissionRequest(UploadImageDialogFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UploadImageDialogFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(PERMISSION_BROWSEIMG, REQUEST_BROWSEIMG);
            }

        }

        @Override
        public void cancel() {
            UploadImageDialogFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForReadExternalStorage();
            }

        }
    }

    /**
     * Works like BrowseImgPermissionRequest, but asks for the camera pair and cancels into
     * showDeniedForCamera.
     */
    private static final class CapturePicPermissionRequest implements PermissionRequest {
        private final WeakReference<UploadImageDialogFragment> weakTarget;

        private CapturePicPermissionRequest(UploadImageDialogFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UploadImageDialogFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(PERMISSION_CAPTUREPIC, REQUEST_CAPTUREPIC);
            }

        }

        @Override
        public void cancel() {
            UploadImageDialogFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForCamera();
            }

        }
    }
}
