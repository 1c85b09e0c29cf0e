/*
 * Robolectric tests for the Pending Queries list as seen by a signed-in requester. The @Before
 * method reaches that screen through PendingApprovalTest.open and stores the activity, the list
 * view and its RecyclerView in fields that every test reads, so it must run first. The tests then
 * use the single queried row's View, Image, Track and Edit buttons, the filter dialog and the
 * adapter's transaction-log helper. Shared helpers are statically imported from
 * PendingApprovalTest, and the ErpStandIn rule wraps each test.
 */
package prius.com.sipl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import prius.com.sipl.AdapterPackage.FinancePendingReimbursementRecyclerAdapter;
import prius.com.sipl.BaseClasses.FinanceDetailsDialogFragment;
import prius.com.sipl.BaseClasses.FinancePendingReimbursement;
import prius.com.sipl.BaseClasses.HistoryDialogFragment;
import prius.com.sipl.BaseClasses.ImageDetailDialogFragment;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementDetailActivity;
import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.BaseClasses.SearchDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prius.com.sipl.PendingApprovalTest.dialog;
import static prius.com.sipl.PendingApprovalTest.day;
import static prius.com.sipl.PendingApprovalTest.quiet;
import static prius.com.sipl.PendingApprovalTest.screen;
import static prius.com.sipl.PendingApprovalTest.texts;

