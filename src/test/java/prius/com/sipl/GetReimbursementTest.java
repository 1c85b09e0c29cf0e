/*
 * Robolectric tests for entering, editing, saving, deleting and sending reimbursements, each run
 * against a freshly seeded ERP server. open clears the saved login, signs in, builds MainActivity
 * and can pick a drawer item. screen waits until the fragment in the app container is a different
 * class and no Volley request is queued. pick drives a lookup field's search dialog and chooses
 * its first row. answerPermission and receiveResult feed permission and picker results back to the
 * activity. The tests cover a full save with a picture and a PDF followed by sending, editing and
 * deleting from the pending list, editing from pending queries, and validation messages.
 */
package prius.com.sipl;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.Application.Application;
import prius.com.sipl.BaseClasses.DashboardFragment;
import prius.com.sipl.BaseClasses.FinancePendingReimbursement;
import prius.com.sipl.BaseClasses.ImageDetailDialogFragment;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.BaseClasses.ReimbursementEntryDialogFragment;
import prius.com.sipl.Properties.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetReimbursementTest {

    /**
     * Base64 image bytes, written to a cache file and offered to the app as the picture chosen
     * from the gallery.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAA8CAIAAACb22+3AAAANElEQVR42u3NAQkAAAwDoPUPuwyLcQ5awPRIxGKxWCwWi8VisVgsFovFYrFYLBaLxWLxp3gfkydHJYc8AgAAAABJRU5ErkJggg==";
    private MainActivity main;

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Before
    public void grantStorage() throws Exception {
        // Write access is granted before every test; read access is granted separately, and only
        // where a picture is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Fragment open(String email, String password, String drawerTitle) throws Exception {
        // The previous user's login prefs are cleared, so that signing in as another user in the
        // same test starts from nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", 0).edit().clear().commit();
        ErpStandIn.signIn(email, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (drawerTitle == null) {
            return null;
        }
        ErpStandIn.pickDrawerItem(main, drawerTitle);
        // Passing DashboardFragment waits until the drawer choice has replaced the home screen.
        return screen(DashboardFragment.class);
    }

    private Fragment screen(Class<?> notThis) throws Exception {
        // notThis is the screen being left. Requiring both a different fragment and an empty
        // request queue means the new screen's first loads have finished.
        ErpStandIn.idleUntil(() -> !notThis.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.app)) && quiet());
        return main.getSupportFragmentManager().findFragmentById(R.id.app);
    }

    private static boolean quiet() {
        final int[] open = {0};
        // cancelAll is used only to visit each queued request. The filter counts it and returns
        // false, because open[0]++ < 0 is false for every count from 0 up, so nothing is
        // cancelled. Zero visits means the queue is empty.
        Application.getInstance().getRequestQueue().cancelAll(r -> open[0]++ < 0);
        return open[0] == 0;
    }

    private static int rows(RecyclerView view) {
        // A list with no adapter yet counts as empty, so polling can begin before the first reply
        // arrives.
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private void pick(View field, String typed, int found) throws Exception {
        ErpStandIn.click(field);
        ReimbursementEntryDialogFragment dialog = ReimbursementEntryDialogFragment.getInstance();
        if (typed != null) {
            // The looper clock moves 600 ms before typing, so that delayed work posted by the
            // dialog runs first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            dialog.txtSearch.setText(typed);
        }
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        // This waits until the search reply has been applied and rows are laid out. found is then
        // checked against the adapter's count, not just the visible rows.
        ErpStandIn.idleUntil(() -> quiet() && list.getChildCount() > 0);
        assertEquals(found, rows(list));
        ErpStandIn.click(list.getChildAt(0));
        // Choosing a row closes the dialog; waiting for that makes sure the field is filled before
        // the caller reads it.
        ErpStandIn.idleUntil(() -> !dialog.isAdded());
    }

    private static void pickDate(View field) {
        // Pressing the positive button without changing anything accepts the picker's starting
        // date, which is today.
        ErpStandIn.click(field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void answerPermission(int result) {
        // Robolectric records the runtime permission request as a started activity. Its requested
        // names are echoed back with a single result code.
        Intent asked = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt only sees rows that are laid out, so the row must already be on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String savedDialogMessage() throws Exception {
        // Waits for the requests to finish and an AlertDialog to be showing. The title must be the
        // save title; the message then tells success apart from refusal.
        ErpStandIn.idleUntil(() -> quiet() && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Messages.SAVE_REIMBURSEMENT_TITLE, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void fillSaveWithPictureAndPdfThenSendForApproval() throws Exception {
        ReimbursementEntry entry = (ReimbursementEntry) open("rahul.mehta@example.com", "Rahul@123", "Get Reimbursement");
        // The form is ready once the one existing pending entry and the five reimbursement-type
        // items have loaded.
        ErpStandIn.idleUntil(() -> rows(entry.rvPendingEntries) == 1 && entry.spinnerReimbursementType.getCount() == 5);

        // With nothing typed, the company search lists two rows and the first is chosen.
        pick(entry.txtCompanyName, null, 2);
        assertEquals("Northwind Traders Pvt Ltd", entry.txtCompanyName.getText().toString());
        ErpStandIn.click(entry.txtEmployeeName); // closed before its keyboard shows
        // The employee dialog is opened and dismissed at once, so the next pick shows that the
        // field still works after an early close.
        ReimbursementEntryDialogFragment.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Typing narrows the employee list to one row.
        pick(entry.txtEmployeeName, "Rahul", 1);
        assertEquals("E101:Rahul Mehta", entry.txtEmployeeName.getText().toString());
        entry.spinnerReimbursementType.setSelection(2);
        entry.spinnerRequestType.setSelection(1);
        entry.txtBillNo.setText("RB-2201");
        // All three dates take today, so the from-date and to-date are the same day, which the
        // to-date's minimum allows.
        pickDate(entry.txtBillDate);
        pickDate(entry.txtFromDate);
        pickDate(entry.txtToDate);
        entry.txtAmount.setText("850");
        entry.txtDescription.setText("Team lunch");

        File png = new File(main.getCacheDir(), "bill.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        Uri picture = Uri.parse("content://gallery.example/images/41");
        // The cursor answers every column lookup with index 0 and the file's path, whatever column
        // the app asks for.
        shadowOf(main.getContentResolver()).setCursor(picture, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String name) { return 0; }
            public String getString(int column) { return png.getPath(); }
            public void close() { }
        });
        ErpStandIn.click(entry.btnBrowse);
        // The grant is made before the result is delivered, so the app's permission state agrees
        // with the granted answer.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // The next started activity is now the gallery picker; replying with the picture Uri adds
        // one thumbnail.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, entry.llImages.getChildCount());
        Uri pdf = Uri.parse("content://com.android.providers.downloads.documents/document/raw:bill.pdf");
        // registerInputStream serves these bytes when the app opens the PDF Uri.
        shadowOf(main.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4 bill".getBytes()));
        ErpStandIn.click(entry.btnBrowsePDF);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pdf));
        assertEquals(1, rows(entry.rvPDF));

        // Calling the handler directly skips the toolbar menu.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_Save));
        assertEquals("Reimbursement saved successfully.", savedDialogMessage());
        // After the save, the pending list holds two rows: the earlier entry and the new one.
        ErpStandIn.idleUntil(() -> entry.rvPendingEntries.getChildCount() == 2);
        // The expected text is the first row's amount, NA, then the new row's type, Food, and its
        // amount, 850.
        assertEquals("NA Food 850", text(entry.rvPendingEntries, 0, R.id.txtReimbursementEntryAmount) + " "
                + text(entry.rvPendingEntries, 1, R.id.txtReimbursementEntryType) + " " + text(entry.rvPendingEntries, 1, R.id.txtReimbursementEntryAmount));
        // The empty company field shows that the form was cleared after saving.
        assertEquals("", entry.txtCompanyName.getText().toString());

        ImageDetailDialogFragment images = new ImageDetailDialogFragment();
        Bundle args = new Bundle();
        // Reimbursement 11 is the entry just saved; its image dialog must list two files, the
        // picture and the PDF.
        args.putInt("ReimbursementID", 11);
        images.setArguments(args);
        images.show(main.getSupportFragmentManager(), "Image Fragment");
        ErpStandIn.idleUntil(() -> images.getView() != null && rows(images.getView().findViewById(R.id.recyclerView)) == 2);
        images.dismiss();

        ErpStandIn.click(entry.btnSendRequest);
        assertEquals("Reimbursement request sent for approval.", savedDialogMessage());
        // Sending leaves no pending entries, so the pending panel is hidden.
        ErpStandIn.idleUntil(() -> entry.llPendingEntries.getVisibility() == View.GONE);

        Fragment status = open("rahul.mehta@example.com", "Rahul@123", "Reimbursement Status");
        RecyclerView statusList = status.getView().findViewById(R.id.recyclerView);
        ErpStandIn.idleUntil(() -> rows(statusList) == 8); // six sent before, now also 8 and 11

        Fragment approval = open("anita.desai@example.com", "Anita@123", "Pending Approval");
        RecyclerView approvalList = approval.getView().findViewById(R.id.recyclerView);
        // The approving user's pending list then holds five requests.
        ErpStandIn.idleUntil(() -> rows(approvalList) == 5);
    }

    @Test
    public void editFromListUpdatesThenDeleteAsksAndRemoves() throws Exception {
        // Passing null skips the drawer, so the home screen stays; the bottom navigation then
        // opens the entry screen.
        open("rahul.mehta@example.com", "Rahul@123", null);
        ErpStandIn.idleUntil(GetReimbursementTest::quiet);
        ErpStandIn.click(main.bottomNavigation.findViewById(R.id.imgReimbursementEntry));
        ReimbursementEntry entry = (ReimbursementEntry) screen(DashboardFragment.class);
        // Editing the first pending row loads its fields into the form.
        ErpStandIn.click(entry.rvPendingEntries.getChildAt(0).findViewById(R.id.llImgEditEntry));
        ErpStandIn.idleUntil(GetReimbursementTest::quiet);
        assertEquals("Northwind Traders Pvt Ltd|E101:Rahul Mehta|Travel|Part of Salary|TX-4470|Fuel for site visits",
                entry.txtCompanyName.getText() + "|" + entry.txtEmployeeName.getText() + "|" + entry.spinnerReimbursementType.getSelectedItem()
                        + "|" + entry.spinnerRequestType.getSelectedItem() + "|" + entry.txtBillNo.getText() + "|" + entry.txtDescription.getText());
        // For this entry's request type the amount field is hidden; switching to request type 1
        // below shows it, so 900 can be entered.
        assertFalse(entry.txtAmount.isShown());
        entry.spinnerRequestType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        entry.txtAmount.setText("900");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_Save));
        assertEquals("Reimbursement saved successfully.", savedDialogMessage());
        // Still one row after the save, so editing updated the entry and did not add a new one.
        ErpStandIn.idleUntil(() -> quiet() && entry.rvPendingEntries.getChildCount() == 1);
        assertEquals("900", text(entry.rvPendingEntries, 0, R.id.txtReimbursementEntryAmount));

        ErpStandIn.click(entry.rvPendingEntries.getChildAt(0).findViewById(R.id.llImgDeleteEntry));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete the reimbursement?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming the question deletes the entry, and the pending panel hides once no entries
        // remain.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ErpStandIn.idleUntil(() -> quiet() && !entry.llPendingEntries.isShown());
        assertEquals("Reimbursement deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingQueriesEditLoadsThatEntryAndSaveUpdatesIt() throws Exception {
        Fragment queries = open("rahul.mehta@example.com", "Rahul@123", "Pending Queries");
        RecyclerView list = queries.getView().findViewById(R.id.rvFinancePendingReimbursement);
        // The click is made without idling; screen then waits for the entry screen to replace the
        // queries list.
        list.getChildAt(0).findViewById(R.id.btnEditFinance).performClick();
        ReimbursementEntry entry = (ReimbursementEntry) screen(FinancePendingReimbursement.class);
        assertEquals("Bluewater Logistics Ltd|Medical|MED-218|2300", entry.txtCompanyName.getText() + "|"
                + entry.spinnerReimbursementType.getSelectedItem() + "|" + entry.txtBillNo.getText() + "|" + entry.txtAmount.getText());
        // The EDIT prefs that named the entry to edit are emptied once that entry has loaded.
        assertTrue(main.getSharedPreferences("EDIT", 0).getAll().isEmpty());
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_Save));
        assertEquals("Reimbursement saved successfully.", savedDialogMessage());
        ErpStandIn.idleUntil(GetReimbursementTest::quiet);
        // Saving the edited query leaves one pending row.
        assertEquals(1, rows(entry.rvPendingEntries));
    }

    @Test
    public void saveNamesWhatIsMissingAndShowsErrors() throws Exception {
        ReimbursementEntry entry = (ReimbursementEntry) open("rahul.mehta@example.com", "Rahul@123", "Get Reimbursement");
        // The fields are listed in the order save checks them; each toast ends with the first
        // field that is still missing.
        String[] missing = {"Company Name", "Employee Name", "Reimbursement Type", "Request Type", "Bill No", "Bill Date",
                "From Date", "To Date", "Amount", "Description"};
        // fill[i] supplies the field named in missing[i], so each pass moves the error on to the
        // next field.
        Runnable[] fill = {() -> entry.txtCompanyName.setText("Northwind Traders Pvt Ltd"), () -> entry.txtEmployeeName.setText("E999:Nobody"),
                () -> entry.spinnerReimbursementType.setSelection(1), () -> entry.spinnerRequestType.setSelection(1),
                () -> entry.txtBillNo.setText("B-1"), () -> entry.txtBillDate.setText("01/12/2026"), () -> entry.txtFromDate.setText("01/12/2026"),
                () -> entry.txtToDate.setText("01/12/2026"), () -> entry.txtAmount.setText("10"), () -> entry.txtDescription.setText("Taxi")};
        for (int i = 0; i < missing.length; i++) {
            // A false result means validation stopped the save before any request was sent.
            assertFalse(entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_Save)));
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(missing[i]));
            fill[i].run();
            // Idling lets spinner selections take effect before the next save.
            shadowOf(Looper.getMainLooper()).idle();
        }
        entry.spinnerRequestType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // With every field filled, the request type at position 2 lets the save action go through.
        assertTrue(entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_Save)));
        // The made-up employee code is refused, and the refusal appears in the save dialog.
        assertEquals("Please select a valid employee.", savedDialogMessage());

        ErpStandIn.click(entry.btnBrowse);
        // Denying the read permission shows the never-ask-again message.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(Messages.EXTERNAL_STORAGE_PERMISSION_DENIED_NEVER_ASK_AGAIN,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // This sets up an arrival from pending queries with a reimbursement ID the server does not
        // know.
        main.getSharedPreferences("EDIT", 0).edit().putString("FromPage", "PendingQueries").putString("ReimbursementID", "99").commit();
        ErpStandIn.pickDrawerItem(main, "Get Reimbursement");
        // Opening the entry screen then reports the missing reimbursement and clears the EDIT
        // prefs.
        ErpStandIn.idleUntil(() -> "Reimbursement not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.getSharedPreferences("EDIT", 0).getAll().isEmpty());
    }
}
