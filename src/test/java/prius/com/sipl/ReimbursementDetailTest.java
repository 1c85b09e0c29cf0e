/*
 * Robolectric tests of ReimbursementDetailActivity for a signed-in requester. Each test opens the
 * activity for a reimbursement ID, then clicks its buttons, which show dialog fragments that are
 * looked up by tag. The tests cover the overview, the image list and single-image alert, picking
 * from the media store or capturing with the camera and uploading, sending a query, the
 * transaction log, offline and empty-input messages, and a log request still pending when the
 * activity is destroyed. open must run before show, rows and saveAndShow, since they all read the
 * detail field. The PNG constant is written to whatever path the upload reads, and MediaScanner
 * answers the media-store call made by the camera flow.
 */
package prius.com.sipl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.GalleryActivity;
import prius.com.sipl.BaseClasses.ReimbursementDetailActivity;
import prius.com.sipl.Properties.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * h3000dp gives a tall screen. rows() waits on getChildCount, which counts only rows the
 * RecyclerView has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ReimbursementDetailTest {

    // a 40 x 60 PNG
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAA8CAIAAACb22+3AAAANElEQVR42u3NAQkAAAwDoPUPuwyLcQ5awPRIxGKx"
            + "WCwWi8VisVgsFovFYrFYLBaLxWLxp3gfkydHJYc8AgAAAABJRU5ErkJggg==";

    /**
     * Set by open and read by show, saveAndShow and the tests.
     */
    private ReimbursementDetailActivity detail;

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Before
    public void signInRahul() throws Exception {
        // Credentials are stored before any activity is built. open then drains the MainActivity
        // start that follows.
        ErpStandIn.signIn("rahul.mehta@example.com", "Rahul@123");
    }

    @Test
    public void overviewImagesUploadConversationsAndLog() throws Exception {
        // ID 2 starts with one image and two queries, and its log reaches six entries by the end
        // of this test.
        open("2");
        DialogFragment overview = show(detail.btnOverview, "Overview Fragment");
        // The overview fills in after loading, so the wait keys on the ID label reaching its final
        // text.
        ErpStandIn.idleUntil(() -> text(overview.getView(), R.id.txtOverviewRequestID).equals("ReImbursementID: 2"));
        assertEquals("RequestID: 1", text(overview.getView(), R.id.txtRequestID));
        // Only the shape of two digits, two digits and four digits is checked, not the date
        // itself.
        assertTrue(text(overview.getView(), R.id.txtOverviewRequestDate).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Rahul Mehta", text(overview.getView(), R.id.txtOverviewRequestBy));
        assertEquals("Food", text(overview.getView(), R.id.txtOverviewReimbursementType));
        assertEquals("Anita Desai", text(overview.getView(), R.id.txtOverviewApprover));
        assertEquals("620", text(overview.getView(), R.id.txtOverviewAmount));
        assertEquals("Northwind Traders Pvt Ltd", text(overview.getView(), R.id.txtCompanyName));
        overview.dismiss();

        // There is exactly one image before the upload, and its name label is expected again as
        // the alert's title.
        RecyclerView images = rows(show(detail.btnViewImage, "Image Fragment"), 1);
        String imageId = text(images.getChildAt(0), R.id.txtImageDetailName);
        ErpStandIn.click(images.getChildAt(0).findViewById(R.id.btnShowImageDetail));
        ErpStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(imageId, text(shown.getWindow().getDecorView(), R.id.alertTitle));
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(R.id.custom)).getChildAt(0);
        // A bitmap width of 40 matches the PNG constant, showing that the alert displays the
        // decoded image.
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        shown.dismiss();

        // The permission is granted up front so that the Browse click proceeds to the pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DialogFragment upload = show(detail.btnUploadImage, "Upload Image");
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageBrowse));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.png");
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts a media row, reads back its DATA path and writes the PNG there. The app's lookup
        // of the picked Uri then resolves to a readable file.
        Uri uri = detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        Cursor row = detail.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        String path = png(row.getString(0));
        row.close();
        // Delivers the pick result as the gallery app would. A resolved file makes the save bar
        // visible.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, upload.getView().findViewById(R.id.llBtnSave).getVisibility());
        // After the upload, the image list grows from one row to two.
        saveAndShow(upload, path);
        upload.dismiss();
        rows(show(detail.btnViewImage, "Image Fragment"), 2);

        // Two queries exist already. Sending a third appends it, and the wait keys on a count of
        // 3.
        DialogFragment query = show(detail.btnConversations, "Query Fragment");
        RecyclerView queries = rows(query, 2);
        assertEquals("Please attach the restaurant bill.", text(queries.getChildAt(0), R.id.txtQuery));
        assertEquals("Anita Desai", text(queries.getChildAt(0), R.id.txtQueryPerson));
        ((EditText) query.getView().findViewById(R.id.txtReimbursementQueryEntry)).setText("Bill is in the images now.");
        ErpStandIn.click(query.getView().findViewById(R.id.btnSend));
        ErpStandIn.idleUntil(() -> queries.getAdapter().getItemCount() == 3);
        assertEquals("Query saved successfully.", ShadowToast.getTextOfLatestToast());
        query.dismiss();

        // After the upload and query there are six log rows. Only the first line and row 2's
        // creator are positional; the other lines are checked with contains.
        RecyclerView log = rows(show(detail.btnTransLog, "History Trans Fragment"), 6);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < log.getChildCount(); i++) {
            lines.add(text(log.getChildAt(i), R.id.txt_transaction_log));
        }
        // The rendered text has two spaces after "Description:-".
        assertEquals("Description:-  Reimbursement entry saved by Rahul Mehta", lines.get(0));
        assertTrue(lines.contains("Description:-  Image receipt.png uploaded by Rahul Mehta"));
        assertTrue(lines.contains("Description:-  Query by Rahul Mehta: Bill is in the images now."));
        assertEquals("Created By:- Anita Desai", text(log.getChildAt(2), R.id.txt_created_by));
    }

    @Test
    public void offlineNoAmountEmptyQueryAndCameraUpload() throws Exception {
        // ID 8 has no amount, so the overview shows NA.
        open("8");
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the Image button shows an alert with the internet message and adds no fragment,
        // so show returns null.
        assertNull(show(detail.btnViewImage, "Image Fragment"));
        assertEquals(Messages.InternetConnectionMessage, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        shadowOf(cm).setActiveNetworkInfo(online);

        DialogFragment overview = show(detail.btnOverview, "Overview Fragment");
        ErpStandIn.idleUntil(() -> text(overview.getView(), R.id.txtOverviewRequestID).equals("ReImbursementID: 8"));
        assertEquals("NA", text(overview.getView(), R.id.txtOverviewAmount));
        overview.dismiss();

        DialogFragment query = show(detail.btnConversations, "Query Fragment");
        // Send with an empty field only raises a toast.
        ErpStandIn.click(query.getView().findViewById(R.id.btnSend));
        assertEquals("Query Field Cannot Be Empty.", ShadowToast.getTextOfLatestToast());
        query.dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering MediaScanner under the media authority lets the camera flow's provider call
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        DialogFragment upload = show(detail.btnUploadImage, "Upload Image");
        // Show, before anything has been captured, toasts and starts no activity.
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageShow));
        assertEquals("No Images are Captured yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageTakePic));
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // MediaScanner.scanned holds the file named when the camera was launched. The PNG is
        // written there before the result arrives, as a camera would do.
        String path = png(MediaScanner.scanned.getPath());
        // The camera result carries no data Intent, so the app must rely on the file it named
        // itself.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        saveAndShow(upload, path);
        upload.dismiss();
        // ID 8 goes from no images to one.
        rows(show(detail.btnViewImage, "Image Fragment"), 1);
    }

    /**
     * Builds and sets up the activity with the ID extra and stores it in detail. It then drains
     * every queued started activity, so later getNextStartedActivity calls see only what the test
     * triggers. The controller is returned for later lifecycle steps.
     */
    private ActivityController<ReimbursementDetailActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReimbursementDetailActivity.class);
        intent.putExtra("ReImbursementID", id);
        ActivityController<ReimbursementDetailActivity> screen = Robolectric.buildActivity(ReimbursementDetailActivity.class, intent).setup();
        detail = screen.get();
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // drops the sign-in's start of MainActivity
        }
        return screen;
    }

    @Test
    public void failedPickHidesSaveAndLeavingDropsTheTransLog() throws Exception {
        ActivityController<ReimbursementDetailActivity> screen = open("2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DialogFragment upload = show(detail.btnUploadImage, "Upload Image");
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageBrowse));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // no provider answers this Uri, so the gallery query returns null
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone/1")));
        // The null query result keeps the save bar hidden.
        assertEquals(View.GONE, upload.getView().findViewById(R.id.llBtnSave).getVisibility());
        upload.dismiss();

        // ErpStandIn.hold is set around showTransLog so the activity can be destroyed while the
        // log load is outstanding. The latest dialog at that point is taken as its spinner.
        ErpStandIn.hold(true);
        detail.showTransLog("2");
        Dialog spinner = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        ErpStandIn.hold(false);
        // Destroying the activity leaves the spinner no longer showing.
        assertFalse(spinner.isShowing());
        // After the sleep and a looper idle, the latest dialog is still the spinner, so the late
        // response opened no log alert.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(spinner, ShadowDialog.getLatestDialog());
    }

    /**
     * Clicks the button and looks up the fragment by tag. The result is null when the click added
     * no fragment, as in the offline case.
     */
    private DialogFragment show(View button, String tag) {
        ErpStandIn.click(button);
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Waits until the adapter exists and both its item count and the laid-out child count equal
     * count, so callers can index children 0 to count - 1.
     */
    private static RecyclerView rows(DialogFragment dialog, int count) throws Exception {
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.recyclerView);
        ErpStandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /**
     * Saves, waits for the success toast, then clicks Show. The gallery intent's images extra must
     * be exactly [path], and the GalleryActivity it starts must render one view in llGallery.
     */
    private void saveAndShow(DialogFragment upload, String path) throws Exception {
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageSave));
        ErpStandIn.idleUntil(() -> "Upload Successful".equals(ShadowToast.getTextOfLatestToast()));
        ErpStandIn.click(upload.getView().findViewById(R.id.btnImageShow));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Collections.singletonList(path), gallery.getStringArrayListExtra("images"));
        GalleryActivity shownGallery = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        assertEquals(1, ((LinearLayout) shownGallery.findViewById(R.id.llGallery)).getChildCount());
    }

    /**
     * Creates the parent directories, writes the decoded PNG bytes to path, replacing any existing
     * file, and returns path.
     */
    private static String png(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), Base64.getDecoder().decode(PNG));
        return path;
    }

    /** Stands in for the media scanner, which turns the camera's file Uri into a content Uri (targetSdk 28). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static so the test can read the file the app named after the app has called the
         * provider.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records arg as the scanned file and answers with a fixed content Uri under
            // EXTRA_STREAM.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        /**
         * onCreate returns true so the provider loads. The remaining operations just return null
         * or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns the text of the TextView with this id under root. A missing id or a view that is not
     * a TextView throws, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
