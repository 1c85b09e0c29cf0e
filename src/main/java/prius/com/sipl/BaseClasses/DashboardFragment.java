/*
 * Shows a reimbursement dashboard: a bar chart of one month's claim counts by status and a pie
 * chart of overall counts by status. onCreateView binds the views, styles both charts and requests
 * data for the stored employee code and the current month. The filter dialog and the refresh
 * button re-run the same request with other parameters. Each Volley response is parsed into
 * barChartList and pieChartList, and only the first record of each is drawn. Section visibility
 * (charts, no-data panel, offline panel) is reset before every request and adjusted after parsing.
 * All requests share one tag so onStop and onDestroy can cancel them.
 */
package prius.com.sipl.BaseClasses;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.ChartsHelper.CountYAxisValueFormatter;
import prius.com.sipl.ChartsHelper.DayAxisValueFormatter;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.DashboardInfo;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class DashboardFragment extends Fragment implements OnChartValueSelectedListener {

    @InjectView(R.id.txtCurrentDate)
    AppCompatTextView txtCurrentDate;
    @InjectView(R.id.txtTotalCountItems)
    AppCompatTextView txtTotalCountItems;
    @InjectView(R.id.imgFilter)
    LinearLayout imgFilter;
    @InjectView(R.id.barChartDashboard)
    BarChart barChartDashboard;
    @InjectView(R.id.pieChartDashboard)
    PieChart pieChartDashboard;
    @InjectView(R.id.llNoDataAtDashboard)
    LinearLayout llNoDataAtDashboard;
    @InjectView(R.id.llReimbursementRequestDetail)
    LinearLayout llReimbursementRequestDetail;
    @InjectView(R.id.llInternetErrorRequestDash)
    RelativeLayout llInternetErrorRequestDash;
    @InjectView(R.id.btnRefreshDash1)
    Button btnRefreshDash;
    @InjectView(R.id.llReimbursementSummary)
    LinearLayout llReimbursementSummary;
    @InjectView(R.id.llMonthlySummary)
    LinearLayout llMonthlySummary;
    /**
     * Reassigned each time the filter dialog opens. The dialog's Reset and Filter handlers read
     * the spinners through these fields.
     */
    Spinner spnMonthsReimbursement, spnEcodeReimbursement;

    ConnectionDetector connectionDetector;
    AlertDialogManager alertDialogManager;

    /**
     * A single rectangle reused by onValueSelected to receive bar bounds.
     */
    protected RectF mOnValueSelectedRectF = new RectF();
    /**
     * employeeList backs the employee spinner's adapter and is cleared and refilled on each
     * getEmployeeList response.
     */
    List<String> spnMonthsList, employeeList;

    /**
     * Filled by the dashboard response, one DashboardInfo per array element. The chart setters
     * read only index 0.
     */
    List<DashboardInfo> barChartList;
    List<DashboardInfo> pieChartList;

    /**
     * Used both to enqueue requests and to cancel them in onStop and onDestroy, so both must use
     * this same value.
     */
    String tag_string_req = "Dashboard Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before any injected field is touched; every later line in this method depends
        // on the bound views.
        ButterKnife.inject(this, rootView);

        connectionDetector = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());
        barChartList = new ArrayList<>();
        pieChartList = new ArrayList<>();
        employeeList = new ArrayList<>();

        // This heading is replaced by the chosen month name once a filter is applied.
        txtTotalCountItems.setText("Current Month");
        txtCurrentDate.setVisibility(View.GONE);

        // Starts the detail block fully transparent and fades it in over 2000 ms.
        llReimbursementRequestDetail.setAlpha(0);
        llReimbursementRequestDetail.animate().alpha(1).setDuration(2000);

        // Both charts are styled before the first request is sent, so the data setters only supply
        // entries and colours.
        barChartUI();
        pieChartUI();

        // Initial load: the stored employee code and the current month number as a string, sent as
        // request headers.
        getDashBoardData(SharedPreferenceManager.getEmpCode(getActivity()), String.valueOf(new DatePickerManager(getActivity()).getCurrentMonth()));

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_filter_alert_dialog, null);
                spnMonthsReimbursement = (Spinner) dialogView.findViewById(R.id.spnMonthsReimbursement);
                spnEcodeReimbursement = (Spinner) dialogView.findViewById(R.id.spnEcodeReimbursement);
                AppCompatButton btnResetFilter = (AppCompatButton) dialogView.findViewById(R.id.btnResetFilter);
                AppCompatButton btnFilterFilter = (AppCompatButton) dialogView.findViewById(R.id.btnFilterFilter);

                // Rebuilt on each dialog open. Its spellings must match the cases in monthID, or
                // the selection falls to monthID's default.
                spnMonthsList = new ArrayList<>();
                spnMonthsList.add("January");
                spnMonthsList.add("February");
                spnMonthsList.add("March");
                spnMonthsList.add("April");
                spnMonthsList.add("May");
                spnMonthsList.add("June");
                spnMonthsList.add("July");
                spnMonthsList.add("August");
                spnMonthsList.add("September");
                spnMonthsList.add("October");
                spnMonthsList.add("November");
                spnMonthsList.add("December");

                ArrayAdapter<String> spnMonthsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spnMonthsList);
                spnMonthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnMonthsReimbursement.setAdapter(spnMonthsAdapter);

                // The employee request is asynchronous, so the spinner gets its adapter only when
                // the response arrives, possibly after the dialog is already showing.
                try {
                    getEmployeeList(SharedPreferenceManager.getEmpCode(getActivity()), spnEcodeReimbursement);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                builder.setView(dialogView);
                final Dialog dialogFilter = builder.create();
                dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogFilter.show();

                btnResetFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 0 is January in the month spinner and the first returned
                        // employee in the other.
                        spnEcodeReimbursement.setSelection(0);
                        spnMonthsReimbursement.setSelection(0);
                    }
                });

                btnFilterFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed before parsing, so a failure below only shows the
                        // toast.
                        dialogFilter.dismiss();
                        try {
                            // Takes the text before the first colon of the selected employee entry
                            // as the code. If no employee list has loaded, getSelectedItem returns
                            // null, and the resulting exception lands in the catch and shows the
                            // retry toast.
                            String ECode = spnEcodeReimbursement.getSelectedItem().toString().trim().split(":")[0];
                            String Months = spnMonthsReimbursement.getSelectedItem().toString().trim();
                            // The heading changes to the month name before the request runs,
                            // whatever the request's outcome.
                            txtTotalCountItems.setText(Months);
                            if(ECode!=null){
                                // The month is sent as its number, e.g. "March" gives monthID 3
                                // and the header value "3".
                                getDashBoardData(ECode, String.valueOf(monthID(Months)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Application.showToast("Please try again.");
                        }
                    }
                });
            }
        });
        return rootView;
    }


    /**
     * Maps an English month name to 1–12, for example "October" to 10. The match is exact and
     * case-sensitive. Any other string, including one with other casing, returns 11.
     */
    public int monthID(String Month) {
        switch (Month) {
            case "January":
                return 1;
            case "February":
                return 2;
            case "March":
                return 3;
            case "April":
                return 4;
            case "May":
                return 5;
            case "June":
                return 6;
            case "July":
                return 7;
            case "August":
                return 8;
            case "September":
                return 9;
            case "October":
                return 10;
            case "November":
                return 11;
            case "December":
                return 12;
            default:
                return 11;
        }
    }


    /**
     * One-time styling for the bar chart; the data comes later through setDataForBarChart.
     */
    public void barChartUI() {
        barChartDashboard.setDrawBarShadow(false);
        barChartDashboard.setDrawValueAboveBar(true);
        barChartDashboard.getDescription().setEnabled(false);
        // Values are drawn above bars while fewer than about 10 entries are visible. The six
        // status bars stay under that, so their numbers show.
        barChartDashboard.setMaxVisibleValueCount(10);
        barChartDashboard.setPinchZoom(false);
        barChartDashboard.setDrawGridBackground(false);

        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barChartDashboard);

        XAxis xAxis = barChartDashboard.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole x positions, one per status bar at 0–5,
        // formatted by DayAxisValueFormatter.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);

        new CountYAxisValueFormatter();

        YAxis yAxis = barChartDashboard.getAxisLeft();
        yAxis.setLabelCount(0, false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both axes start at 0 and leave 15 percent headroom above the tallest bar for its value
        // label.
        yAxis.setSpaceTop(15f);
        yAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChartDashboard.getAxisRight();
        rightAxis.setLabelCount(0, false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = barChartDashboard.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is configured and then disabled, so no legend is drawn for the bar chart.
        l.setEnabled(false);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;
        barChartDashboard.getBarBounds((BarEntry) e, bounds);
        MPPointF position = barChartDashboard.getPosition(e, YAxis.AxisDependency.LEFT);

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {
    }


    /**
     * Builds six bars from the first record only, at x 0–5 in this order: Pending, Rejected,
     * ApproveAndNotPaid, ApproveAndPaid, ReadyToPay, Total. The caller guarantees the list is
     * non-empty.
     */
    private void setDataForBarChart(List<DashboardInfo> barList) {
        DashboardInfo barInfo = barList.get(0);
        ArrayList<BarEntry> values = new ArrayList<>();

        values.add(new BarEntry(0, barInfo.Pending));
        values.add(new BarEntry(1, barInfo.Rejected));
        values.add(new BarEntry(2, barInfo.ApproveAndNotPaid));
        values.add(new BarEntry(3, barInfo.ApproveAndPaid));
        values.add(new BarEntry(4, barInfo.ReadyToPay));
        values.add(new BarEntry(5, barInfo.Total));

        // After the first load, the existing data set is kept and only its values are swapped. Its
        // label and colours stay as first set.
        if (barChartDashboard.getData() != null && barChartDashboard.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChartDashboard.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChartDashboard.animateY(2000);

            barChartDashboard.getData().notifyDataChanged();
            barChartDashboard.notifyDataSetChanged();

        } else {
            BarDataSet set1;
            // The data set label is the month name that DatePickerManager derives from the
            // record's MONTH.
            set1 = new BarDataSet(values, DatePickerManager.setMonthName(barInfo.MONTH));
            // The library resolves these resource ids into colours through the activity. They are
            // listed in the same order as the x positions above, so Pending is blue and Total
            // brown.
            set1.setColors(new int[]{R.color.chart_blue, R.color.chart_orange, R.color.chart_red, R.color.chart_green, R.color.chart_amber, R.color.chart_brown}, getActivity());

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // With bars one unit apart, a width of 0.9 leaves a 0.1 gap between neighbours.
            data.setBarWidth(0.9f);

            barChartDashboard.setData(data);
            barChartDashboard.animateY(2000);

            barChartDashboard.getData().notifyDataChanged();
            barChartDashboard.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the employee list with the given code as an Ecode header and fills spin when the
     * response arrives. When offline, it shows the internet dialog and leaves the spinner
     * untouched.
     */
    public void getEmployeeList(final String ECode, final Spinner spin) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, false, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_EMPLOYEE_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Clearing first keeps repeated dialog openings from duplicating names
                            // in the shared list.
                            employeeList.clear();

                            if (response != null && !response.equals("")) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    // An empty array leaves the spinner without a new adapter. A
                                    // malformed element aborts the loop, and names read before it
                                    // stay in the list but are not shown.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String EmpName = jsonArray.getJSONObject(i).getString("Employee");
                                            employeeList.add(EmpName);
                                        }

                                        ArrayAdapter<String> spnEmpAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, employeeList);
                                        spnEmpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spin.setAdapter(spnEmpAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Ecode", ECode);
                    return headers;
                }
            };
            // Tagged with the shared tag, so leaving the screen cancels it.
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Requests one employee's dashboard for one month, passed as Ecode and Month headers. The UI
     * is first set to the loading or offline layout; the response then fills the lists, draws
     * charts and hides empty sections.
     */
    public void getDashBoardData(final String ECode, final String Month) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, false, null, null);
            // Offline: only the internet-error panel stays visible; the charts and the no-data
            // panel are hidden.
            llMonthlySummary.setVisibility(View.GONE);
            llReimbursementSummary.setVisibility(View.GONE);
            llNoDataAtDashboard.setVisibility(View.GONE);
            llInternetErrorRequestDash.setVisibility(View.VISIBLE);
        } else {
            // Online: both chart sections are shown up front and hidden again later if their data
            // is empty.
            llInternetErrorRequestDash.setVisibility(View.GONE);
            llMonthlySummary.setVisibility(View.VISIBLE);
            llReimbursementSummary.setVisibility(View.VISIBLE);
            llNoDataAtDashboard.setVisibility(View.GONE);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_DASHBOARD_DATA,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Both lists are cleared before parsing, so a failed parse leaves them
                            // holding only what was read before the failure.
                            barChartList.clear();
                            pieChartList.clear();

                            try {
                                if (response != null && !response.equals("")) {
                                    JSONObject jsonObj = new JSONObject(response);

                                    // getJSONArray throws if the key is missing. The catch then
                                    // skips everything below, including the pie chart and the
                                    // no-data check.
                                    JSONArray jsonArray = jsonObj.getJSONArray("MonthSummary");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DashboardInfo barInfo = new DashboardInfo();
                                            JSONObject jsonBar = jsonArray.getJSONObject(i);

                                            barInfo.MONTH = jsonBar.getInt("MONTH");
                                            barInfo.YEAR = jsonBar.getInt("YEAR");
                                            barInfo.DispName = jsonBar.getString("DispName");
                                            barInfo.Total = jsonBar.getInt("Total");
                                            barInfo.ApproveAndNotPaid = jsonBar.getInt("ApproveAndNotPaid");
                                            barInfo.ApproveAndPaid = jsonBar.getInt("ApproveAndPaid");
                                            barInfo.Pending = jsonBar.getInt("Pending");
                                            barInfo.ReadyToPay = jsonBar.getInt("ReadyToPay");
                                            barInfo.Rejected = jsonBar.getInt("Rejected");

                                            barChartList.add(barInfo);
                                        }
                                    }

                                    // An empty month summary hides only the bar section; the pie
                                    // section is handled on its own below.
                                    if (barChartList != null) {
                                        if (barChartList.size() > 0) {
                                            setDataForBarChart(barChartList);
                                        } else {
                                            llMonthlySummary.setVisibility(View.GONE);
                                        }
                                    }

                                    // Pie records carry no MONTH, YEAR or DispName; those fields
                                    // keep DashboardInfo's defaults.
                                    JSONArray pieJson = jsonObj.getJSONArray("ReimbursementSummary");
                                    if (pieJson.length() > 0) {
                                        for (int j = 0; j < pieJson.length(); j++) {
                                            DashboardInfo pieInfo = new DashboardInfo();
                                            JSONObject jsonPie = pieJson.getJSONObject(j);

                                            pieInfo.Total = jsonPie.getInt("Total");
                                            pieInfo.ApproveAndNotPaid = jsonPie.getInt("ApproveAndNotPaid");
                                            pieInfo.ApproveAndPaid = jsonPie.getInt("ApproveAndPaid");
                                            pieInfo.Pending = jsonPie.getInt("Pending");
                                            pieInfo.ReadyToPay = jsonPie.getInt("ReadyToPay");
                                            pieInfo.Rejected = jsonPie.getInt("Rejected");

                                            pieChartList.add(pieInfo);
                                        }
                                    }

                                    if (pieChartList != null) {
                                        if (pieChartList.size() > 0) {
                                            setDataForPieChart(pieChartList);
                                        } else {
                                            llReimbursementSummary.setVisibility(View.GONE);
                                        }
                                    }

                                    if (barChartList != null && barChartList.size() > 0) {
                                    }

                                    // The no-data panel appears only when both arrays were empty.
                                    // With one empty, only that section is hidden.
                                    if (pieChartList.size() == 0 && barChartList.size() == 0) {
                                        llNoDataAtDashboard.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Both values travel as headers on a GET, not as query parameters.
                    headers.put("Ecode", ECode);
                    headers.put("Month", Month);
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }


    /**
     * One-time pie styling. Slice values are raw counts, not percentages, and a white hole sits
     * inside a semi-transparent ring.
     */
    public void pieChartUI() {
        pieChartDashboard.setUsePercentValues(false);
        pieChartDashboard.getDescription().setEnabled(false);
        pieChartDashboard.setExtraOffsets(10.f, 10.f, 10.f, 10.f);

        pieChartDashboard.setDragDecelerationFrictionCoef(0.95f);

        pieChartDashboard.setDrawHoleEnabled(true);
        pieChartDashboard.setHoleColor(Color.WHITE);

        pieChartDashboard.setTransparentCircleColor(Color.WHITE);
        pieChartDashboard.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius: the hole covers 20 percent and the
        // translucent ring extends to 30 percent.
        pieChartDashboard.setHoleRadius(20f);
        pieChartDashboard.setTransparentCircleRadius(30f);

        pieChartDashboard.setDrawCenterText(true);
        pieChartDashboard.setRotationAngle(0);

        pieChartDashboard.setRotationEnabled(true);
        pieChartDashboard.setHighlightPerTapEnabled(true);

        pieChartDashboard.setEntryLabelColor(Color.BLACK);
        pieChartDashboard.setEntryLabelTextSize(8f);

        // A fixed legend of five statuses replaces the generated one. Its colours match the slice
        // colours in setDataForPieChart, and Total has no entry because it is not a slice.
        List<LegendEntry> entries = new ArrayList<>();
        LegendEntry e;
        e = new LegendEntry("Pending", Legend.LegendForm.SQUARE, 9f, 0f, null, ContextCompat.getColor(getActivity(), R.color.chart_blue));
        entries.add(e);
        e = new LegendEntry("Rejected", Legend.LegendForm.SQUARE, 9f, 0f, null, ContextCompat.getColor(getActivity(), R.color.chart_orange));
        entries.add(e);
        e = new LegendEntry("Approve And Not Paid", Legend.LegendForm.SQUARE, 9f, 0f, null, ContextCompat.getColor(getActivity(), R.color.chart_red));
        entries.add(e);
        e = new LegendEntry("Approve And Paid", Legend.LegendForm.SQUARE, 9f, 0f, null, ContextCompat.getColor(getActivity(), R.color.chart_green));
        entries.add(e);
        e = new LegendEntry("Ready To Pay", Legend.LegendForm.SQUARE, 9f, 0f, null, ContextCompat.getColor(getActivity(), R.color.chart_amber));
        entries.add(e);

        Legend l = pieChartDashboard.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);

        l.setCustom(entries);
    }

    /**
     * Draws five slices from the first record only; Total appears only in the data set label. The
     * caller guarantees the list is non-empty.
     */
    public void setDataForPieChart(List<DashboardInfo> pieList) {
        DashboardInfo pieInfo = pieList.get(0);
        ArrayList<PieEntry> entries = new ArrayList<>();

        // A count of exactly 1 becomes 1.1; any other count is used as is, e.g. 3 gives 3.0. A
        // count of 0 gets an empty label, so its zero-width slice shows no text. A non-zero count
        // labels the slice with its number, e.g. "Pending (3)".
        entries.add(new PieEntry((pieInfo.Pending == 1) ? 1.1f : 0 + pieInfo.Pending, (pieInfo.Pending == 0) ? "" : "Pending (" + pieInfo.Pending + ")"));
        entries.add(new PieEntry((pieInfo.Rejected == 1) ? 1.1f : 0 + pieInfo.Rejected, (pieInfo.Rejected == 0) ? "" : "Rejected (" + pieInfo.Rejected + ")"));
        entries.add(new PieEntry((pieInfo.ApproveAndNotPaid == 1) ? 1.1f : 0 + pieInfo.ApproveAndNotPaid, (pieInfo.ApproveAndNotPaid == 0) ? "" : "Approve And Not Paid (" + pieInfo.ApproveAndNotPaid + ")"));
        entries.add(new PieEntry((pieInfo.ApproveAndPaid == 1) ? 1.1f : 0 + pieInfo.ApproveAndPaid, (pieInfo.ApproveAndPaid == 0) ? "" : "Approve And Paid (" + pieInfo.ApproveAndPaid + ")"));
        entries.add(new PieEntry((pieInfo.ReadyToPay == 1) ? 1.1f : 0 + pieInfo.ReadyToPay, (pieInfo.ReadyToPay == 0) ? "" : "Ready To Pay (" + pieInfo.ReadyToPay + ")"));

        PieDataSet dataSet = new PieDataSet(entries, "Total Reimbursement : " + pieInfo.Total);
        dataSet.setSliceSpace(5f);
        dataSet.setSelectionShift(5f);

        // The colours follow the entry order above, and that order must stay in step with the
        // legend in pieChartUI.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getActivity(), R.color.chart_blue));
        colors.add(ContextCompat.getColor(getActivity(), R.color.chart_orange));
        colors.add(ContextCompat.getColor(getActivity(), R.color.chart_red));
        colors.add(ContextCompat.getColor(getActivity(), R.color.chart_green));
        colors.add(ContextCompat.getColor(getActivity(), R.color.chart_amber));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Numbers are hidden on slices because each non-empty label already contains its count.
        data.setDrawValues(false);

        pieChartDashboard.setData(data);
        pieChartDashboard.animateXY(2000, 2000);

        // Clears any highlight left from the previous data before redrawing.
        pieChartDashboard.highlightValue(null);

        pieChartDashboard.invalidate();
    }

    @OnClick(R.id.btnRefreshDash1)
    public void clickMe(View vi) {
        if (!connectionDetector.isConnectingToInternet()) {
            Application.showToast("Please Enable Internet Then Try Again.");
        } else {
            getDashBoardData(SharedPreferenceManager.getEmpCode(getActivity()), String.valueOf(new DatePickerManager(getActivity()).getCurrentMonth()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request queued under the shared tag, so no response handler runs after the
        // fragment is gone.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling on stop as well means a response never touches views while the fragment is
        // not visible. Returning to the screen does not re-request; the refresh button or the
        // filter does that.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }
}
