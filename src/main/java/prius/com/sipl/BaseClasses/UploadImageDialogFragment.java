/*
 * Shows a dialog where the user picks a picture from the gallery or takes one with the camera,
 * previews it, and posts it as Base64 to a reimbursement endpoint. Browse and capture clicks go
 * through UploadImageDialogFragmentPermissionsDispatcher, which runs browseImg or capturePic once
 * permission is held, or calls the rationale, denied and never-ask handlers defined here.
 * onRequestPermissionsResult feeds the system's answer back into the dispatcher. onActivityResult
 * sets picturePath and imageNaam and shows the Save row; Save appends the path to images and calls
 * uploadReImbursement with reimbursementID from the arguments. onStop cancels requests under
 * tag_string_req.
 */
package prius.com.sipl.BaseClasses;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.BitmapFactoryClass;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.ImageCaptureClass;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

@RuntimePermissions
public class UploadImageDialogFragment extends DialogFragment implements View.OnClickListener {

//  Btns
    @InjectView(R.id.btnImageBrowse)
    public AppCompatButton btnImageBrowse;
    @InjectView(R.id.btnImageTakePic)
    public AppCompatButton btnImageTakePic;
    @InjectView(R.id.btnImageSave)
    public AppCompatButton btnImageSave;
    @InjectView(R.id.btnImageCancel)
    public AppCompatButton btnImageCancel;
    @InjectView(R.id.btnImageShow)
    public AppCompatButton btnImageShow;
//    Image Container
    @InjectView(R.id.imgImageContainer)
    public ImageView imgImageContainer;
    /**
     * Absolute file path of the image being previewed, set by onActivityResult for both camera and
     * gallery results and read by the Save click. It is null until a result succeeds, and it keeps
     * its previous value when a later pick fails before reaching the assignment.
     */
    public String picturePath;
    //    Layout
    @InjectView(R.id.llImage)
    public LinearLayout llImage;
    @InjectView(R.id.llBtnSave)
    public LinearLayout llBtnSave;
//  Variables
    String reimbursementID;
    /**
     * File name sent as ImageName with the upload: the last path segment for a camera shot, or the
     * DISPLAY_NAME column for a gallery pick. It is empty until one of them succeeds.
     */
    String imageNaam = "";
    /**
     * Tag given to every upload request, so onStop can cancel whatever is still queued when the
     * dialog stops.
     */
    String tag_string_req = "UploadImageDialogFragment";
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    /**********     ArrayList for gallery      *********/
    ArrayList<String> images = new ArrayList<>();
    /**
     * Request codes that onActivityResult switches on to tell a gallery pick from a camera
     * capture; the two must differ from each other.
     */
    private static final int RESULT_LOAD_PIC = 999;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 900;
    /**
     * Target file handed to the camera in capturePic and read back in onActivityResult. The camera
     * case never reads the result intent, so this field is the only link to the photo.
     */
    private Uri fileUri; // file url to store image/video
    public static final int MEDIA_TYPE_IMAGE = 1;

