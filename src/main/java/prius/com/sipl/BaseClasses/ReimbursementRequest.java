/*
 * Shows reimbursement requests for the employee code and login ID kept in SharedPreferenceManager,
 * loaded with Volley GET requests whose parameters travel as HTTP headers. onCreateView binds the
 * views, wires the filter, swipe and retry controls, and starts an unfiltered load;
 * getReImbursementRequestFilter runs a filtered load with values from its caller. Both loads clear
 * and refill the shared reimbursementList from a JSON array, then rebuild the adapter, count text
 * and date line. The static instance lets other code reach the fragment, both requests share one
 * queue tag so they can be cancelled together, and isActivityOnFront decides whether a progress
 * dialog may open.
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
import android.widget.Button;
import android.widget.ImageView;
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
import prius.com.sipl.AdapterPackage.ReimbursementViewRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementViewRequest;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class ReimbursementRequest extends Fragment
{
    /**
     * Set to this fragment in onCreateView and onStart and never cleared in this class, so
     * getInstance returns the last fragment to reach either point, even after it has stopped or
     * been destroyed.
     */
    private static ReimbursementRequest instance;
    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @InjectView(R.id.txtCurrentDate)
    public AppCompatTextView txtCurrentDate;
    @InjectView(R.id.txtTotalCountItems)
    public AppCompatTextView txtTotalCountItems;
    @InjectView(R.id.imgFilter)
    public LinearLayout imgFilter;
    @InjectView(R.id.llImgFilter)
    public ImageView llImgFilter;
    /**
     * One list shared by both loads. Each response clears and refills it before a new adapter is
     * built over it, and a parse failure leaves only the rows read before the failure.
     */
    List<ReimbursementViewRequest> reimbursementList;
    ReimbursementViewRecyclerAdapter viewRecyclerAdapter;
    LinearLayoutManager layoutManager;
    @InjectView(R.id.swipeRefreshLayoutRequest)
    public SwipeRefreshLayout swipeRefreshLayoutRequest;
    ConnectionDetector connectionDetector;
    @InjectView(R.id.llInternetErrorRequest)
    public LinearLayout llInternetErrorRequest;
    @InjectView(R.id.btnRefresh)
    public Button btnRefresh;
    DatePickerManager datePickerManager;
    /**
     * Queue tag for both the unfiltered and the filtered request, so one cancelPendingRequests
     * call with it drops whichever is pending.
     */
    String tag_string_req = "ReimburseMentRequest";
    /**
     * Created only by showDialog; the unfiltered load never opens one and only closes any dialog
     * left by a filtered load.
     */
    ProgressDialog progressDialog;
    AlertDialogManager alertDialogManager;
    @InjectView(R.id.llNoPackets)
    public LinearLayout llNoPackets;
    @InjectView(R.id.llReimbursementRequestDetail)
    public LinearLayout llReimbursementRequestDetail;
    /**
     * Guards showDialog. It is cleared in onPause, onStop and onDestroy, and set again in
     * onCreateView, onStart and onResume.
     */
    boolean isActivityOnFront;

    /**
     * Returns the fragment stored in instance, or null if no ReimbursementRequest has run
     * onCreateView yet.
     */
    public static ReimbursementRequest getInstance()
    {
        return instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reimbursement_request, container, false);
        // Binds the @InjectView fields from the new layout; every view field used below is null
        // until this runs.
        ButterKnife.inject(this, view);

        instance = this;
        alertDialogManager = new AlertDialogManager(getActivity());
        datePickerManager = new DatePickerManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        reimbursementList = new ArrayList<>();
        isActivityOnFront = true;
        // Starts the detail panel transparent and fades it in over 2000 ms. When online, the load
        // at the end of this method hides the panel until a response shows it again.
        llReimbursementRequestDetail.setAlpha(0);
        llReimbursementRequestDetail.animate().alpha(1).setDuration(2000);
        imgFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the filter dialog with argument FromPage set to "RR", tagged with the
                // dialog class's simple name in the activity's fragment manager.
                SearchDialogFragment sdf = new SearchDialogFragment();
                Bundle sendAct = new Bundle();
                sendAct.putString("FromPage", "RR");
                sdf.setArguments(sendAct);
                sdf.show(getActivity().getSupportFragmentManager(), SearchDialogFragment.class.getSimpleName());
            }
        });

        swipeRefreshLayoutRequest.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Offline, the error panel replaces the list, filter, date, count and empty-state
                // views, and the spinner is stopped here because no load runs. Online, those views
                // come back and the list reloads, and getReImbursementRequest stops the spinner
                // once the request is queued.
                if (!connectionDetector.isConnectingToInternet())
                {
                    llInternetErrorRequest.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    imgFilter.setVisibility(View.GONE);
                    txtCurrentDate.setVisibility(View.GONE);
                    txtTotalCountItems.setVisibility(View.GONE);
                    llNoPackets.setVisibility(View.GONE);
                    if (swipeRefreshLayoutRequest.isRefreshing())
                    {
                        swipeRefreshLayoutRequest.setRefreshing(false);
                    }
                }
                else
                {
                    imgFilter.setVisibility(View.VISIBLE);
                    llInternetErrorRequest.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    txtCurrentDate.setVisibility(View.VISIBLE);
                    txtTotalCountItems.setVisibility(View.VISIBLE);
                    getReImbursementRequest();
                }
            }
        });
        // Uses the same connectivity check and view swap as a swipe refresh, without the spinner
        // handling; online it reloads the unfiltered list.
        btnRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!connectionDetector.isConnectingToInternet())
                {
                    recyclerView.setVisibility(View.GONE);
                    llInternetErrorRequest.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.GONE);
                    txtCurrentDate.setVisibility(View.GONE);
                    llNoPackets.setVisibility(View.GONE);
                    txtTotalCountItems.setVisibility(View.GONE);
                }
                else
                {
                    imgFilter.setVisibility(View.VISIBLE);
                    llInternetErrorRequest.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    txtCurrentDate.setVisibility(View.VISIBLE);
                    txtTotalCountItems.setVisibility(View.VISIBLE);
                    getReImbursementRequest();

                }
            }
        });
        // Initial unfiltered load; offline it only shows the connection alert.
        getReImbursementRequest();
        return view;
    }

    /**
     * Loads the unfiltered list. It first closes any progress dialog. Offline it shows an alert
     * and stops the spinner. Online it hides the detail panel, queues a GET with the headers
     * below, and stops the spinner as soon as the request is queued, without waiting for the
     * reply.
     */
    public void getReImbursementRequest()
    {
        dismissDialog();
        if (!connectionDetector.isConnectingToInternet())
        {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            if (swipeRefreshLayoutRequest.isRefreshing())
            {
                swipeRefreshLayoutRequest.setRefreshing(false);
            }
        }
        else
        {
            // Hidden until a response arrives. Only the success handler's empty-array and display
            // branches show it again, so an error or a null or empty body leaves it hidden.
            llReimbursementRequestDetail.setVisibility(View.GONE);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_REQUEST, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    dismissDialog();
                    // Cleared before parsing so rows from an earlier load never mix with these,
                    // even when parsing fails partway.
                    reimbursementList.clear();
                    try
                    {
                        // A null or empty body returns before any text or list is updated, leaving
                        // the previous count and date in place.
                        if (response == null || response.equals(""))
                        {
                            return;
                        }
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() == 0)
                        {
                            // No rows: the same views as below when none is read.
                            txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                            txtCurrentDate.setText(datePickerManager.getCurrentDate());
                            recyclerView.setVisibility(View.GONE);
                            llNoPackets.setVisibility(View.VISIBLE);
                            llReimbursementRequestDetail.setVisibility(View.VISIBLE);
                            return;
                        }
                        // These keys contain spaces ("Request By", "ReImbursement Status",
                        // "Request Date", "Type of ReImbursement"), unlike the filtered load's
                        // keys. A missing key or wrong type throws JSONException and ends the
                        // loop. For example, if a five-row array fails on row 3, rows 1 and 2 stay
                        // in the list and the screen shows "Total Records 2".
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            ReimbursementViewRequest info = new ReimbursementViewRequest();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                            info.RequestID = jsonObject.getInt("RequestID");
                            info.RequestBy = jsonObject.getString("Request By");
                            info.Amount = jsonObject.getInt("Amount");
                            info.ReImbursementStatus = jsonObject.getString("ReImbursement Status");
                            info.RequestDate = jsonObject.getString("Request Date");
                            info.TypeofReImbursement = jsonObject.getString("Type of ReImbursement");
                            info.CreatedBy = jsonObject.getInt("CreatedBy");
                            info.CreatedDate = jsonObject.getString("CreatedDate");
                            info.IsApproved = jsonObject.getInt("IsApproved");
                            info.IsRejected = jsonObject.getInt("IsRejected");

                            reimbursementList.add(info);
                        }

                    }
                    catch (JSONException e)
                    {
                        dismissDialog();
                    }

                    // With rows, it shows the list with a fresh vertical layout manager and
                    // adapter, "Total Records n", the text from datePickerManager.getCurrentDate()
                    // and the detail panel. With no rows, it hides the list and shows the
                    // empty-state panel instead.
                    if (reimbursementList.size() > 0)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                        txtCurrentDate.setText(datePickerManager.getCurrentDate());
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        viewRecyclerAdapter = new ReimbursementViewRecyclerAdapter(getActivity(), reimbursementList);
                        recyclerView.setAdapter(viewRecyclerAdapter);
                        llNoPackets.setVisibility(View.GONE);
                        llReimbursementRequestDetail.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                        txtCurrentDate.setText(datePickerManager.getCurrentDate());
                        recyclerView.setVisibility(View.GONE);
                        llNoPackets.setVisibility(View.VISIBLE);
                        llReimbursementRequestDetail.setVisibility(View.VISIBLE);
                    }
                    dismissDialog();

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // On a network or server failure it closes the dialog and hands the error to
                    // VolleyErrorList; the list, its views and the hidden detail panel stay as
                    // they were.
                    dismissDialog();
                    VolleyErrorList.getVolleyErrorStatus(error);

                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    // Volley reads these headers when it sends the request, so the employee code
                    // and login ID are taken from SharedPreferenceManager at that moment;
                    // CurrentStatus is fixed to "P" for this load.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    headers.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    headers.put("CurrentStatus", "P");
                    return headers;
                }
            };
            // Queued under tag_string_req so onStop and the back key in showDialog can cancel it.
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
            if (swipeRefreshLayoutRequest.isRefreshing())
            {
                swipeRefreshLayoutRequest.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the list narrowed by call type, reimbursement type, date range and status, all sent as
     * headers. Unlike the unfiltered load, it shows a progress dialog, does not close one first,
     * and leaves the detail panel and the swipe spinner untouched.
     */
    public void getReImbursementRequestFilter(final String callType, final String reimbursementType, final String fromDate, final String toDate, final String rStatus)
    {
        if (!connectionDetector.isConnectingToInternet())
        {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        }
        else
        {
            showDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_REQUEST_FILTER, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    dismissDialog();
                    reimbursementList.clear();
                    // A null body skips everything and an empty body returns inside the try, so in
                    // both cases the views keep their previous state.
                    if (response != null)
                    {
                        try
                        {
                            if (response.equals(""))
                            {
                                return;
                            }
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() == 0)
                            {
                                // No rows: the same views as below when none is read.
                                txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                                txtCurrentDate.setText(datePickerManager.getCurrentDate());
                                llNoPackets.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            // Reads the same fields as the unfiltered load under different keys:
                            // "RequestBy", "Status", "RequestDate" and "ReImbursementType". As
                            // there, a failing row ends the loop and keeps the rows read before
                            // it.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                ReimbursementViewRequest info = new ReimbursementViewRequest();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                                info.RequestID = jsonObject.getInt("RequestID");
                                info.RequestBy = jsonObject.getString("RequestBy");
                                info.Amount = jsonObject.getInt("Amount");
                                info.ReImbursementStatus = jsonObject.getString("Status");
                                info.RequestDate = jsonObject.getString("RequestDate");
                                info.TypeofReImbursement = jsonObject.getString("ReImbursementType");
                                info.CreatedBy = jsonObject.getInt("CreatedBy");
                                info.CreatedDate = jsonObject.getString("CreatedDate");
                                info.IsApproved = jsonObject.getInt("IsApproved");
                                info.IsRejected = jsonObject.getInt("IsRejected");
                                reimbursementList.add(info);
                            }
                        }
                        catch (JSONException e)
                        {
                            dismissDialog();
                        }
                        // Same display as the unfiltered load, except that the detail panel is not
                        // touched. LinearLayoutManager(getActivity()) is vertical and not reversed
                        // by default, which matches the explicit form used there.
                        if (reimbursementList.size() > 0)
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                            txtCurrentDate.setText(datePickerManager.getCurrentDate());
                            layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            viewRecyclerAdapter = new ReimbursementViewRecyclerAdapter(getActivity(), reimbursementList);
                            recyclerView.setAdapter(viewRecyclerAdapter);
                            llNoPackets.setVisibility(View.GONE);
                        }
                        else
                        {
                            txtTotalCountItems.setText("Total Records " + reimbursementList.size());
                            txtCurrentDate.setText(datePickerManager.getCurrentDate());
                            llNoPackets.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    dismissDialog();
                    VolleyErrorList.getVolleyErrorStatus(error);

                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    // Same identity headers as the unfiltered load, plus the filter values
                    // captured from the final parameters. The end date goes under the key
                    // "Todate", and the status replaces the fixed "P".
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    headers.put("CallType", callType);
                    headers.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    headers.put("ReImbursementType", reimbursementType);
                    headers.put("FromDate", fromDate);
                    headers.put("Todate", toDate);
                    headers.put("CurrentStatus", rStatus);
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Opens a new "Please wait..." dialog only while isActivityOnFront is true; otherwise it does
     * nothing and the request runs without a dialog.
     */
    public void showDialog()
    {
        if (isActivityOnFront)
        {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the default back handling and outside touches do not close it;
            // the key listener below handles back instead.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Back cancels every request under tag_string_req, so no response handler runs
                    // to update the list, then closes the dialog and consumes the key by returning
                    // true. Other keys return false and pass through.
                    if ((keyCode == KeyEvent.KEYCODE_BACK))
                    {
                        if (dialog != null)
                        {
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

    public void dismissDialog()
    {
        // Does nothing when no dialog was ever created or it is already closed, which lets the
        // handlers call it more than once per response.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Marks the fragment as in front and stores it in instance again. It only sets view visibility
     * from the current connectivity and starts no load. The views are already bound because
     * onCreateView runs before onStart.
     */
    public void onStart()
    {
        super.onStart();
        isActivityOnFront = true;
        instance = this;
        if (!connectionDetector.isConnectingToInternet())
        {
            llInternetErrorRequest.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            txtCurrentDate.setVisibility(View.GONE);
            txtTotalCountItems.setVisibility(View.GONE);
            llNoPackets.setVisibility(View.GONE);
        }
        else
        {
            imgFilter.setVisibility(View.VISIBLE);
            llInternetErrorRequest.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txtCurrentDate.setVisibility(View.VISIBLE);
            txtTotalCountItems.setVisibility(View.VISIBLE);
        }
    }

    public void onResume()
    {
        super.onResume();
        isActivityOnFront = true;
    }

    public void onPause()
    {
        super.onPause();
        // Stops showDialog from opening new dialogs while paused; a dialog that is already open
        // stays until dismissed.
        isActivityOnFront = false;
    }

    public void onStop()
    {
        super.onStop();
        isActivityOnFront = false;
        // Drops queued requests so that none of their handlers run after the fragment has stopped,
        // and closes a filter load's progress dialog, which only those handlers would close.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        dismissDialog();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Only clears the flag; instance still points at this fragment.
        isActivityOnFront = false;
    }
}
