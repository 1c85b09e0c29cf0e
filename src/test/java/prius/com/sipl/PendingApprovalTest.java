/*
 * Tests the approval workflow: the approver's pending list, approving, rejecting, queries and
 * images on the detail screen, the filter dialog, assigning an additional approver, and the empty
 * and offline panels. Static helpers sign in fresh, open a drawer screen, find rows by their
 * texts, read reimbursement IDs off the list rows, and build detail activities from the intent the
 * list starts. Waiting is done by polling idleUntil with quiet, which MainScreenTest also uses.
 * The h2000dp qualifier makes the screen tall enough that the recycler views lay out all rows the
 * tests read.
 */
package prius.com.sipl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prius.com.sipl.Application.Application;
import prius.com.sipl.BaseClasses.ImageDetailDialogFragment;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.QueryDialogFragment;
import prius.com.sipl.BaseClasses.ReimbursementApproval;
import prius.com.sipl.BaseClasses.ReimbursementApprovalDetail;
import prius.com.sipl.BaseClasses.ReimbursementEntryDialogFragment;
import prius.com.sipl.BaseClasses.ReimbursementRejectDialogFragment;
import prius.com.sipl.BaseClasses.ReimbursementRequest;
import prius.com.sipl.BaseClasses.SearchDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PendingApprovalTest {
    /**
     * The approver account used by most tests here.
     */
    static final String ANITA = "anita.desai@example.com";

    @Rule
    public final TestRule erp = ErpStandIn.running();

    /** True when every queued Volley request has been answered and delivered. */
    static boolean quiet() {
        // A one-element array, so the lambda can increment it.
        final int[] open = {0};
        // cancelAll visits every request in the queue with this filter. Because the filter always
        // returns false, nothing is cancelled, and the count is simply the number of requests
        // still in flight.
        Application.getInstance().getRequestQueue().cancelAll(r -> {
            open[0]++;
            return false;
        });
        return open[0] == 0;
    }

    /** Signs in (after clearing the saved user), starts MainActivity and picks a drawer item. */
    static ActivityController<MainActivity> open(String email, String password, String item) throws Exception {
        // Clearing first matters: a saved Initialized flag would make the login screen skip
        // straight on and keep the previous user.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE).edit().clear().commit();
        ErpStandIn.signIn(email, password);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ErpStandIn.pickDrawerItem(c.get(), item);
        final MainActivity main = c.get();
        // MainActivity starts on the dashboard, so the wait ends only when the picked screen has
        // replaced it and its requests are done.
        ErpStandIn.idleUntil(() -> screen(main) != null && !(screen(main) instanceof prius.com.sipl.BaseClasses.DashboardFragment) && quiet());
        return c;
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.app);
    }

    /**
     * Returns the first attached fragment of the type, or null; it is used to find dialogs shown
     * as fragments.
     */
    static Fragment dialog(android.support.v4.app.FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** All texts under a view, each between bars. */
    static String texts(View v) {
        // Example: a layout holding TextViews "A" and "B" gives "|A|B|". Each child's string drops
        // its leading bar because sb already ends with one.
        StringBuilder sb = new StringBuilder("|");
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)).substring(1));
        }
        return sb.toString();
    }

    static View row(RecyclerView rv, String text) {
        // Matching the whole text between bars means "ReimbursementID : 1" does not match a row
        // reading "ReimbursementID : 12". On failure the message lists every text in the list.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains("|" + text + "|")) return rv.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    static List<String> ids(ReimbursementApproval list) {
        List<String> out = new ArrayList<>();
        // A hidden recycler yields an empty list, so panel states count as having no IDs. IDs come
        // in on-screen child order.
        if (list.recyclerView.isShown()) {
            for (int i = 0; i < list.recyclerView.getChildCount(); i++) out.add(((TextView) list.recyclerView.getChildAt(i).findViewById(R.id.txtReimbursementID)).getText().toString().replace("ReimbursementID : ", ""));
        }
        return out;
    }

    static ReimbursementApprovalDetail openRow(MainActivity main, ReimbursementApproval list, int id) {
        // The row's detail icon starts the detail activity, which is built here from that same
        // intent so it receives the extras.
        row(list.recyclerView, "ReimbursementID : " + id).findViewById(R.id.imgViewDetail).performClick();
        return Robolectric.buildActivity(ReimbursementApprovalDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * before is the dialog from the previous open, so the wait ends only on a new instance that
     * has a view and whose requests have finished.
     */
    static SearchDialogFragment filter(MainActivity main, View button, Fragment before) throws Exception {
        button.performClick();
        final SearchDialogFragment[] sdf = new SearchDialogFragment[1];
        ErpStandIn.idleUntil(() -> (sdf[0] = (SearchDialogFragment) dialog(main, SearchDialogFragment.class)) != null && sdf[0] != before
                && sdf[0].getView() != null && quiet());
        return sdf[0];
    }

    static String day(int plusDays) {
        // Gives the date plus plusDays in dd/MM/yyyy; day(1) is tomorrow. The long literal keeps
        // the multiplication from overflowing int.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    @Test
    public void approverSeesWaitingRequestsAndApprovesOne() throws Exception {
        ActivityController<MainActivity> c = open(ANITA, "Anita@123", "Pending Approval");
        ReimbursementApproval list = (ReimbursementApproval) screen(c.get());
        assertEquals("Total Records 3", list.txtTotalCountItems.getText().toString());
        // Three waiting requests, listed in the order 5, 2, 1.
        assertEquals(Arrays.asList("5", "2", "1"), ids(list));

        ReimbursementApprovalDetail detail = openRow(c.get(), list, 1);
        ErpStandIn.click(detail.findViewById(R.id.btnApprove));
        ErpStandIn.idleUntil(detail::isFinishing);
        assertEquals("Approved Successful", ShadowToast.getTextOfLatestToast());
        // Going through stop and restart makes the list reload when the user returns; the wait
        // ends once two rows remain.
        c.pause().stop().restart().start().resume();
        ErpStandIn.idleUntil(() -> quiet() && ids(list).size() == 2);
        assertEquals(Arrays.asList("5", "2"), ids(list));

        // Signs in as the requester to see the same request now marked Approved in its status
        // list.
        ActivityController<MainActivity> rahul = open("rahul.mehta@example.com", "Rahul@123", "Reimbursement Status");
        ReimbursementRequest status = (ReimbursementRequest) screen(rahul.get());
        assertTrue(texts(row(status.recyclerView, "ReImbursementID: 1")).contains("|Approved|"));
    }

    @Test
    public void filterNarrowsByNameTypeAndDates() throws Exception {
        MainActivity main = open(ANITA, "Anita@123", "Pending Approval").get();
        ReimbursementApproval list = (ReimbursementApproval) screen(main);
        // null because no earlier dialog exists on the first open.
        SearchDialogFragment sdf = filter(main, list.imgFilter, null);
        // This screen's filter hides the status spinner.
        assertEquals(View.GONE, sdf.getView().findViewById(R.id.llSpinnerStatus).getVisibility());
        sdf.txtName.setText("priya");
        sdf.btnSearch.performClick();
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        assertEquals(Arrays.asList("5"), ids(list));
        // a row from the filter opens its detail like any other
        assertTrue(openRow(main, list, 5).txtAdditionalApproval.isShown());

        // Passing the previous instance makes the wait hold out for a freshly created dialog.
        sdf = filter(main, list.imgFilter, sdf);
        // Position 2 of the type spinner must be Food; only request 2 has that type.
        sdf.spinnerRType.setSelection(2);
        assertEquals("Food", sdf.spinnerRType.getSelectedItem());
        sdf.btnSearch.performClick();
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        assertEquals(Arrays.asList("2"), ids(list));

        sdf = filter(main, list.imgFilter, sdf);
        // A from date of tomorrow leaves nothing to match, so the empty panel and a zero count
        // appear.
        sdf.txtFromDate.setText(day(1));
        sdf.btnSearch.performClick();
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        assertEquals("No Record Found.", ShadowToast.getTextOfLatestToast());
        assertTrue(list.getView().findViewById(R.id.llNoPacketsApproval).isShown());
        assertEquals("Total Records 0", list.txtTotalCountItems.getText().toString());

        // opened offline, the type spinner stays empty; back online, Search filters on nothing
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the dialog opens offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        sdf = filter(main, list.imgFilter, sdf);
        shadowOf(cm).setActiveNetworkInfo(online);
        sdf.btnSearch.performClick();
        // Filtering on nothing brings all three requests back.
        ErpStandIn.idleUntil(() -> quiet() && ids(list).size() == 3);
    }

    @Test
    public void queryImagesRejectAndStaleApproval() throws Exception {
        MainActivity main = open(ANITA, "Anita@123", "Pending Approval").get();
        ReimbursementApproval list = (ReimbursementApproval) screen(main);
        // Two detail screens for request 2 come from the same list. The first is used for the
        // dialogs and a later, out-of-date approval; the second rejects.
        ReimbursementApprovalDetail first = openRow(main, list, 2);
        ReimbursementApprovalDetail second = openRow(main, list, 2);
        ErpStandIn.click(first.findViewById(R.id.btnReimbursementQuery));
        ErpStandIn.click(first.findViewById(R.id.btnReimbursementImageDetail));
        // The query dialog receives request 2's ID as its ReimbursementID argument.
        assertEquals(2, dialog(first, QueryDialogFragment.class).getArguments().getInt("ReimbursementID"));
        assertTrue(((android.support.v4.app.DialogFragment) dialog(first, QueryDialogFragment.class)).getDialog().isShowing());
        assertTrue(((android.support.v4.app.DialogFragment) dialog(first, ImageDetailDialogFragment.class)).getDialog().isShowing());
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);

        ErpStandIn.click(second.findViewById(R.id.btnReject));
        View reject = dialog(second, ReimbursementRejectDialogFragment.class).getView();
        ((EditText) reject.findViewById(R.id.txtRejectReason)).setText("  ");
        ErpStandIn.click(reject.findViewById(R.id.btnReject));
        assertEquals("Please enter reject reason", ShadowToast.getTextOfLatestToast());
        ((EditText) reject.findViewById(R.id.txtRejectReason)).setText("Duplicate bill");
        ErpStandIn.click(reject.findViewById(R.id.btnReject));
        ErpStandIn.idleUntil(second::isFinishing);
        assertEquals("Approval Rejected", ShadowToast.getTextOfLatestToast());

        // The first screen, still open, tries to approve a request already rejected through the
        // second. The server's refusal keeps it open.
        ErpStandIn.click(first.findViewById(R.id.btnApprove));
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        assertEquals("This reimbursement is not pending for your approval.", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
    }

    /**
     * Opens the additional-approver picker and waits for a new dialog with a view. It then moves
     * the main looper's clock one second, types the name and waits for exactly one result row.
     * Clicking that row picks it, and the helper waits until the dialog is removed.
     */
    static void pick(ReimbursementApprovalDetail detail, String name) throws Exception {
        final Fragment before = dialog(detail, ReimbursementEntryDialogFragment.class);
        detail.txtAdditionalApproval.performClick();
        final ReimbursementEntryDialogFragment[] d = new ReimbursementEntryDialogFragment[1];
        ErpStandIn.idleUntil(() -> (d[0] = (ReimbursementEntryDialogFragment) dialog(detail, ReimbursementEntryDialogFragment.class)) != null
                && d[0] != before && d[0].getView() != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        d[0].txtSearch.setText(name);
        final RecyclerView rv = d[0].getView().findViewById(R.id.recyclerView);
        ErpStandIn.idleUntil(() -> quiet() && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        ErpStandIn.idleUntil(() -> !d[0].isAdded());
    }

    @Test
    public void assignedAdditionalApproverSeesTheRequestToo() throws Exception {
        MainActivity main = open(ANITA, "Anita@123", "Pending Approval").get();
        ReimbursementApprovalDetail detail = openRow(main, (ReimbursementApproval) screen(main), 5);
        // The assign button stays hidden until an approver has been picked.
        assertFalse(detail.btnAssign.isShown());
        pick(detail, "Priya");
        // The picked approver is shown as employee code, a colon, then the name.
        assertEquals("E102:Priya Nair", detail.txtAdditionalApproval.getText().toString());
        detail.btnAssign.performClick();
        ErpStandIn.idleUntil(PendingApprovalTest::quiet);
        // The server refuses this employee as additional approver, and the detail screen stays
        // open.
        assertEquals("This employee cannot be the additional approver.", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        pick(detail, "Suresh");
        detail.btnAssign.performClick();
        ErpStandIn.idleUntil(detail::isFinishing);
        assertEquals("Reimbursement approval has been assigned successfully.", ShadowToast.getTextOfLatestToast());
        // The newly assigned approver sees request 5 next to request 9. The list is sorted because
        // only membership is checked, not order.
        ReimbursementApproval suresh = (ReimbursementApproval) screen(open("suresh.iyer@example.com", "Suresh@123", "Pending Approval").get());
        List<String> ids = ids(suresh);
        java.util.Collections.sort(ids);
        assertEquals(Arrays.asList("5", "9"), ids);
    }

    @Test
    public void nothingWaitingAndOfflineShowTheirPanels() throws Exception {
        // This account has nothing waiting, so the no-records panel shows with no rows.
        ReimbursementApproval list = (ReimbursementApproval) screen(open("rahul.mehta@example.com", "Rahul@123", "Pending Approval").get());
        assertTrue(list.llNoPacketsApproval.isShown());
        assertEquals(0, ids(list).size());
        // With no active network, Refresh switches to the internet-error panel and hides the list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.btnRefresh.performClick();
        assertTrue(list.llInternetErrorApproval.isShown());
        assertFalse(list.recyclerView.isShown());
    }
}