    @Override
    public void onResume() {
        super.onResume();
        // Widens the dialog window to the full screen width and lets its height follow the
        // content; by onResume both the dialog and its window exist.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any upload still queued under tag_string_req, so its listeners do not run against
        // a stopped dialog.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_image_dialog, container, false);
        // Fills the @InjectView fields from rootView. The listener and visibility calls below
        // dereference those fields, so this call must come first.
        ButterKnife.inject(this, rootView);
        alertDialogManager = new AlertDialogManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // ReimbursementID is read with getInt and turned into text. With no arguments,
        // reimbursementID stays null; with a bundle lacking the key, getInt returns its default of
        // 0, so the upload sends "0".
        if (getArguments() != null) {
            reimbursementID = String.valueOf(getArguments().getInt("ReimbursementID"));
        }
        btnImageBrowse.setOnClickListener(this);
        btnImageCancel.setOnClickListener(this);
        btnImageSave.setOnClickListener(this);
        btnImageShow.setOnClickListener(this);
        btnImageTakePic.setOnClickListener(this);
        // The dialog starts with the image area shown and the Save/Cancel row hidden; the row
        // appears only after a successful pick or capture.
        llImage.setVisibility(View.VISIBLE);
        llBtnSave.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnImageBrowse:
                // Both picker buttons go through the dispatcher, which runs browseImg or
                // capturePic at once if permission is already held, and otherwise asks for it or
                // shows a rationale first.
                UploadImageDialogFragmentPermissionsDispatcher.browseImgWithCheck(this);
                break;
            case R.id.btnImageTakePic:
                UploadImageDialogFragmentPermissionsDispatcher.capturePicWithCheck(this);
                break;
            case R.id.btnImageCancel:
                // Cancel hides the Save row and restores the placeholder icon with 200-pixel
                // padding on each side, but leaves picturePath and imageNaam unchanged.
                llBtnSave.setVisibility(View.GONE);
                imgImageContainer.setImageResource(R.drawable.ic_image_grey_100dp);
                imgImageContainer.setPadding(200, 200, 200, 200);
                break;
            case R.id.btnImageSave:
                // Save resets the preview the same way Cancel does, adds picturePath to images so
                // Show can list it, then uploads it. The path is added before the connection
                // check, so it stays in images even when the device is offline or the upload
                // fails.
                llImage.setVisibility(View.VISIBLE);
                llBtnSave.setVisibility(View.GONE);
                imgImageContainer.setImageResource(R.drawable.ic_image_grey_100dp);
                imgImageContainer.setPadding(200, 200, 200, 200);
                createPicList(picturePath);
                uploadReImbursement(reimbursementID, picturePath);
                break;
            case R.id.btnImageShow:
                // Show opens GalleryActivity with every path saved in this dialog instance, passed
                // under the "images" extra; an empty list only shows a toast.
                if(images.size()==0){
                    Toast.makeText(getActivity(), "No Images are Captured yet", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putStringArrayListExtra("images", images);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * ------------ Helper Methods ----------------------
     */

    public void createPicList(String imagePath) {
        // Appends with no check for null or duplicates, so saving the same picture twice lists it
        // twice.
        images.add(imagePath);
    }
    /**
     * Reached only through the dispatcher once READ_EXTERNAL_STORAGE is granted. It opens the
     * system picker on external images, and the choice returns to onActivityResult under
     * RESULT_LOAD_PIC.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void browseImg() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(i, RESULT_LOAD_PIC);
    }
    /**
     * Called once CAMERA and WRITE_EXTERNAL_STORAGE are both granted. It reserves an output file
     * first and passes it as EXTRA_OUTPUT, so the camera writes the full image there. The URI is
     * kept in fileUri for onActivityResult.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void capturePic() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = new ImageCaptureClass().getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code. Other codes, and any result code other than RESULT_OK
        // such as a cancelled picker, leave the dialog unchanged.
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Save is offered as soon as the camera reports success, before the file is
                // checked, and hidden again when the file is missing.
                if (resultCode == getActivity().RESULT_OK) {
                    llImage.setVisibility(View.VISIBLE);
                    llBtnSave.setVisibility(View.VISIBLE);
                    Uri cameraImageUri = fileUri;
                    // notify the gallery that a new picture is available
                    getActivity().getContentResolver().notifyChange(cameraImageUri, null);
                    // convert the image to tiny Bitmap image for screen viewing
                    Uri uri = Uri.fromFile(new File(cameraImageUri.getPath()));
                    try {
                        // throws FileNotFoundException when the captured file is missing
                        new FileInputStream(uri.getPath()).close();
                        // Decodes a bitmap sized by BitmapFactoryClass.REQUIRE_WIDTH and
                        // REQUIRE_HEIGHT for the preview only; the upload decodes the file again
                        // from picturePath.
                        Bitmap bmp = BitmapFactoryClass.decodeSampledBitmapFromResource(fileUri.getPath(), BitmapFactoryClass.REQUIRE_WIDTH, BitmapFactoryClass.REQUIRE_HEIGHT);
                        // picturePath and imageNaam are set only after the file has opened and
                        // decoded, so a missing capture leaves the previous values in place.
                        picturePath = fileUri.getPath();
                        imageNaam = uri.getLastPathSegment() ;
                        imgImageContainer.setImageBitmap(bmp);
                        imgImageContainer.setBackgroundResource(R.drawable.imageborder);
                    } catch (IOException e) {
                        e.printStackTrace();
                        llBtnSave.setVisibility(View.GONE);
                    }
                }
                break;
            case RESULT_LOAD_PIC: // Picture from Gellary
                Cursor cursor = null;
                try {
                    // The Save row is shown before the lookup and hidden again if the query or
                    // decode throws; the cursor is then closed too.
                    if (resultCode == getActivity().RESULT_OK) {
                        llImage.setVisibility(View.VISIBLE);
                        llBtnSave.setVisibility(View.VISIBLE);
                        // data.getData() is the content URI of the chosen picture. The query asks
                        // for its file path (DATA) and display name, and only the first row is
                        // read.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME};
                        cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        int columnIndexName = cursor.getColumnIndex(filePathColumn[1]);
                        picturePath = cursor.getString(columnIndex);
                        imageNaam = cursor.getString(columnIndexName);
                        Bitmap bmp = BitmapFactoryClass.decodeSampledBitmapFromResource(picturePath, BitmapFactoryClass.REQUIRE_WIDTH, BitmapFactoryClass.REQUIRE_HEIGHT);
                        cursor.close();
                        imgImageContainer.setImageBitmap(bmp);
                        imgImageContainer.setBackgroundResource(R.drawable.imageborder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    llBtnSave.setVisibility(View.GONE);
                    if (cursor != null) cursor.close();
                }
                break;
        }
    }

    /**
     * Posts one image to ApplicationURLs.SAVE_UPLOAD_REIMBURSEMENT through the application's
     * Volley queue. When offline, it shows the no-connection dialog and sends nothing. The form
     * body is built later by getParams: imagePath is fixed by this call, but imageNaam is read
     * from the field whenever getParams runs.
     */
    public void uploadReImbursement(final String reimbursementID, final String imagePath) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle,
                    Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApplicationURLs.SAVE_UPLOAD_REIMBURSEMENT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null or empty body and an empty array end silently; unparseable
                            // JSON shows a toast.
                            if ((response != null)) {
                                if (!response.equals("")) {
                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = new JSONArray(response);
                                        int jsonArrayLength = jsonArray.length();
                                        if (jsonArrayLength != 0) {
                                            // Only the first array element is inspected. An object
                                            // with an Error key shows that message; any other
                                            // first element counts as success. For example,
                                            // [{"Error":"Invalid ID"}] toasts Invalid ID, while
                                            // [{"Status":1}] toasts Upload Successful.
                                            if (!jsonArray.getJSONObject(0).has("Error")) {
                                                Application.showToast("Upload Successful");
                                            } else {
                                                JSONObject object = jsonArray.getJSONObject(0);
                                                Application.showToast(object.getString("Error"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Application.showToast("Fail, Please try again later.");
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures go to VolleyErrorList. Nothing here removes the
                    // path that Save already added to images.
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Image and ImageAsString carry the same Base64 text, each produced by its own
                    // decodeSampledBitmapFromResourceForUpload call on imagePath. RequestBy is
                    // whatever SharedPreferenceManager.getEmpCode returns for the hosting
                    // activity.
                    Map<String, String> params = new HashMap<>();
                    params.put("ReImbursementID", String.valueOf(reimbursementID));
                    params.put("RequestBy", SharedPreferenceManager.getEmpCode(UploadImageDialogFragment.this.getActivity()));
                    params.put("Image",BitmapFactoryClass.ByteToBase64StringConversion(BitmapFactoryClass.decodeSampledBitmapFromResourceForUpload(imagePath)));
                    params.put("ImageAsString",BitmapFactoryClass.ByteToBase64StringConversion(BitmapFactoryClass.decodeSampledBitmapFromResourceForUpload(imagePath)));
                    params.put("ImageName",imageNaam);
                    return params;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Called by the dispatcher when the system says a rationale is due for READ_EXTERNAL_STORAGE.
     * The first listener calls request.proceed, which asks for the permission again; the second
     * calls request.cancel, which ends in showDeniedForReadExternalStorage.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForExternalStorage(final PermissionRequest request) {
        Application.showToast(Messages.EXTERNAL_STORAGE_PERMISSION_RATIONAL);
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.EXTERNAL_STORAGE_PERMISSION_RATIONAL, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    /**
     * Reached when the user declines the read request or the rationale. For a target SDK below 23,
     * it is also reached whenever the permission is still not held after the request returns.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForReadExternalStorage() {
        Application.showToast(Messages.EXTERNAL_STORAGE_PERMISSION_DENIED);
    }

    /**
     * Reached when the read permission was refused and the system no longer wants a rationale
     * shown. The first listener opens this package's app details settings page; no second listener
     * is given.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForReadExternalStorage() {
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.EXTERNAL_STORAGE_PERMISSION_DENIED_NEVER_ASK_AGAIN, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, null);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        Application.showToast(Messages.CAMERA_PERMISSION_RATIONAL);
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.CAMERA_PERMISSION_RATIONAL, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        Application.showToast(Messages.CAMERA_DENIED);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.CAMERA_DENIED_NEVER_ASK_AGAIN, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * Forwards every permission answer to the dispatcher, which matches the request code and
     * ignores unknown ones. Without this call, a granted permission would never start the picker
     * or the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UploadImageDialogFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
