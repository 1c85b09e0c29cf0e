/*
 * Robolectric tests for the dashboard's monthly charts, each run against a freshly seeded ERP
 * server. openWithData signs in, builds MainActivity and polls until the pie chart has data. bar
 * reads one bar's value from the bar chart's first data set. The tests check the current-month
 * counts for one user, a filter dialog that reloads for a chosen employee and month, and the
 * offline path with its error panel, alert, toast and refresh button.
 */
package prius.com.sipl;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public final TestRule erp = ErpStandIn.running();

    /**
     * Index i follows the bar order listed in the first test, with Total last at index 5. A chart
     * that has no data yet makes getData() null, so callers wait before reading.
     */
    private static float bar(MainActivity a, int i) {
        return ((BarChart) a.findViewById(R.id.barChartDashboard)).getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
    }

    private static MainActivity openWithData(String email, String password) throws Exception {
        ErpStandIn.signIn(email, password);
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Data set on the pie chart is taken as the sign that the dashboard reply has been
        // applied.
        ErpStandIn.idleUntil(() -> ((PieChart) a.findViewById(R.id.pieChartDashboard)).getData() != null);
        return a;
    }

    @Test
    public void chartsShowCurrentMonthCounts() throws Exception {
        MainActivity a = openWithData("rahul.mehta@example.com", "Rahul@123");
        // Pending, Rejected, ApproveAndNotPaid, ApproveAndPaid, ReadyToPay, Total
        float[] expected = {2, 0, 1, 0, 1, 4};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], bar(a, i), 0f);
        }
        IDataSet<?> pie = ((PieChart) a.findViewById(R.id.pieChartDashboard)).getData().getDataSetByIndex(0);
        // A slice whose count is zero has an empty label. Only non-zero statuses show a name, with
        // their count in brackets.
        String[] labels = {"Pending (2)", "", "Approve And Not Paid (1)", "", "Ready To Pay (1)"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((PieEntry) pie.getEntryForIndex(i)).getLabel());
        }
        // The first slice's value, 2, matches the Pending bar.
        assertEquals(2f, pie.getEntryForIndex(0).getY(), 0f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llMonthlySummary).getVisibility());
    }

    @Test
    public void filterListsEmployeesAndReloadsForChosenOneAndMonth() throws Exception {
        final MainActivity a = openWithData("anita.desai@example.com", "Anita@123");
        // Before any filter is applied, the signed-in user's own current month shows one pending
        // item.
        assertEquals(1f, bar(a, 0), 0f);

        ErpStandIn.click(a.findViewById(R.id.imgFilter));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final Spinner employees = dialog.findViewById(R.id.spnEcodeReimbursement);
        // The employee list is filled by a later server reply, so the test waits for the adapter
        // to be set.
        ErpStandIn.idleUntil(() -> employees.getAdapter() != null);
        // Each item reads as code, colon, name, and three employees come back.
        assertEquals(3, employees.getAdapter().getCount());
        assertEquals("E100:Anita Desai", employees.getAdapter().getItem(0));
        assertEquals("E101:Rahul Mehta", employees.getAdapter().getItem(1));
        assertEquals("E102:Priya Nair", employees.getAdapter().getItem(2));

        // Priya's previous month: one rejected reimbursement (her current month has one pending)
        Calendar last = Calendar.getInstance();
        // Going back from January wraps to December of the previous year. The zero-based month is
        // then used directly as the position in the month spinner.
        last.add(Calendar.MONTH, -1);
        employees.setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spnMonthsReimbursement)).setSelection(last.get(Calendar.MONTH));
        ErpStandIn.click(dialog.findViewById(R.id.btnFilterFilter));
        // Waiting for the Rejected bar to reach 1 shows that the reload has finished. Pending 0
        // and Total 1 then confirm that only that one item is counted.
        ErpStandIn.idleUntil(() -> bar(a, 1) == 1f);
        assertEquals(0f, bar(a, 0), 0f);
        assertEquals(1f, bar(a, 5), 0f);
        // The summary heading shows the chosen month's full English name.
        assertEquals(last.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH),
                ((TextView) a.findViewById(R.id.txtTotalCountItems)).getText().toString());
    }

    @Test
    public void offlineShowsInternetErrorAndRefreshReloads() throws Exception {
        ErpStandIn.signIn("rahul.mehta@example.com", "Rahul@123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the connection can be restored later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Cleared before the activity is built, so its very first load already finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);

        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llInternetErrorRequestDash).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llMonthlySummary).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llReimbursementSummary).getVisibility());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The offline alert is dismissed with its positive button before the refresh button is
        // tried.
        ErpStandIn.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));

        ErpStandIn.click(a.findViewById(R.id.btnRefreshDash1));
        // Refreshing while still offline only produces this toast.
        assertEquals("Please Enable Internet Then Try Again.", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        ErpStandIn.click(a.findViewById(R.id.btnRefreshDash1));
        ErpStandIn.idleUntil(() -> ((PieChart) a.findViewById(R.id.pieChartDashboard)).getData() != null);
        assertEquals(View.GONE, a.findViewById(R.id.llInternetErrorRequestDash).getVisibility());
        // Total 4 matches the first test, so the refresh loaded the same current-month data.
        assertEquals(4f, bar(a, 5), 0f);
    }
}
