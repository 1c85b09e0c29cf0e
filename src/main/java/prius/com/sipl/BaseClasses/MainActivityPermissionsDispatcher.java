/*
 * Routes MainActivity's two storage-dependent actions, browsing an image and fetching a profile
 * picture, through a runtime check for the external-storage write permission. Each *WithCheck
 * method runs its action at once when the permission is held. Otherwise it either hands the
 * activity a request object so it can show its rationale, or asks the system directly under the
 * flow's own request code. The activity must pass its permission results to
 * onRequestPermissionsResult, which uses that code to pick the flow. The profile-picture flow
 * keeps its EID argument in a static pending request until that result arrives.
 */
package prius.com.sipl.BaseClasses;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Holds the one outstanding profile-picture request, with its EID, between asking and the
     * result. A new call replaces it, and the result handler clears it after any result that gets
     * past the SDK check.
     */
    private static GrantableRequest PENDING_GETPROFILEPIC;

    /**
     * Request codes 0 and 1 let onRequestPermissionsResult tell the two flows apart when results
     * come back.
     */
    private static final int REQUEST_BROWSEIMAGE = 0;

    private static final int REQUEST_GETPROFILEPIC = 1;

    private static final String[] PERMISSION_BROWSEIMAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_GETPROFILEPIC = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    /**
     * Browsing takes no argument, so no pending state is kept. The rationale object asks again
     * under code 0 when proceed is called.
     */
    static void browseImageWithCheck(MainActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_BROWSEIMAGE)) {
            target.browseImage();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEIMAGE)) {
            target.showRationaleForWritingExternalStorage(new MainActivityPermissionsDispatcher.BrowseImagePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_BROWSEIMAGE, REQUEST_BROWSEIMAGE);
        }

    }

    static void getProfilePicWithCheck(MainActivity target, String EID) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPROFILEPIC)) {
            target.getProfilePic(EID);
        } else {
            // Stored before either branch, so the rationale path and the direct system request
            // both end with this same object granting later.
            PENDING_GETPROFILEPIC = new MainActivityPermissionsDispatcher.GetProfilePicPermissionRequest(target, EID);
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPROFILEPIC)) {
                target.showRationaleForWritingExternalStorage(PENDING_GETPROFILEPIC);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEPIC, REQUEST_GETPROFILEPIC);
            }
        }

    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_BROWSEIMAGE:
                // For apps targeting below API 23 the grant results are not consulted. Only
                // whether the permission is actually held decides, and lacking it counts as
                // denied.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_BROWSEIMAGE)) {
                    target.showDeniedForWriteExternalStorage();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.browseImage();
                    return;
                }

                // No rationale after a refusal means the user chose not to be asked again, so the
                // permanent-denial message is shown instead of the plain one.
                if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEIMAGE)) {
                    target.showNeverAskForWriteExternalStorage();
                } else {
                    target.showDeniedForWriteExternalStorage();
                }
                break;
            case REQUEST_GETPROFILEPIC:
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPROFILEPIC)) {
                    target.showDeniedForWriteExternalStorage();
                    return;
                }

                // grant() replays getProfilePic with the EID saved when the request began.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_GETPROFILEPIC != null) {
                        PENDING_GETPROFILEPIC.grant();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPROFILEPIC)) {
                    target.showNeverAskForWriteExternalStorage();
                } else {
                    target.showDeniedForWriteExternalStorage();
                }

                // Cleared on every path past the SDK check so that a later result cannot replay a
                // stale request.
                PENDING_GETPROFILEPIC = null;
            default:
        }
    }

    /**
     * The activity is held weakly so that a request left with the rationale UI does not keep a
     * finished activity alive. Once the activity is gone, proceed and cancel do nothing.
     */
    private static final class BrowseImagePermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private BrowseImagePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_BROWSEIMAGE, MainActivityPermissionsDispatcher.REQUEST_BROWSEIMAGE);
            }

        }

        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForWriteExternalStorage();
            }

        }
    }

    private static final class GetProfilePicPermissionRequest implements GrantableRequest {
        private final WeakReference<MainActivity> weakTarget;
        private final String EID;

        private GetProfilePicPermissionRequest(MainActivity target, String EID) {
            this.weakTarget = new WeakReference<>(target);
            this.EID = EID;
        }

        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_GETPROFILEPIC, MainActivityPermissionsDispatcher.REQUEST_GETPROFILEPIC);
            }

        }

        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForWriteExternalStorage();
            }

        }

        /**
         * Reached from onRequestPermissionsResult only when the grant results show the permission
         * was granted.
         */
        public void grant() {
            MainActivity target = this.weakTarget.get();
            if(target != null) {
                target.getProfilePic(this.EID);
            }

        }
    }
}
