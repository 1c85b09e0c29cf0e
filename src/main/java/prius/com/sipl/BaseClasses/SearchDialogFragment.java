/*
 * Shows a search dialog whose filter fields depend on the calling screen, then hands the entered
 * filters back to that screen. onCreateView reads the "FromPage" argument and picks one of three
 * layouts ("RA", "RR", "PQ"), starting Volley loads that fill the type and status spinners, each
 * led by placeholder entries. The search button dismisses the dialog, turns placeholders and blank
 * fields into "", and calls a filter method on the matching screen's static instance. All requests
 * share one tag, so pause, stop, destroy, search and the back key on the progress dialog cancel
 * whatever load is still pending.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;

public class SearchDialogFragment extends DialogFragment {


    @InjectView(R.id.llFromDate)
    LinearLayout llFromDate;
    @InjectView(R.id.llToDate)
    LinearLayout llToDate;
    @InjectView(R.id.txtName)
    public AppCompatEditText txtName;
    @InjectView(R.id.spinnerRType)
    public Spinner spinnerRType;
    @InjectView(R.id.spinnerRStatus)
    public Spinner spinnerRStatus;
    /**
     * Not bound by ButterKnife; onCreateView finds it by id after inflating, and it must exist in
     * the layout for the "RA", "RR" and "PQ" branches.
     */
    public LinearLayout llSpinnerStatus;
    @InjectView(R.id.btnSearch)
    public AppCompatButton btnSearch;
    @InjectView(R.id.txtFromDate)
    public AppCompatEditText txtFromDate;
    @InjectView(R.id.txtToDate)
    public AppCompatEditText txtToDate;
    @InjectView(R.id.btnReset)
    public AppCompatButton btnReset;
    /**
     * Mode code from the "FromPage" argument; any value other than the three handled leaves the
     * layout's default visibility and makes search do nothing.
     */
    String fromPage;
    /**
     * Tag on every request this dialog queues, so cancelPendingRequests with it drops only this
     * dialog's loads.
     */
    String tag_string_req = "Search_Dialog_Fragment";
    /**
     * Replaced by each showDialog call; dismissDialog acts on the latest one.
     */
    ProgressDialog progressDialog;

    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    DatePickerManager datePickerManager;

    /**
     * Map a displayed name to its ID or code; a duplicate name overwrites the earlier entry, while
     * the spinner still lists both.
     */
    HashMap<String, String> reimbursementTypeHash = new HashMap<>();
    HashMap<String, String> reimbursementStatusHash = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // Set here rather than in onCreateView because the window has its final size only once
        // shown: full screen width, height fitting the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here and again in onStop and onDestroy keeps a response from reaching the
        // spinners after the dialog leaves the screen.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_dialog, container, false);
        // Injection must follow inflation, since the fields used below are null until then.
        ButterKnife.inject(this, rootView);
        // Requested before the content is shown, which hiding the title bar needs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        llSpinnerStatus = (LinearLayout) rootView.findViewById(R.id.llSpinnerStatus);
        alertDialogManager = new AlertDialogManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        datePickerManager = new DatePickerManager(getActivity());
        if (getArguments() != null)
            fromPage = getArguments().getString("FromPage");

        // "RA" filters by type and name, so only the type spinner loads and the status row is
        // hidden.
        if (fromPage.equals("RA")) {
            llSpinnerStatus.setVisibility(View.GONE);
            getReimbursementType();
        } else if (fromPage.equals("RR")) {
            llSpinnerStatus.setVisibility(View.VISIBLE);
            txtName.setVisibility(View.GONE);
            getStatusMaster();
            getReimbursementType();
        } else if (fromPage.equals("PQ")) {
            llSpinnerStatus.setVisibility(View.GONE);
            txtName.setVisibility(View.VISIBLE);
            spinnerRType.setVisibility(View.GONE);
            spinnerRStatus.setVisibility(View.GONE);
            llFromDate.setVisibility(View.VISIBLE);
            llToDate.setVisibility(View.VISIBLE);
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the search call, so an exception below leaves it closed
                // with only a toast.
                getDialog().dismiss();
                try {
                    // Stops any spinner load still in flight so its response cannot touch views of
                    // a closed dialog.
                    Application.getInstance().cancelPendingRequests(tag_string_req);
                    // The placeholder at index 0, a spinner left empty by a failed load and blank,
                    // trimmed text fields are all sent as "", which means no filter on that value.
                    if (fromPage.equals("RA"))
                        ReimbursementApproval.getInstance().getReimbursementApprovalByNameOrType("1",
                                spinnerRType.getSelectedItem() != null && !spinnerRType.getSelectedItem().toString().equals("Select Reimbursement Type") ? spinnerRType.getSelectedItem().toString() : "",
                                !txtName.getText().toString().trim().equals("") ? txtName.getText().toString().trim() : "",
                                !txtFromDate.getText().toString().trim().equals("") ? txtFromDate.getText().toString().trim() : "",
                                !txtToDate.getText().toString().trim().equals("") ? txtToDate.getText().toString().trim() : "");
                    else if (fromPage.equals("RR"))
                        // "Select Status" and "Select all" both mean no status filter
                        ReimbursementRequest.getInstance().getReImbursementRequestFilter("1",
                                spinnerRType.getSelectedItem() != null && !spinnerRType.getSelectedItem().toString().equals("Select Reimbursement Type") ? spinnerRType.getSelectedItem().toString() : "",
                                !txtFromDate.getText().toString().trim().equals("") ? txtFromDate.getText().toString().trim() : "",
                                !txtToDate.getText().toString().trim().equals("") ? txtToDate.getText().toString().trim() : "",
                                spinnerRStatus.getSelectedItem() != null && !spinnerRStatus.getSelectedItem().equals("Select Status") ? spinnerRStatus.getSelectedItem().toString().equals("Select all") ? "" : spinnerRStatus.getSelectedItem().toString() : "");
                    else if (fromPage.equals("PQ"))
                        FinancePendingReimbursement.instance.searchPendingQueries(txtFromDate.getText().toString().trim().equals("") ? "" : txtFromDate.getText().toString().trim(),
                                txtToDate.getText().toString().trim().equals("") ? "" : txtToDate.getText().toString().trim(), txtName.getText().toString().trim().equals("") ? "" : txtName.getText().toString().trim());
                } catch (Exception ex) {
                    // A failure here is logged and toasted. The dialog is already dismissed and no
                    // search runs.
                    ex.printStackTrace();
                    Application.showToast("Search failed.");
                }
            }
        });

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The from field alone is passed to this picker.
                datePickerManager.getCurrentDatePickDialog(txtFromDate);
            }
        });

        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to picker is given the from field as well as the to field.
                datePickerManager.getDat(txtFromDate, txtToDate);
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txtName.setText("");
                txtToDate.setText("");
                txtFromDate.setText("");

                // Index 0 is the placeholder once a list has loaded, so reset returns both
                // spinners to "no filter".
                spinnerRType.setSelection(0);
                spinnerRStatus.setSelection(0);

            }
        });

        return rootView;
    }

    public void getReimbursementType() {

        // Offline, an alert is shown and no request is queued, so the spinner keeps no adapter and
        // search treats its selection as "".
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest request = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_TYPE, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The progress dialog appears only when a response arrives and every path
                    // through this method dismisses it before returning.
                    showDialog();
                    if (response != null && !response.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            int jsonArrayLength = jsonArray.length();
                            if (jsonArrayLength != 0) {
                                // One extra slot for the placeholder; for example a response of 3
                                // types gives 4 entries, the placeholder at index 0 and the types
                                // at 1 to 3.
                                String[] spinnerArray = new String[jsonArray.length() + 1];
                                JSONObject jsonObject;
                                spinnerArray[0] = "Select Reimbursement Type";

                                for (int i = 0; i < jsonArrayLength; i++) {

                                    jsonObject = jsonArray.getJSONObject(i);
                                    // getString throws JSONException for a missing key, which
                                    // abandons the whole list and leaves the spinner without the
                                    // new adapter.
                                    reimbursementTypeHash.put(jsonObject.getString("ReImbursementType"), jsonObject.getString("ReImbursementTypeID"));
                                    spinnerArray[i + 1] = jsonObject.getString("ReImbursementType");
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                spinnerRType.setAdapter(dataAdapter);
                                // Safe to repeat: the unconditional dismissDialog below sees the
                                // dialog already hidden and does nothing.
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }
                    // An empty body or empty array reads no list, so the dialog closes here too.
                    dismissDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // No dialog has been shown on this path; dismissDialog's null and isShowing
                    // checks make the call harmless.
                    dismissDialog();
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            });
            // Queued under the shared tag so the cancel calls in the lifecycle methods, search and
            // back key reach it.
            Application.getInstance().addToRequestQueue(request, tag_string_req);
        }
    }

    public void getStatusMaster() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest request = new StringRequest(Request.Method.GET, ApplicationURLs.GET_STATUS_MASTER, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    showDialog();
                    if (response != null && !response.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            int jsonArrayLength = jsonArray.length();
                            if (jsonArrayLength != 0) {
                                // Two extra slots for the placeholders; for example 2 statuses
                                // give 4 entries, "Select Status" at 0, "Select all" at 1 and the
                                // statuses at 2 and 3.
                                String[] spinnerArray = new String[jsonArray.length() + 2];
                                JSONObject jsonObject;
                                spinnerArray[0] = "Select Status";
                                spinnerArray[1] = "Select all";

                                for (int i = 0; i < jsonArrayLength; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    // Keys are display names, which is what the spinner holds, so
                                    // a selected item can be looked up here.
                                    reimbursementStatusHash.put(jsonObject.getString("Status"), jsonObject.getString("StatusCode"));
                                    spinnerArray[i + 2] = jsonObject.getString("Status");
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                spinnerRStatus.setAdapter(dataAdapter);
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }
                    // An empty body or empty array reads no list, so the dialog closes here too.
                    dismissDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            });
            Application.getInstance().addToRequestQueue(request, tag_string_req);
        }
    }

    public void showDialog() {
        // Built against the activity, so it is created anew on each call rather than reused.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        // Not cancelable by touch or back; the key listener below handles back itself.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back cancels the pending loads and closes the dialog; returning true consumes
                // the key so the search dialog underneath stays open.
                if (progressDialog != null && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    Application.getInstance().cancelPendingRequests(tag_string_req);
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        progressDialog.show();
    }

    public void dismissDialog() {

        // isShowing guards against dismissing a dialog already closed by back or by an earlier
        // dismiss in the same response.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
