/*
 * Shows a pull-to-refresh list of pending reimbursement records fetched from a server as a JSON
 * array, with a total count, the current date, and separate views for the offline and empty cases.
 * onCreateView binds the views, creates the helpers and starts the first fetch, and the swipe
 * gesture fetches again. searchPendingQueries fetches with a date range and a requester, sent as
 * request headers. Both fetch methods queue a tagged Volley GET, show a progress dialog while it
 * runs, and on response rebuild the shared financePendingList and a fresh adapter over it.
 * Lifecycle callbacks track whether the fragment is in front, cancel tagged requests on stop and
 * keep a static reference to the live fragment.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.AdapterPackage.FinancePendingReimbursementRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.FinancePendingReimbursementInfo;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class FinancePendingReimbursement extends Fragment {
    /**
     * Points at the fragment between onStart or onCreateView and onDestroy, letting other code
     * reach the live fragment's public methods. It is cleared only if it still points at this
     * fragment, so a newer fragment's reference survives an older one's destroy.
     */
    public static FinancePendingReimbursement instance = null;
    @InjectView(R.id.llFinancePendingReimbursementRequestDetail)
    LinearLayout llFinancePendingReimbursementRequestDetail;
    @InjectView(R.id.llInternetErrorRequestFinance)
    LinearLayout llInternetErrorRequestFinance;
    @InjectView(R.id.llNoPacketsFinance)
    LinearLayout llNoPacketsFinance;
    @InjectView(R.id.swipeRefreshLayoutFinancePending)
    SwipeRefreshLayout swipeRefreshLayoutFinancePending;
    @InjectView(R.id.rvFinancePendingReimbursement)
    RecyclerView rvFinancePendingReimbursement;
    @InjectView(R.id.txtCurrentDate)
    AppCompatTextView txtCurrentDate;
    @InjectView(R.id.txtTotalCountItems)
    AppCompatTextView txtTotalCountItems;
    @InjectView(R.id.imgFilter)
    LinearLayout imgFilter;
    LinearLayoutManager layoutManager;
    FinancePendingReimbursementRecyclerAdapter adapter;
    // Alert Dialog Manager
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    /**
     * Created once per view and reused: each response clears it and refills it, and the adapter is
     * built over this same list.
     */
    List<FinancePendingReimbursementInfo> financePendingList;
    DatePickerManager datePickerManager;
    ProgressDialog progressDialog;
    /**
     * Gates showDialog: true from onCreateView or onStart until onPause or onStop. While it is
     * false, a fetch still runs but no progress dialog is created.
     */
    boolean isActivityOnFront = false;

    // tag used to cancel the request
    String tag_string_req = "FinancePendingReimbursement";

    @Override
    public void onStart() {
        super.onStart();
        isActivityOnFront = true;
        instance = FinancePendingReimbursement.this;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityOnFront = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
        // Cancelling by tag keeps a late response from updating views of a fragment no longer
        // shown. The dialog is dismissed because a cancelled request calls neither listener, so
        // nothing else would close it.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        if (instance == this) instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance_pending_reimbursement, container, false);
        // Must run before any field below is used, since it assigns all the view fields from the
        // inflated layout.
        ButterKnife.inject(this, view);
        isActivityOnFront = true;
        instance = FinancePendingReimbursement.this;
        alertDialogManager = new AlertDialogManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        financePendingList = new ArrayList<>();
        datePickerManager = new DatePickerManager(getActivity());
        // Pull-to-refresh entry point. It picks the offline or online layout before fetching.
        swipeRefreshLayoutFinancePending.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline: only the internet-error view stays visible, and the spinner is stopped
                // here because no request will stop it.
                if (!connectionDetector.isConnectingToInternet()) {
                    llInternetErrorRequestFinance.setVisibility(View.VISIBLE);
                    rvFinancePendingReimbursement.setVisibility(View.GONE);
                    imgFilter.setVisibility(View.GONE);
                    txtCurrentDate.setVisibility(View.GONE);
                    txtTotalCountItems.setVisibility(View.GONE);
                    llNoPacketsFinance.setVisibility(View.GONE);
                    if (swipeRefreshLayoutFinancePending.isRefreshing()) swipeRefreshLayoutFinancePending.setRefreshing(false);
                } else {
                    // Online: restores the views the offline branch hid, then fetches. The
                    // empty-state view is left for the response handler to set.
                    imgFilter.setVisibility(View.VISIBLE);
                    llInternetErrorRequestFinance.setVisibility(View.GONE);
                    rvFinancePendingReimbursement.setVisibility(View.VISIBLE);
                    txtCurrentDate.setVisibility(View.VISIBLE);
                    txtTotalCountItems.setVisibility(View.VISIBLE);
                    financePendingReimbursement();
                }
            }
        });
        // First load happens as soon as the view is built, after the helpers it uses have been
        // created.
        financePendingReimbursement();
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDialogFragment sdf = new SearchDialogFragment();
                Bundle sendAct = new Bundle();
                // The search dialog receives this marker in its arguments. Its results come back
                // through searchPendingQueries.
                sendAct.putString("FromPage", "PQ");
                sdf.setArguments(sendAct);
                sdf.show(getActivity().getSupportFragmentManager(), "SearchDialogFragment");
            }
        });
        return view;
    }

    /**
     * Fetches the unfiltered list. Offline it shows an alert and stops the spinner, but it does
     * not switch to the internet-error view the way the swipe handler does.
     */
    public void financePendingReimbursement() {
        // Closes any dialog left from an earlier fetch, so at most one progress dialog is showing.
        dismissDialog();
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle,
                    Messages.InternetConnectionMessage, false, null, null);
            if (swipeRefreshLayoutFinancePending.isRefreshing()) swipeRefreshLayoutFinancePending.setRefreshing(false);
        } else {
            // Hides the detail area while loading. The response handler shows it again before
            // parsing.
            llFinancePendingReimbursementRequestDetail.setVisibility(View.GONE);
            // GET to the pending-reimbursement URL. The employee code travels as a header, not in
            // the URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ApplicationURLs.FINANCE_PENDING_REIMBURSEMENT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            // Clearing first means each response replaces the list rather than
                            // appending to it. A repeated refresh never duplicates records.
                            financePendingList.clear();
                            llFinancePendingReimbursementRequestDetail.setVisibility(View.VISIBLE);
                            try {
                                // A null or empty body returns at once, leaving the count, date
                                // and list views as they were before the request.
                                if (response == null || response.equals("")) {
                                    return;
                                } else {
                                    if (response.isEmpty()) {
                                        Application.showToast("Response is empty");
                                        return;
                                    }
                                    // The body must be a JSON array at top level. A JSON object or
                                    // text here throws JSONException, handled below.
                                    JSONArray jsonArray = new JSONArray(response);
                                    // Empty array: the list was just cleared, so the label reads
                                    // "Total Records 0" and the no-records view replaces the list.
                                    if (jsonArray.length() == 0) {
                                        txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                        txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                        llNoPacketsFinance.setVisibility(View.VISIBLE);
                                        rvFinancePendingReimbursement.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        // Builds one info object per array element. Any missing
                                        // key or wrong type throws JSONException and stops the
                                        // loop.
                                        for (int count = 0; count < jsonArray.length(); count++) {
                                            FinancePendingReimbursementInfo info = new FinancePendingReimbursementInfo();
                                            JSONObject jsonObject = jsonArray.getJSONObject(count);
                                            // Keys must match the server's names exactly,
                                            // including spaces and slashes such as "Request Type"
                                            // and "Approved/Reject". getInt fails on values not
                                            // convertible to int.
                                            info.RequestID = jsonObject.getInt("RequestID");
                                            info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                                            info.REID = jsonObject.getInt("REID");
                                            info.RequestType = jsonObject.getString("Request Type");
                                            info.RequestBy = jsonObject.getString("Request By");
                                            info.Employee = jsonObject.getString("Employee");
                                            info.Company = jsonObject.getString("Company");
                                            info.RequestDate = jsonObject.getString("Request Date");
                                            info.TypeOfReImbursement = jsonObject.getString("Type of ReImbursement");
                                            info.BillDate = jsonObject.getString("BillDate");
                                            info.BillNo = jsonObject.getString("BillNo");
                                            info.Amount = jsonObject.getInt("Amount");
                                            info.ReImbursementStatus = jsonObject.getString("ReImbursement Status");
                                            info.Approver = jsonObject.getString("Approver");
                                            info.ApprovedByReject = jsonObject.getString("Approved/Reject");
                                            info.ApprovedByRejectedDate = jsonObject.getString("Approved/RejectedDate");
                                            info.AddApprover = jsonObject.getString("Add_Approver");
                                            info.AddApprovedByReject = jsonObject.getString("Add_Approved/Reject");
                                            info.AddApprovedByRejectedDate = jsonObject.getString("Add_Approved/RejectedDate");
                                            info.PaymentType = jsonObject.getString("PaymentType");
                                            info.ChequeNo = jsonObject.getString("ChequeNo");
                                            info.ChequeDate = jsonObject.getString("ChequeDate");
                                            info.RefNo = jsonObject.getString("RefNo");
                                            info.Message = jsonObject.getInt("Message");
                                            financePendingList.add(info);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Objects added before the failure stay in the list. If the third
                                // of five fails, the first two are still shown, with "Total
                                // Records 2".
                                dismissDialog();
                                Application.showToast("Fail, Please try again later.");
                            }
                            // Reached after a full parse or a caught exception. With three parsed
                            // objects it shows the list and "Total Records 3".
                            if (financePendingList.size() > 0) {
                                rvFinancePendingReimbursement.setVisibility(View.VISIBLE);
                                txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                // A new layout manager and adapter are attached on every response
                                // instead of notifying an existing adapter. The adapter holds
                                // financePendingList itself, so it must not be cleared without a
                                // new adapter or a notify.
                                layoutManager = new LinearLayoutManager(getActivity());
                                rvFinancePendingReimbursement.setLayoutManager(layoutManager);
                                adapter = new FinancePendingReimbursementRecyclerAdapter(getActivity(), financePendingList);
                                rvFinancePendingReimbursement.setAdapter(adapter);
                                llNoPacketsFinance.setVisibility(View.GONE);
                            } else {
                                txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                llNoPacketsFinance.setVisibility(View.VISIBLE);
                                rvFinancePendingReimbursement.setVisibility(View.GONE);
                            }
                            dismissDialog();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Dismissing first ensures the progress dialog closes on every
                            // failure. VolleyErrorList then handles reporting the error.
                            dismissDialog();
                            VolleyErrorList.getVolleyErrorStatus(error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    return headers;
                }
            };

            // Queues under the shared tag so it can be cancelled by onStop or the back key.
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
            // Shown after queuing. Volley delivers responses on the main thread, so the listener
            // cannot run and dismiss before this call returns.
            showDialog();
            // The swipe spinner stops as soon as the request is queued, and the progress dialog
            // takes over as the busy indicator.
            if (swipeRefreshLayoutFinancePending.isRefreshing()) swipeRefreshLayoutFinancePending.setRefreshing(false);
        }
    }

    /**
     * Creates a new modal dialog on each call and keeps only the latest in progressDialog, which
     * is why callers dismiss first.
     */
    public void showDialog() {
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so back does not close it by default. The key listener below handles
            // back instead.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back cancels the tagged requests and closes the dialog. Returning true
                    // consumes the key. Other keys return false and are passed on.
                    if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                        if (dialog != null) {
                            Application.getInstance().cancelPendingRequests(tag_string_req);
                            dialog.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Safe to call repeatedly, since it checks for a missing or hidden dialog. The response path
     * calls it several times.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Same flow and response handling as financePendingReimbursement against the same URL. The
     * search criteria travel only as extra request headers, so the server tells the two calls
     * apart by headers alone.
     */
    public void searchPendingQueries(final String fromDate, final String toDate, final String requestBy) {
        dismissDialog();
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle,
                    Messages.InternetConnectionMessage, false, null, null);
            if (swipeRefreshLayoutFinancePending.isRefreshing()) swipeRefreshLayoutFinancePending.setRefreshing(false);
        } else {
            // Hidden until the search response arrives, as in the unfiltered fetch.
            llFinancePendingReimbursementRequestDetail.setVisibility(View.GONE);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ApplicationURLs.FINANCE_PENDING_REIMBURSEMENT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            // Search results replace the whole list, including any records from an
                            // earlier unfiltered load.
                            financePendingList.clear();
                            llFinancePendingReimbursementRequestDetail.setVisibility(View.VISIBLE);
                            try {
                                if (response == null || response.equals("")) {
                                    return;
                                } else {
                                    if (response.isEmpty()) {
                                        Application.showToast("Response is empty");
                                        return;
                                    }
                                    // Parses exactly the same fields and keys as the unfiltered
                                    // fetch. A change to the record format must be made in both
                                    // places.
                                    JSONArray jsonArray = new JSONArray(response);
                                    if (jsonArray.length() == 0) {
                                        txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                        txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                        llNoPacketsFinance.setVisibility(View.VISIBLE);
                                        rvFinancePendingReimbursement.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        for (int count = 0; count < jsonArray.length(); count++) {
                                            FinancePendingReimbursementInfo info = new FinancePendingReimbursementInfo();
                                            JSONObject jsonObject = jsonArray.getJSONObject(count);
                                            info.RequestID = jsonObject.getInt("RequestID");
                                            info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                                            info.REID = jsonObject.getInt("REID");
                                            info.RequestType = jsonObject.getString("Request Type");
                                            info.RequestBy = jsonObject.getString("Request By");
                                            info.Employee = jsonObject.getString("Employee");
                                            info.Company = jsonObject.getString("Company");
                                            info.RequestDate = jsonObject.getString("Request Date");
                                            info.TypeOfReImbursement = jsonObject.getString("Type of ReImbursement");
                                            info.BillDate = jsonObject.getString("BillDate");
                                            info.BillNo = jsonObject.getString("BillNo");
                                            info.Amount = jsonObject.getInt("Amount");
                                            info.ReImbursementStatus = jsonObject.getString("ReImbursement Status");
                                            info.Approver = jsonObject.getString("Approver");
                                            info.ApprovedByReject = jsonObject.getString("Approved/Reject");
                                            info.ApprovedByRejectedDate = jsonObject.getString("Approved/RejectedDate");
                                            info.AddApprover = jsonObject.getString("Add_Approver");
                                            info.AddApprovedByReject = jsonObject.getString("Add_Approved/Reject");
                                            info.AddApprovedByRejectedDate = jsonObject.getString("Add_Approved/RejectedDate");
                                            info.PaymentType = jsonObject.getString("PaymentType");
                                            info.ChequeNo = jsonObject.getString("ChequeNo");
                                            info.ChequeDate = jsonObject.getString("ChequeDate");
                                            info.RefNo = jsonObject.getString("RefNo");
                                            info.Message = jsonObject.getInt("Message");
                                            financePendingList.add(info);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                dismissDialog();
                                Application.showToast("Fail, Please try again later.");
                            }
                            // After the next swipe, the unfiltered fetch replaces these results,
                            // since refresh does not repeat the search.
                            if (financePendingList.size() > 0) {
                                rvFinancePendingReimbursement.setVisibility(View.VISIBLE);
                                txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                layoutManager = new LinearLayoutManager(getActivity());
                                rvFinancePendingReimbursement.setLayoutManager(layoutManager);
                                adapter = new FinancePendingReimbursementRecyclerAdapter(getActivity(), financePendingList);
                                rvFinancePendingReimbursement.setAdapter(adapter);
                                llNoPacketsFinance.setVisibility(View.GONE);
                            } else {
                                txtTotalCountItems.setText("Total Records " + financePendingList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                llNoPacketsFinance.setVisibility(View.VISIBLE);
                                rvFinancePendingReimbursement.setVisibility(View.GONE);
                            }
                            dismissDialog();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            VolleyErrorList.getVolleyErrorStatus(error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    // Header names are case-sensitive strings the server reads, for example
                    // "Todate" with a lower-case d. Dates are sent exactly as the caller passed
                    // them.
                    headers.put("FromDate", fromDate);
                    headers.put("Todate", toDate);
                    headers.put("RequestBy", requestBy);
                    // Fixed marker sent only with searches. The unfiltered fetch sends just Ecode.
                    headers.put("CallType", "1");
                    return headers;
                }
            };
            // Shares the tag with the unfiltered fetch, so cancelling by tag stops either kind of
            // request.
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
            showDialog();
            if (swipeRefreshLayoutFinancePending.isRefreshing()) swipeRefreshLayoutFinancePending.setRefreshing(false);
        }
    }
}
