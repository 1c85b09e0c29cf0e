/*
 * Shows the details of one reimbursement request in a full-width dialog, fetched from the server
 * each time the view is created. The ID travels through the fragment arguments from newInstance to
 * onCreate. onCreateView then injects the views, builds the helpers and an empty list, and starts
 * the fetch. getReImbursementDetail queues a tagged GET whose response fills detailList and sets
 * the text views from its first entry, with a progress dialog shown while waiting. onStop cancels
 * the tagged request and hides the spinner, and onResume restarts a load that was cut off that
 * way.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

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
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementRequestDetailsInfo;
import prius.com.sipl.R;

public class OverviewDialogFragment extends DialogFragment {
    @InjectView(R.id.txtOverviewRequestID)
    AppCompatTextView txtOverviewRequestID;
    @InjectView(R.id.txtOverviewRequestDate)
    AppCompatTextView txtOverviewRequestDate;
    @InjectView(R.id.txtOverviewRequestBy)
    AppCompatTextView txtOverviewRequestBy;
    @InjectView(R.id.txtOverviewReimbursementType)
    AppCompatTextView txtOverviewReimbursementType;
    @InjectView(R.id.txtOverviewApprover)
    AppCompatTextView txtOverviewApprover;
    @InjectView(R.id.txtOverviewAmount)
    AppCompatTextView txtOverviewAmount;
    @InjectView(R.id.txtCompanyName)
    AppCompatTextView txtCompanyName;
    /**
     * Parsed entries of the latest response. It is cleared on each response, and only index 0 is
     * displayed.
     */
    List<ReimbursementRequestDetailsInfo> detailList;
    ConnectionDetector connectionDetector;
    /**
     * Stays null until a request is actually queued. onResume relies on this to tell an
     * interrupted load from one that never started, such as when the device was offline.
     */
    ProgressDialog progressDialog;
    AlertDialogManager alertDialogManager;
    @InjectView(R.id.txtRequestID)
    AppCompatTextView txtRequestID;
    /**
     * Tag shared by the queued request and by the cancel call in onStop.
     */
    String tag_string_req = "ReimbursementRequestDetail";

    String reimbursementID;

    /**
     * The ID goes into the arguments bundle, which onCreate reads back, so it survives the system
     * recreating the fragment.
     */
    static OverviewDialogFragment newInstance(String reID) {
        OverviewDialogFragment f = new OverviewDialogFragment();


        Bundle args = new Bundle();

        args.putString("reID", reID);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Stretches the dialog to the full screen width while its height follows the content.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
        // A load cut off by onStop (its spinner dismissed there, nothing shown yet) starts again.
        if (detailList.isEmpty() && progressDialog != null && !progressDialog.isShowing())
            getReImbursementDetail(reimbursementID);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag keeps the response callback from touching the views after the fragment
        // stops. onResume then redoes the load.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reimbursementID = getArguments().getString("reID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview_dialog, container, false);
        ButterKnife.inject(this, rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectionDetector = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());
        detailList = new ArrayList<>();
        // Runs after ButterKnife.inject and after the helpers and list exist, since the callbacks
        // write to the injected views and to detailList.
        getReImbursementDetail(reimbursementID);
        return rootView;
    }


    public void getReImbursementDetail(final String reImbursementID) {

        // When offline, no request is queued and progressDialog is left unchanged, so on a first
        // load it stays null and onResume will not retry.
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle,
                    Messages.InternetConnectionMessage, true, null, null);
        } else {
            final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ApplicationURLs.GET_REIMBURSEMENT_DETAIL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    detailList.clear();
                    try {
                        if ((response != null) && (!response.equals(""))) {
                            JSONArray jsonArray = new JSONArray(response);

                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ReimbursementRequestDetailsInfo info = new ReimbursementRequestDetailsInfo();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getString and getInt throw JSONException for a missing key,
                                    // which ends the loop with only the earlier entries kept.
                                    info.RequestType = jsonObject.getString("Request Type");
                                    info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                                    info.RequestID = jsonObject.getInt("Request ID");
                                    info.RequestDate = jsonObject.getString("Request Date");
                                    info.RequestBy = jsonObject.getString("Request By");
                                    info.ReImbursementType = jsonObject.getString("ReImbursement Type");
                                    info.Approver = jsonObject.getString("Approver");
                                    info.Company = jsonObject.getString("Company");
                                    // Salary-based requests carry no amount
                                    if (!info.RequestType.equalsIgnoreCase("Part of Salary"))
                                        info.Amount = jsonObject.getInt("Amount");
                                    detailList.add(info);
                                }

                            }

                        }

                    } catch (JSONException e) {
                        // Entries parsed before the failure stay in detailList. For a three-item
                        // array whose second object lacks Approver, item 0 is kept, the toast is
                        // shown, and the views are still filled from item 0.
                        e.printStackTrace();
                        Application.showToast("Fail, Please try again later.");
                    }

                    // Only the first entry is shown. An empty array or empty body leaves the views
                    // untouched, and the list stays empty, so the next resume fetches again.
                    if (detailList.size() > 0) {
                        txtOverviewRequestID.setText("ReImbursementID: " + detailList.get(0).ReImbursementID);
                        txtOverviewRequestDate.setText(detailList.get(0).RequestDate + "");
                        txtOverviewRequestBy.setText(detailList.get(0).RequestBy + "");
                        txtOverviewReimbursementType.setText(detailList.get(0).ReImbursementType + "");
                        // An empty Approver or Company, and a zero Amount, are displayed as NA.
                        txtOverviewApprover.setText((detailList.get(0).Approver.isEmpty() ? "NA" : detailList.get(0).Approver + ""));
                        txtOverviewAmount.setText((detailList.get(0).Amount == 0 ? "NA" : detailList.get(0).Amount + ""));
                        txtCompanyName.setText((detailList.get(0).Company.isEmpty() ? "NA" : detailList.get(0).Company + ""));
                        txtRequestID.setText("RequestID: " + detailList.get(0).RequestID);
                    }
                    // Dismissed after the views are filled, and on the parse-failure path too.
                    dismissDialog();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the views keep their layout text and the
                    // spinner is simply closed.
                    VolleyErrorList.getVolleyErrorStatus(error);
                    dismissDialog();
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("ReImbursementID", reImbursementID);
                    return headers;
                }
            };

            Application.getInstance().addToRequestQueue(stringRequest,
                    tag_string_req);
            // Shown after queuing. Each call creates a new ProgressDialog and replaces the
            // reference to the previous one.
            showDialog();
        }
    }

    public void showDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    public void dismissDialog() {
        // The checks let this run before any request exists or a second time, since onStop and
        // both callbacks call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
