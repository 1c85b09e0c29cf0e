/*
 * Drives MainActivity under Robolectric to the Reimbursement Status list and checks it against the
 * records ErpStandIn serves: totals, row contents, opening a detail, filtering by type, from-date
 * and status, behaviour while offline, and closing the progress dialog when the screen is left.
 * openStatus signs in, builds the activity and waits for the list fragment. openFilter opens the
 * search dialog and waits until both spinners are filled. rows, row and text read the rows the
 * RecyclerView has laid out. openStatus sets the controller and main fields that openFilter and
 * the lifecycle step use, so each test calls it first.
 */
package prius.com.sipl;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementDetailActivity;
import prius.com.sipl.BaseClasses.ReimbursementRequest;
import prius.com.sipl.BaseClasses.SearchDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3000dp-tall screen lets the RecyclerView lay out every record as a child view, so rows() can
 * read them all and its size check holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ReimbursementStatusTest {

    /**
     * Both fields are set by openStatus; main is used by openFilter's lookups, and controller
     * drives the pause-to-resume cycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Test
    public void listsOwnRequestsFiltersAndOpensDetail() throws Exception {
        // This account has six requests, covering each status the rows below show.
        ReimbursementRequest list = openStatus("rahul.mehta@example.com", "Rahul@123");
        assertEquals("Total Records 6", list.txtTotalCountItems.getText().toString());
        // Each row is compared as "id|type|status" inside a set, so the order the adapter shows
        // rows in does not matter.
        assertEquals(set("1|Travel|Pending", "2|Food|Pending", "3|Mobile Bill|Approved", "10|Food|Ready To Pay",
                "4|Medical|Finance Query", "7|Travel|Paid"), rows(list.recyclerView));
        // ReImbursementID and RequestID differ: reimbursement 7 belongs to request 6.
        View row = row(list.recyclerView, "ReImbursementID: 7");
        // The date must have the dd/MM/yyyy shape, for example 05/03/2024: two digits, two digits,
        // then four.
        assertTrue(text(row, R.id.txtViewRequestDate).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("RequestID: 6", text(row, R.id.txtRequestID));
        ErpStandIn.click(row.findViewById(R.id.imgViewReimbursementView));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ReimbursementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id as the String "7", not as an int.
        assertEquals("7", detail.getStringExtra("ReImbursementID"));

        SearchDialogFragment search = openFilter(list);
        assertEquals("Travel", search.spinnerRType.getItemAtPosition(1));
        assertEquals("Pending", search.spinnerRStatus.getItemAtPosition(2));
        // Index 1 is "Travel", so only the two Travel rows, 1 and 7, are left.
        search.spinnerRType.setSelection(1);
        ErpStandIn.click(search.btnSearch);
        ErpStandIn.idleUntil(() -> list.txtTotalCountItems.getText().toString().equals("Total Records 2"));
        assertEquals(set("1|Travel|Pending", "7|Travel|Paid"), rows(list.recyclerView));

        search = openFilter(list);
        search.spinnerRType.setSelection(1);
        ErpStandIn.click(search.txtFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, as DatePicker expects, so this sets the first day of the
        // current month.
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        // The positive button confirms the date, which the dialog then takes as its from-date
        // before Search runs.
        ErpStandIn.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ErpStandIn.click(search.btnSearch);
        ErpStandIn.idleUntil(() -> list.txtTotalCountItems.getText().toString().equals("Total Records 1"));
        // With Travel and the from-date both applied, request 7 drops out and only request 1
        // remains.
        assertEquals(set("1|Travel|Pending"), rows(list.recyclerView));

        search = openFilter(list);
        search.spinnerRType.setSelection(1);
        // Travel together with the status at index 3 matches no record, so the empty-result path
        // is exercised.
        search.spinnerRStatus.setSelection(3);
        ErpStandIn.click(search.btnSearch);
        ErpStandIn.idleUntil(() -> list.llNoPackets.getVisibility() == View.VISIBLE);
        assertEquals("Total Records 0", list.txtTotalCountItems.getText().toString());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // opened offline, the dialog's spinners stay empty; back online, Search filters on nothing
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ErpStandIn.click(list.imgFilter);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The fragment is fetched directly because openFilter would wait for spinner adapters that
        // are never set while offline.
        ErpStandIn.click(((SearchDialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchDialogFragment")).btnSearch);
        // A search with empty spinners brings back all six records.
        ErpStandIn.idleUntil(() -> list.txtTotalCountItems.getText().toString().equals("Total Records 6"));

        // leaving the screen while a filter loads closes its progress dialog
        SearchDialogFragment filter = openFilter(list);
        // While held, the search cannot finish, so the progress dialog is still open through the
        // lifecycle calls.
        ErpStandIn.hold(true);
        filter.btnSearch.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Pausing, stopping and resuming the activity must dismiss the dialog; releasing the hold
        // afterwards must not reopen it.
        controller.pause().stop().start().resume();
        ErpStandIn.hold(false);
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineShowsInternetErrorAndNoRowsShowNoDataPanel() throws Exception {
        // Sign-in happens before going offline, because openStatus is called with nulls and skips
        // it.
        ErpStandIn.signIn("suresh.iyer@example.com", "Suresh@123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The nulls also skip the wait for the total, which never fills while offline.
        ReimbursementRequest list = openStatus(null, null);
        assertEquals(View.VISIBLE, list.llInternetErrorRequest.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        ErpStandIn.click(list.btnRefresh);
        // This account has no requests, so after refresh the no-data panel shows, "Total Records
        // 0" is displayed, and the detail container stays visible.
        ErpStandIn.idleUntil(() -> list.llNoPackets.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.llInternetErrorRequest.getVisibility());
        assertEquals(View.VISIBLE, list.llReimbursementRequestDetail.getVisibility());
        assertEquals("Total Records 0", list.txtTotalCountItems.getText().toString());
    }

    /**
     * With a null email there is no sign-in and no wait for the data load; the caller must then
     * wait for the state it expects.
     */
    private ReimbursementRequest openStatus(String email, String password) throws Exception {
        if (email != null) {
            ErpStandIn.signIn(email, password);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ErpStandIn.pickDrawerItem(main, "Reimbursement Status");
        // The drawer switches fragments asynchronously, so this loops until the R.id.app container
        // holds the list fragment.
        ErpStandIn.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.app) instanceof ReimbursementRequest);
        ReimbursementRequest list = (ReimbursementRequest) main.getSupportFragmentManager().findFragmentById(R.id.app);
        if (email != null) {
            // The total text is empty until the load completes; once any text appears, the rows
            // are ready.
            ErpStandIn.idleUntil(() -> list.txtTotalCountItems.getText().length() > 0);
        }
        return list;
    }

    /**
     * Clicking the filter icon shows the dialog tagged "SearchDialogFragment", whose spinners get
     * adapters only once their options have loaded. This method waits for both adapters, so
     * callers can select by index straight away.
     */
    private SearchDialogFragment openFilter(ReimbursementRequest list) throws Exception {
        ErpStandIn.click(list.imgFilter);
        ErpStandIn.idleUntil(() -> {
            SearchDialogFragment f = (SearchDialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchDialogFragment");
            return f != null && f.spinnerRType.getAdapter() != null && f.spinnerRStatus.getAdapter() != null;
        });
        SearchDialogFragment search = (SearchDialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchDialogFragment");
        // The count is 5 type entries and 8 status entries, where index 1 of the types is Travel
        // and index 2 of the statuses is Pending.
        assertEquals(5, search.spinnerRType.getCount());
        assertEquals(8, search.spinnerRStatus.getCount());
        return search;
    }

    /**
     * Turns the texts "ReImbursementID: 7", "Travel" and "Paid" into "7|Travel|Paid" for each
     * laid-out child.
     */
    private static Set<String> rows(RecyclerView list) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.txtViewRequestID).replace("ReImbursementID: ", "") + "|"
                    + text(row, R.id.txtViewReimbursementType) + "|" + text(row, R.id.txtViewReimbursementStatus));
        }
        // Matching the adapter count proves every item was laid out and no two rows collapsed into
        // one set entry.
        assertEquals(list.getAdapter().getItemCount(), out.size());
        return out;
    }

    /**
     * Compares against the full label, for example "ReImbursementID: 7". It throws an
     * AssertionError when no laid-out row has that label.
     */
    private static View row(RecyclerView list, String id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtViewRequestID).equals(id)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * The id must name a TextView inside the row; otherwise the cast or the null lookup throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Set<String> set(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }
}