/**
 * The h2000dp qualifier sets a 2000dp screen height. getChildAt only reaches rows the RecyclerView
 * has laid out, which is why the tests rely on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PendingQueriesTest {
    /**
     * These fields are set by openPendingQueries before each test. rows is the list's
     * RecyclerView, and its child 0 is the one queried request.
     */
    MainActivity main;
    View list;
    RecyclerView rows;

    @Rule
    public final TestRule erp = ErpStandIn.running();

    @Before
    public void openPendingQueries() throws Exception {
        // open takes credentials and a screen label, and get() yields the MainActivity that the
        // rest of the test drives.
        main = PendingApprovalTest.open("rahul.mehta@example.com", "Rahul@123", "Pending Queries").get();
        list = screen(main).getView();
        rows = list.findViewById(R.id.rvFinancePendingReimbursement);
    }

    @Test
    public void queriedRequestOpensViewImageTrackAndEdit() throws Exception {
        // This user has exactly one queried request, so the count reads 1 and the row at index 0
        // is that request.
        assertEquals("Total Records 1", ((TextView) list.findViewById(R.id.txtTotalCountItems)).getText().toString());
        View row = rows.getChildAt(0);
        // The expected prefix shows texts returning the row's strings as '|'-delimited fields in
        // view order. startsWith therefore pins ID 3, reimbursement ID 4, type and requester in
        // that order.
        assertTrue(texts(row).startsWith("|RequestID : 3|ReimbursementID : 4|Reimbursement|Rahul Mehta|"));

        row.findViewById(R.id.btnViewFinance).performClick();
        // The details dialog appears after the click, so the test idles until the fragment is
        // found before reading its view.
        ErpStandIn.idleUntil(() -> dialog(main, FinanceDetailsDialogFragment.class) != null);
        String details = texts(dialog(main, FinanceDetailsDialogFragment.class).getView());
        // The expected date is taken from the row, so the check demands only that the dialog and
        // the row agree.
        String date = ((TextView) row.findViewById(R.id.txtRequestDateFinance)).getText().toString();
        for (String v : new String[] {"Request ID|3", "Reimbursement ID|4", "Request Type|Reimbursement", "Request By|Rahul Mehta",
                "Employee|Rahul Mehta", "Company|Bluewater Logistics Ltd", "Request Date|" + date, "Reimbursement Type|Medical",
                "Bill No|MED-218", "Amount|2300", "Status|Finance Query", "Approver|Anita Desai",
                "Additional Approver|NA|Payment Type|NA|Cheque No|NA|Cheque Date|NA"}) {
            // Each pair is wrapped in '|' on both sides, so "Amount|2300" cannot match a longer
            // value such as 23000. The last entry chains four NA fields, which requires them to
            // appear adjacent and in that order.
            assertTrue(v + " in " + details, details.contains("|" + v + "|"));
        }

        // Image and Track are both clicked before the single wait. The image dialog is then
        // expected to be showing already, by the time the history dialog exists and quiet() holds.
        row.findViewById(R.id.btnImageFinance).performClick();
        row.findViewById(R.id.btnTrackFinance).performClick();
        ErpStandIn.idleUntil(() -> dialog(main, HistoryDialogFragment.class) != null && quiet());
        // The image dialog receives the row's reimbursement ID 4 as an int argument.
        assertEquals(4, dialog(main, ImageDetailDialogFragment.class).getArguments().getInt("ReimbursementID"));
        assertTrue(((DialogFragment) dialog(main, ImageDetailDialogFragment.class)).getDialog().isShowing());
        HistoryDialogFragment track = (HistoryDialogFragment) dialog(main, HistoryDialogFragment.class);
        // Track passes Type 2, the same value the last test passes as the second argument to
        // showTransLogForFinance.
        assertEquals(2, track.getArguments().getInt("Type"));
        RecyclerView log = track.getView().findViewById(R.id.recyclerView);
        // The log has three entries, and the query entry's text must appear among them.
        assertEquals(3, log.getAdapter().getItemCount());
        assertTrue(texts(log).contains("Query by Suresh Iyer"));

        // The EDIT preferences are asserted right after the click, before the wait for
        // ReimbursementEntry, so Edit must write them synchronously.
        row.findViewById(R.id.btnEditFinance).performClick();
        SharedPreferences edit = main.getSharedPreferences("EDIT", Context.MODE_PRIVATE);
        assertEquals("PendingQueries", edit.getString("FromPage", null));
        assertEquals("4", edit.getString("ReimbursementID", null));
        ErpStandIn.idleUntil(() -> screen(main) instanceof ReimbursementEntry && quiet());
        // Edit also moves the bottom navigation to index 3 along with the entry screen.
        assertEquals(3, main.bottomNavigation.getSelectedIndex());
    }

    /**
     * Opens the filter dialog through PendingApprovalTest.filter, passing along the dialog from
     * the previous search. It then fills the from, to and name fields, clicks Search and idles
     * until quiet. Callers feed the returned dialog into the next search.
     */
    SearchDialogFragment search(SearchDialogFragment before, String from, String to, String name) throws Exception {
        SearchDialogFragment sdf = PendingApprovalTest.filter(main, list.findViewById(R.id.imgFilter), before);
        sdf.txtFromDate.setText(from);
        sdf.txtToDate.setText(to);
        sdf.txtName.setText(name);
        sdf.btnSearch.performClick();
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        return sdf;
    }

    @Test
    public void filterNarrowsByDatesAndRequester() throws Exception {
        // A window from 62 days back to today with the name "rahul" keeps the single row. The
        // request-type spinner is not shown on this screen's filter.
        SearchDialogFragment sdf = search(null, day(-62), day(0), "rahul");
        assertFalse(sdf.spinnerRType.isShown());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
        // The same window with another requester matches nothing, so the empty-state layout shows
        // and the list hides.
        sdf = search(sdf, day(-62), day(0), "priya");
        assertTrue(list.findViewById(R.id.llNoPacketsFinance).isShown());
        assertFalse(rows.isShown());
        // A start date one day ahead, with a blank end date and name, leaves "Total Records 0".
        search(sdf, day(1), "", "");
        assertEquals("Total Records 0", ((TextView) list.findViewById(R.id.txtTotalCountItems)).getText().toString());
        assertTrue(list.findViewById(R.id.llNoPacketsFinance).isShown());
    }

    /**
     * Checks that the alert's header names reimbursement 4, then copies every item of the ListView
     * adapter, cast to String, into a list in adapter order.
     */
    List<String> logAlert(AlertDialog alert) {
        assertEquals("ReImbursementID : 4", ((TextView) alert.findViewById(R.id.txtReimbursementIDAD)).getText().toString());
        ListView lv = alert.findViewById(R.id.lvHistoryLogAD);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add((String) lv.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void bothTransLogHelpersShowTheSameLog() throws Exception {
        // Calls the adapter's helper directly rather than through a row click.
        FinancePendingReimbursementRecyclerAdapter adapter = (FinancePendingReimbursementRecyclerAdapter) rows.getAdapter();
        adapter.showTransLogForFinance("4", "2");
        ErpStandIn.idleUntil(() -> quiet() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> finance = logAlert(first);
        assertEquals(3, finance.size());
        // Index 2 is the last of the three lines: the query entry with its full message.
        assertEquals("Query by Suresh Iyer: Prescription copy is missing, please attach it and resubmit.", finance.get(2));

        // Builds a detail activity with the same reimbursement ID extra, so that its own
        // showTransLog can be compared with the adapter's.
        ReimbursementDetailActivity detail = Robolectric.buildActivity(ReimbursementDetailActivity.class,
                new Intent(main, ReimbursementDetailActivity.class).putExtra("ReImbursementID", "4")).setup().get();
        detail.showTransLog("4");
        // The condition excludes first; otherwise the alert already shown would satisfy the wait
        // at once.
        ErpStandIn.idleUntil(() -> quiet() && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != first);
        // List equality means both helpers produced the same lines in the same order.
        assertEquals(finance, logAlert((AlertDialog) ShadowDialog.getLatestDialog()));

        // Clearing the active network info makes the app see no connection. Both the helper and
        // the Image button then answer with the internet toast.
        org.robolectric.Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adapter.showTransLogForFinance("4", "2");
        assertEquals("Please enable internet and try again.", ShadowToast.getTextOfLatestToast());
        // The reset ensures the next assertion can only pass on a toast raised by the Image click.
        ShadowToast.reset();
        rows.getChildAt(0).findViewById(R.id.btnImageFinance).performClick();
        assertEquals("Please enable internet and try again.", ShadowToast.getTextOfLatestToast());
    }
}
