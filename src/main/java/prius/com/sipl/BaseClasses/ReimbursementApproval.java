/*
 * Shows reimbursement requests awaiting approval in a list filled by Volley GET requests that
 * carry their parameters, including the employee code from shared preferences, as HTTP headers.
 * onCreateView binds the views, wires pull-to-refresh, the filter button and the retry button, and
 * starts a load; onStart loads again through refresh. Both loaders clear one shared list, parse a
 * JSON array into ReimbursementApprovalInfo items, rebuild the adapter and switch between the
 * list, empty-state and offline panels. A static instance lets code outside the fragment reach the
 * live fragment, and one request tag lets the back key and onStop cancel queued requests.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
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
import android.widget.Button;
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
import prius.com.sipl.AdapterPackage.ReimbursementApprovalRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementApprovalInfo;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

/**
 * A {@link Fragment} that lists reimbursement requests awaiting approval.
 */
public class ReimbursementApproval extends Fragment {
    /**
     * Every request queued by this fragment uses this tag, so one cancelPendingRequests call with
     * it stops the normal load and the search alike.
     */
    private static final String tag_string_req = "ReimbursementApprovalInfo";

    /**
     * Set in onCreate, onCreateView and onStart; onDestroy clears it only while it still points at
     * this fragment, so an older fragment's teardown cannot wipe a newer one.
     */
    private static ReimbursementApproval instance = null;
    @InjectView(R.id.recyclerView) public RecyclerView recyclerView;
    @InjectView(R.id.txtCurrentDate) public AppCompatTextView txtCurrentDate;
    @InjectView(R.id.txtTotalCountItems) public AppCompatTextView txtTotalCountItems;
    @InjectView(R.id.imgFilter) public LinearLayout imgFilter;
    @InjectView(R.id.swipeRefreshLayout) public SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.btnRefresh) public Button btnRefresh;
    @InjectView(R.id.llInternetErrorApproval) public LinearLayout llInternetErrorApproval;
    @InjectView(R.id.llNoPacketsApproval) public LinearLayout llNoPacketsApproval;
    @InjectView(R.id.llReimbursementApprovalDetail) public LinearLayout llReimbursementApprovalDetail;

    /**
     * The same list object is filled by both loaders and passed to every adapter, and it is never
     * reassigned. Clearing or adding here therefore changes what any existing adapter shows after
     * notifyDataSetChanged.
     */
    private List<ReimbursementApprovalInfo> reimbursementApprovalInfoList = new ArrayList<>();
    private ReimbursementApprovalRecyclerAdapter reimbursementApprovalRecyclerAdapter;
    private String mParam1;
    private String mParam2;
    private ProgressDialog progressDialog;
    /**
     * True from onStart until onPause or onStop, and showDialog shows nothing while it is false.
     * The first load from onCreateView runs before onStart, so it shows no progress dialog.
     */
    private boolean isActivityOnFront;
    LinearLayoutManager linearLayoutManager;
    /**
     * These helpers are created in onCreateView. refresh, the loaders and onStart use them, so
     * those must not run before the view exists.
     */
    ConnectionDetector connectionDetector;
    AlertDialogManager alertDialogManager;
    DatePickerManager datePickerManager;

    public ReimbursementApproval() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReimbursementApproval.
     */
    public static ReimbursementApproval newInstance(String param1, String param2) {
        ReimbursementApproval fragment = new ReimbursementApproval();
        return fragment;
    }

    /**
     * Returns null before onCreate and after the current fragment's onDestroy, so callers must
     * check for null.
     */
    public static ReimbursementApproval getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reimbursement_approval, container, false);
        // Must run before any bound field is touched below, or those fields are still null.
        ButterKnife.inject(this, view);

        instance = this;

        // Starts the detail panel fully transparent and fades it in over 2000 ms.
        llReimbursementApprovalDetail.setAlpha(0);
        llReimbursementApprovalDetail.animate().alpha(1).setDuration(2000);

        connectionDetector = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());
        datePickerManager = new DatePickerManager(getActivity());

        // A pull goes through refresh, which either shows the offline panel and stops the spinner
        // or starts a new load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog receives FromPage = "RA" in its arguments and is shown on the
                // activity's fragment manager.
                SearchDialogFragment sdf = new SearchDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FromPage","RA");
                sdf.setArguments(bundle);
                sdf.show(getActivity().getSupportFragmentManager(), "Search Fragment");
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same offline and online visibility as refresh. Online, it leaves
                // llNoPacketsApproval as it is and does not touch the swipe spinner.
                if (!connectionDetector.isConnectingToInternet()) {
                    llInternetErrorApproval.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    imgFilter.setVisibility(View.GONE);
                    txtCurrentDate.setVisibility(View.GONE);
                    txtTotalCountItems.setVisibility(View.GONE);
                    llNoPacketsApproval.setVisibility(View.GONE);
                } else {
                    imgFilter.setVisibility(View.VISIBLE);
                    llInternetErrorApproval.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    txtCurrentDate.setVisibility(View.VISIBLE);
                    txtTotalCountItems.setVisibility(View.VISIBLE);
                    getReimbursementApproval();
                }
            }
        });

        // First load. On a fresh fragment isActivityOnFront is still false here, so this request
        // runs without a progress dialog, and onStart then issues another one through refresh.
        getReimbursementApproval();
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Offline, it shows an alert, stops the spinner and sends nothing. Online, it hides the detail
     * panel, shows the dialog when the fragment is in front and queues a GET whose only header is
     * the employee code. The spinner is stopped right after queueing, not when the response
     * arrives.
     */
    public void getReimbursementApproval() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // The panel stays hidden until onResponse runs; the back-key handler in showDialog
            // also makes it visible again if the user cancels.
            llReimbursementApprovalDetail.setVisibility(View.GONE);
            showDialog();
            String url = ApplicationURLs.GET_REIMBURSEMENT_APPROVAL;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            // Clearing and notifying before parsing keeps stale rows off screen
                            // even when the response turns out empty, an error or unparsable.
                            reimbursementApprovalInfoList.clear();
                            if (reimbursementApprovalRecyclerAdapter != null) reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();
                            llReimbursementApprovalDetail.setVisibility(View.VISIBLE);

                            // An empty string or an empty array returns early. The list is already
                            // cleared, but the count and date texts keep their previous values.
                            if (response != null) {
                                if (response.equals(""))
                                    return;
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject;

                                    int jsonArrayLength = jsonArray.length();
                                    if (jsonArrayLength == 0)
                                        return;

                                    // A first element with an "Error" key means no data: for
                                    // [{"Error":"..."}] the list and detail panels are hidden, the
                                    // empty-state panel is shown, and the method returns before
                                    // the count text is updated.
                                    if (jsonArray.getJSONObject(0).has("Error")) {
                                        recyclerView.setVisibility(View.GONE);
                                        llNoPacketsApproval.setVisibility(View.VISIBLE);
                                        llReimbursementApprovalDetail.setVisibility(View.GONE);
                                        return;
                                    } else
                                        for (int i = 0; i < jsonArrayLength; i++) {
                                            jsonObject = jsonArray.getJSONObject(i);

                                            ReimbursementApprovalInfo reimbursementApprovalInfo = new ReimbursementApprovalInfo();

                                            // JSON keys use "ReImbursement" spelling unlike the
                                            // field names. getInt and getString throw
                                            // JSONException for a missing key, so if the third
                                            // element lacks RequestID, the first two items stay in
                                            // the list and the catch block runs.
                                            reimbursementApprovalInfo.ReimbursementID = jsonObject.getInt("ReImbursementID");
                                            reimbursementApprovalInfo.RequestID = jsonObject.getInt("RequestID");
                                            reimbursementApprovalInfo.RequestBy = jsonObject.getString("RequestBy");
                                            reimbursementApprovalInfo.Amount = jsonObject.getString("Amount");
                                            reimbursementApprovalInfo.RequestDate = jsonObject.getString("RequestDate");
                                            reimbursementApprovalInfo.ReimbursementType = jsonObject.getString("ReImbursementType");
                                            reimbursementApprovalInfo.AddApproverEmployee = jsonObject.getString("AddApproverEmployee");
                                            reimbursementApprovalInfo.AddApprove = jsonObject.getString("AddApprove");

                                            reimbursementApprovalInfoList.add(reimbursementApprovalInfo);
                                        }

                                    if (reimbursementApprovalInfoList.size() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        llReimbursementApprovalDetail.setVisibility(View.VISIBLE);
                                        // A new layout manager and adapter are built on each
                                        // success. The adapter wraps the shared list, so later
                                        // clears show through it.
                                        linearLayoutManager = new LinearLayoutManager(getActivity());
                                        linearLayoutManager.setSmoothScrollbarEnabled(true);
                                        recyclerView.setLayoutManager(linearLayoutManager);
                                        reimbursementApprovalRecyclerAdapter = new ReimbursementApprovalRecyclerAdapter(getActivity(), reimbursementApprovalInfoList);
                                        recyclerView.setAdapter(reimbursementApprovalRecyclerAdapter);
                                        reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();
                                        llNoPacketsApproval.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        llNoPacketsApproval.setVisibility(View.VISIBLE);
                                        llReimbursementApprovalDetail.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // After a parse failure, whatever rows were added before the
                                    // exception stay in the list. The old adapter, if any, holds
                                    // that same list, so notifying it displays them.
                                    dismissDialog();
                                    e.printStackTrace();
                                    Application.showToast("Fail, Please try again later.");
                                    if (reimbursementApprovalRecyclerAdapter != null) reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();
                                }
                                // Runs after success and after a parse failure, so "Total Records
                                // 2" in the trace above would count the rows parsed before the
                                // exception.
                                txtTotalCountItems.setText("Total Records " + reimbursementApprovalInfoList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The status text returned by getVolleyErrorStatus is not used here, while the
                    // search variant shows it as a toast.
                    dismissDialog();
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    return params;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);

            // Volley delivers the response later, so the spinner is already stopped while the
            // request is still in flight.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Search variant: all five filters plus the employee code travel as headers. Unlike
     * getReimbursementApproval it checks no connectivity, leaves the detail panel visible and
     * queues the request before showing the dialog. Volley delivers the response on the main
     * thread after this method returns, so showDialog still runs first.
     */
    public void getReimbursementApprovalByNameOrType
            (final String CallType, final String ReImbursementType, final String RequestBy,
             final String FromDate, final String ToDate) {
        String url = ApplicationURLs.SEARCH_BY_NAME_OR_TYPE;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        reimbursementApprovalInfoList.clear();
                        if (reimbursementApprovalRecyclerAdapter != null) reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();

                        if (response != null) {
                            if (response.equals(""))
                                return;
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject;

                                int jsonArrayLength = jsonArray.length();
                                if (jsonArrayLength == 0)
                                    return;

                                // On an "Error" element the server's message is shown as a toast
                                // and the count is set to 0 explicitly, since the method returns
                                // before the common count update.
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                    recyclerView.setVisibility(View.GONE);
                                    llNoPacketsApproval.setVisibility(View.VISIBLE);
                                    txtTotalCountItems.setText("Total Records 0");
                                    return;
                                }
                                else
                                for (int i = 0; i < jsonArrayLength; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    ReimbursementApprovalInfo reimbursementApprovalInfo = new ReimbursementApprovalInfo();

                                    // Search results set fewer fields: RequestID and AddApprove
                                    // are not read, so those items keep whatever values a new
                                    // ReimbursementApprovalInfo starts with.
                                    reimbursementApprovalInfo.ReimbursementID = jsonObject.getInt("ReImbursementID");
                                    reimbursementApprovalInfo.RequestBy = jsonObject.getString("RequestBy");
                                    reimbursementApprovalInfo.Amount = jsonObject.getString("Amount");
                                    reimbursementApprovalInfo.RequestDate = jsonObject.getString("RequestDate");
                                    reimbursementApprovalInfo.ReimbursementType = jsonObject.getString("ReImbursementType");
                                    reimbursementApprovalInfo.AddApproverEmployee = jsonObject.getString("AddApproverEmployee");

                                    reimbursementApprovalInfoList.add(reimbursementApprovalInfo);
                                }

                                if (reimbursementApprovalInfoList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearLayoutManager = new LinearLayoutManager(getActivity());
                                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    reimbursementApprovalRecyclerAdapter = new ReimbursementApprovalRecyclerAdapter(getActivity(), reimbursementApprovalInfoList);
                                    recyclerView.setAdapter(reimbursementApprovalRecyclerAdapter);
                                    reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();
                                    llNoPacketsApproval.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    llNoPacketsApproval.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                dismissDialog();
                                e.printStackTrace();
                                Application.showToast("Fail, Please try again later.");
                                if (reimbursementApprovalRecyclerAdapter != null) reimbursementApprovalRecyclerAdapter.notifyDataSetChanged();
                            }
                            txtTotalCountItems.setText("Total Records " + reimbursementApprovalInfoList.size());
                            txtCurrentDate.setText(datePickerManager.getCurrentDate());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // Unlike the plain load, the status text from getVolleyErrorStatus is shown to the
                // user.
                Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ECode", SharedPreferenceManager.getEmpCode(getActivity()));
                params.put("CallType", CallType);
                params.put("RequestBy", RequestBy);
                params.put("ReImbursementType", ReImbursementType);
                params.put("FromDate", FromDate);
                params.put("ToDate", ToDate);
                return params;
            }
        };
        Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);

        showDialog();
    }

    /**
     * Builds a new dialog on each call and only while the fragment is in front.
     * setCancelable(false) stops outside touches and the default back handling from closing it, so
     * the key listener below is the only way out besides dismissDialog.
     */
    public void showDialog() {
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);

            // Back key cancels the pending request and closes the dialog
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Back is consumed: all requests tagged tag_string_req are cancelled, so no
                    // response listener runs, and the detail panel hidden by
                    // getReimbursementApproval is shown again. Other keys return false and pass
                    // through.
                    if (i == KeyEvent.KEYCODE_BACK && dialogInterface != null) {
                        Application.getInstance().cancelPendingRequests(tag_string_req);
                        dialogInterface.dismiss();
                        llReimbursementApprovalDetail.setVisibility(View.VISIBLE);
                        return true;
                    }
                    return false;
                }
            });

            progressDialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever created or the last one is already closed, so the
        // response, error and onStop paths can all call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
        // The flag is set before refresh so the load started here can show its progress dialog.
        isActivityOnFront = true;

        refresh();

        // Repeats the visibility that refresh has just applied for the same connectivity state.
        if (!connectionDetector.isConnectingToInternet()) {
            llInternetErrorApproval.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            txtCurrentDate.setVisibility(View.GONE);
            txtTotalCountItems.setVisibility(View.GONE);
            llNoPacketsApproval.setVisibility(View.GONE);
        } else {
            imgFilter.setVisibility(View.VISIBLE);
            llInternetErrorApproval.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txtCurrentDate.setVisibility(View.VISIBLE);
            txtTotalCountItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are not shown once the fragment leaves the front, even if a load starts from a
        // listener.
        isActivityOnFront = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
        // Cancelling here keeps responses for a stopped fragment from reaching their listeners and
        // changing views, and the dialog is closed along with them.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        // The identity check leaves instance alone when a newer fragment has already replaced it.
        if (instance == this) instance = null;
    }

    /**
     * Shared by pull-to-refresh and onStart. Offline, it shows only the offline panel and stops
     * the spinner. Online, it shows the list, filter, date and count views and starts
     * getReimbursementApproval, which shows its own alert if connectivity drops in between.
     */
    public void refresh() {
        if (!connectionDetector.isConnectingToInternet()) {
            llInternetErrorApproval.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            txtCurrentDate.setVisibility(View.GONE);
            txtTotalCountItems.setVisibility(View.GONE);
            llNoPacketsApproval.setVisibility(View.GONE);

            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        } else {
            llInternetErrorApproval.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            imgFilter.setVisibility(View.VISIBLE);
            txtCurrentDate.setVisibility(View.VISIBLE);
            txtTotalCountItems.setVisibility(View.VISIBLE);
            getReimbursementApproval();
        }
    }
}
