package prius.com.sipl.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 text to and from image bytes, and image files decoded at a reduced size. Base64 text is
 * written without line breaks.
 */
public class BitmapFactoryClass {

    public static final int REQUIRE_WIDTH = 400;
    public static final int REQUIRE_HEIGHT = 400;

    public static String ByteToBase64StringConversion(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static Bitmap base64StringToBitmap(String base64String) {
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers reqWidth by
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The reduced image as JPEG bytes, ready for Base64.
     */
    public static byte[] decodeSampledBitmapFromResourceForUpload(String path) {
        Bitmap bitmap = decodeSampledBitmapFromResource(path, REQUIRE_WIDTH, REQUIRE_HEIGHT);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }
}
