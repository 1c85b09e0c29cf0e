/*
 * Shows one reimbursement claim to an approver and lets them query it, view its images, approve
 * it, reject it, or hand it to an additional approver. onCreate reads the claim id and
 * AddApproverEmployee extras, injects the views, and makes the Assign and clear controls appear
 * only while the approver field holds text. Button clicks either open a dialog fragment carrying
 * the claim id or send a Volley GET whose parameters travel as request headers; both requests
 * share one tag so onStop can cancel them. A static instance, exposed through getInstance, is set
 * while the activity is started, and approve and reject flip it to control whether the reject
 * dialog is dismissed on success.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class ReimbursementApprovalDetail extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.btnApprove)
    AppCompatButton btnApprove;
    /**
     * Set only when the reject button opens its dialog; the approve/reject response handler
     * dismisses it when instance is non-null.
     */
    ReimbursementRejectDialogFragment reimbursementRejectDialogFragment;
    String employeeName;
    String addApproverEmployee;
    @InjectView(R.id.txtAdditionalApproval)
    public EditText txtAdditionalApproval;
    @InjectView(R.id.btnReimbursementQuery)
    AppCompatButton btnReimbursementQuery;
    @InjectView(R.id.btnReimbursementImageDetail)
    AppCompatButton btnReimbursementImageDetail;
    @InjectView(R.id.btnReject)
    AppCompatButton btnReject;
    @InjectView(R.id.imgClearInfo)
    ImageView imgClearInfo;
    @InjectView(R.id.btnAssign)
    public AppCompatButton btnAssign;
    /**
     * Static handle to the live screen. It is set in onCreate, onStart and on reject, and cleared
     * on approve. onDestroy clears it only when it still points here, so an older screen's
     * teardown does not wipe a newer instance.
     */
    private static ReimbursementApprovalDetail instance;
    private ProgressDialog progressDialog;
    int reimbursementID;
    /**
     * True between onStart and onPause; showDialog shows the progress spinner only while this
     * holds, so no dialog is created for a screen in the background.
     */
    private boolean isActivityOnFront;
    public static ReimbursementApprovalDetail getInstance() {
        return instance;
    }
    FragmentManager fm = getSupportFragmentManager();
    ConnectionDetector connectionDetector;
    private AlertDialogManager alertDialogManager;
    /**
     * Tag attached to every request this screen queues, letting onStop cancel them all at once.
     */
    private static String tag_string_req = "ReimbursementApprovalDetail";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement_approval_detail);
        ButterKnife.inject(this);
        instance = this;
        connectionDetector = new ConnectionDetector(this);
        alertDialogManager = new AlertDialogManager(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent; the id goes into every dialog's arguments and
        // every request's headers.
        reimbursementID = intent.getIntExtra("ReimbursementID",0);
        addApproverEmployee = intent.getStringExtra("AddApproverEmployee");
        // A non-empty AddApproverEmployee extra hides the additional approver field, so no
        // approver can be entered for this claim.
        if (!addApproverEmployee.isEmpty()) {
            txtAdditionalApproval.setVisibility(View.GONE);
        }
        // Assign starts hidden, and only the text watcher below reveals it.
        btnAssign.setVisibility(View.GONE);
        txtAdditionalApproval.setOnClickListener(this);
        btnAssign.setOnClickListener(this);
        imgClearInfo.setOnClickListener(this);
        txtAdditionalApproval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtAdditionalApproval.getText().toString().trim().isEmpty()) {
                    btnAssign.setVisibility(View.GONE);
                    imgClearInfo.setVisibility(View.GONE);
                } else {
                    imgClearInfo.setVisibility(View.VISIBLE);
                    btnAssign.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Gatekeeper for Assign: returns false and shows a toast when the approver text is blank after
     * trimming, true otherwise.
     */
    public boolean validateAssign() {
        boolean bol = true;
        if (txtAdditionalApproval.getText().toString().trim().isEmpty()) {
            Application.showToast("Please Select Additional Approval");
            bol = false;
            return bol;
        }
        return bol;
    }
    @OnClick(  {R.id.btnApprove,R.id.btnReject,R.id.btnReimbursementImageDetail,R.id.btnReimbursementQuery})
    void openQueryDialog(View view){
        Bundle args = new Bundle();
        args.putInt("ReimbursementID", reimbursementID);
        if (view.getId()==R.id.btnReimbursementQuery){
            if (!connectionDetector.isConnectingToInternet())
            {
                alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            }
            else{
                QueryDialogFragment queryDialogFragment = new QueryDialogFragment();
                queryDialogFragment.setArguments(args);
                queryDialogFragment.show(fm, "Dialog Fragment");
            }
        }else if (view.getId()==R.id.btnReimbursementImageDetail){
            if (!connectionDetector.isConnectingToInternet())
            {
                alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            }
            else{
                ImageDetailDialogFragment imageDetailDialogFragment = new ImageDetailDialogFragment();
                imageDetailDialogFragment.setArguments(args);
                imageDetailDialogFragment.show(fm, "Dialog Fragment");
            }
        }else if(view.getId()==R.id.btnApprove){
            // Clearing instance tells the response handler there is no reject dialog to dismiss
            // after approving.
            instance = null;
            // Approve sends an empty rejection reason and call type 1.
            reimbursementApproveReject("", 1);

        }else if (view.getId()==R.id.btnReject){
            // Setting instance here makes the response handler dismiss the reject dialog once the
            // server confirms.
            instance = this;
            if (!connectionDetector.isConnectingToInternet())
            {
                alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            }
            else{
                reimbursementRejectDialogFragment = new ReimbursementRejectDialogFragment();
                reimbursementRejectDialogFragment.setArguments(args);
                reimbursementRejectDialogFragment.show(fm, "Dialog Fragment");
            }
        }

    }

    public void onStart() {
        super.onStart();
        instance = this;
        isActivityOnFront = true;
    }

    public void onPause() {
        super.onPause();
        isActivityOnFront = false;
    }

    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
        // Cancelling by tag stops Volley from delivering responses to a stopped screen, and the
        // spinner is closed so it does not outlive the screen's visibility.
        Application.getInstance().cancelPendingRequests(tag_string_req);
        dismissDialog();
    }

    public void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        if (instance == this) instance = null;
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Approves or rejects the claim with one GET to APPROVE_REJECT_REIMBURSEMENT. When offline, it
     * shows the connection alert and sends nothing. Otherwise the request is queued and the
     * spinner shown, and the listener later parses a JSON array whose first object carries either
     * Error or Msg.
     */
    public void reimbursementApproveReject(final String rejectReason, final int callType) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            return;
        }
        StringRequest strReq = new StringRequest(Request.Method.GET, ApplicationURLs.APPROVE_REJECT_REIMBURSEMENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            if (response != null) {
                                // A null or empty body is ignored without any message, beyond the
                                // spinner already having been dismissed.
                                if (!response.equals("")) {
                                    final JSONArray jsonArray = new JSONArray(response);

                                    if (jsonArray.length() == 0) {
                                        Application.showToast("Fail, Please try again later.");
                                    } else {
                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            String msg = jsonArray.getJSONObject(0).getString("Msg");
                                            // Msg values "2" and "1" each get their own toast; any
                                            // other Msg still falls through to the dismissing and
                                            // finishing below.
                                            if (msg.equalsIgnoreCase("2"))
                                            {
                                               Application.showToast("Approved Successful");
                                            } else if (msg.equalsIgnoreCase("1")) {
                                               Application.showToast("Approval Rejected");
                                            }

                                            if (instance != null) {
                                                reimbursementRejectDialogFragment.dismiss();
                                            }

                                            // The screen closes after any response whose first
                                            // object has no Error key, whatever the Msg value.
                                            finish();


                                        } else {
                                            Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array, or a first object without Msg,
                            // lands here and shows the generic failure toast.
                            e.printStackTrace();
                            Application.showToast("Fail, Please try again later.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are handed to VolleyErrorList and the spinner is
                // closed; no toast is raised in this method itself.
                VolleyErrorList.getVolleyErrorStatus(error);
                dismissDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, so they read the approver
                // field's text at that moment. The code is the part before the first colon:
                // "E101:Name" gives "E101", text without a colon is sent whole, and empty text
                // gives an empty string.
                employeeName = txtAdditionalApproval.getText().toString();
                String employeeCode = employeeName.split(":")[0];
                HashMap<String, String> headers = new HashMap<>();
                // Parameters travel as headers of the GET rather than in the URL or body.
                headers.put("ReImbursementID", String.valueOf(reimbursementID));
                headers.put("CreatedBy",SharedPreferenceManager.getLoginID(ReimbursementApprovalDetail.this));
                headers.put("CallType",String.valueOf(callType));
                headers.put("ApproverECode", SharedPreferenceManager.getEmpCode(ReimbursementApprovalDetail.this));
                headers.put("RejectedReason",rejectReason);
                headers.put("AddApprovalECode",employeeCode);
                return headers;
            }

        };
        // Adding request to request queue
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
        showDialog();
    }
    public void showDialog() {
        // Skipped when the screen is not in front, in which case progressDialog may stay null or
        // hold an older dialog; dismissDialog copes with both.
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        // The null check covers the case where showDialog never created a dialog.
        if ((this.progressDialog != null) && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Hands the claim to the approver chosen in txtAdditionalApproval via a GET to
     * ASSIGN_ADDITIONAL_APPROVAL. It follows the same offline check, queueing, spinner and
     * response shape as reimbursementApproveReject.
     */
    public void assignAdditionalApproval() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
            return;
        }
        StringRequest strReq = new StringRequest(Request.Method.GET, ApplicationURLs.ASSIGN_ADDITIONAL_APPROVAL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            if (response != null) {
                                if (!response.equals("")) {
                                    final JSONArray jsonArray = new JSONArray(response);

                                    // This branch treats an empty array as a rejected request and
                                    // shows the toast below.
                                    if (jsonArray.length() == 0) {
                                        Application.showToast("Invalid UserID Or Password.");
                                    } else {
                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            Application.showToast("Reimbursement approval has been assigned successfully.");
                                            // On success the field is locked and Assign hidden
                                            // while instance is set, and then the screen finishes
                                            // regardless.
                                            if (instance != null) {
                                                txtAdditionalApproval.setEnabled(false);
                                                btnAssign.setVisibility(View.GONE);
                                            }
                                            finish();

                                        } else {
                                            Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Application.showToast("Fail, Please try again later.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorList.getVolleyErrorStatus(error);
                dismissDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Uses the same colon split as the approve/reject headers; validateAssign has
                // already ensured the text was non-blank when Assign was tapped.
                employeeName = txtAdditionalApproval.getText().toString();
                String employeeCode = employeeName.split(":")[0];
                HashMap<String, String> headers = new HashMap<>();
                headers.put("ReImbursementID", String.valueOf(reimbursementID));
                headers.put("CreatedBy",SharedPreferenceManager.getLoginID(ReimbursementApprovalDetail.this));
                headers.put("AddApprovalECode",employeeCode );
                headers.put("ECode", SharedPreferenceManager.getEmpCode(ReimbursementApprovalDetail.this));
                return headers;
            }

        };
        // Adding request to request queue
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
        showDialog();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtAdditionalApproval:
                // Tapping the approver field opens an entry dialog whose arguments carry ACT set
                // to "AdditionalEmployeeName".
                ReimbursementEntryDialogFragment reimbursementEntryDialogFragment = new ReimbursementEntryDialogFragment();
                Bundle param = new Bundle();
                param.putString("ACT", "AdditionalEmployeeName");
                reimbursementEntryDialogFragment.setArguments(param);
                reimbursementEntryDialogFragment.show(getSupportFragmentManager(), "DialogFragment");


                break;
            case R.id.imgClearInfo:
                // Clearing the text fires the watcher, which hides Assign and this icon again.
                txtAdditionalApproval.setText("");
                break;
            case R.id.btnAssign:
                // Assign sends a request only when validateAssign passes.
                if (validateAssign()) {
                    assignAdditionalApproval();
                }
                break;

            default:
                break;
        }
    }
}
