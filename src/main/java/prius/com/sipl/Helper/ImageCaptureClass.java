package prius.com.sipl.Helper;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the file the camera writes a new picture to.
 */
public class ImageCaptureClass {

    private static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A file Uri for a new, time-stamped JPEG in the pictures folder; null for any type other
     * than an image.
     */
    public Uri getOutputMediaFileUri(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Reimbursement");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return Uri.fromFile(new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg"));
    }
}
