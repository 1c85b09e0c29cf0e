/*
 * Shows one reimbursement request as a screen of five buttons, each opening a dialog fragment for
 * that request's ID, which arrives as the "ReImbursementID" intent extra. onCreate binds the
 * buttons, reads the ID and routes every click to onClick. For four of the five buttons, onClick
 * checks connectivity before opening the fragment. showTransLog queues a Volley GET tagged "Main
 * Activity", shows a progress dialog while it runs and lists the returned log entries in an alert
 * dialog. The lifecycle methods keep isActivityOnFront current, and the home button and onDestroy
 * cancel every request under that tag.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.json.JSONObject;

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementRequestDetailsInfo;
import prius.com.sipl.R;

public class ReimbursementDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate; all five are null before that and non-null after,
     * since the injector requires each view.
     */
    @InjectView(R.id.btnOverview)
    public AppCompatButton btnOverview;
    @InjectView(R.id.btnUploadImage)
    public AppCompatButton btnUploadImage;
    @InjectView(R.id.btnConversations)
    public AppCompatButton btnConversations;
    @InjectView(R.id.btnViewImage)
    public AppCompatButton btnViewImage;
    @InjectView(R.id.btnTransLog)
    public AppCompatButton btnTransLog;

    List<ReimbursementRequestDetailsInfo> datailList;
    /**
     * The request ID as read from the intent extras; onClick parses it with Integer.valueOf for
     * four of the five fragments, so it must hold a decimal int.
     */
    String reImbursementID;
    FragmentManager fm;
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    /**
     * Holds only the most recently created dialog; showDialog replaces it on each call, and
     * dismissDialog acts on that one alone.
     */
    ProgressDialog progressDialog;
    /**
     * True from onStart or onResume until onPause. showDialog reads it so no progress dialog is
     * created once the screen has gone to the background.
     */
    boolean isActivityOnFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement_detail);
        // Must run after setContentView, because the injector looks the buttons up in the content
        // view just set, and before the listener calls at the end of this method.
        ButterKnife.inject(this);
        alertDialogManager = new AlertDialogManager(this);
        connectionDetector = new ConnectionDetector(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        datailList = new ArrayList<ReimbursementRequestDetailsInfo>();
        isActivityOnFront = true;
        fm = getSupportFragmentManager();
        // getExtras() must be non-null, so the starting intent has to carry extras; a missing key
        // yields a null ID, which later fails in Integer.valueOf with a NumberFormatException.
        reImbursementID = getIntent().getExtras().getString("ReImbursementID");


        btnOverview.setOnClickListener(this);
        btnUploadImage.setOnClickListener(this);
        btnConversations.setOnClickListener(this);
        btnViewImage.setOnClickListener(this);
        btnTransLog.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Cancels this screen's queued requests before finishing so their listeners do not
                // fire on a closed activity; returning true marks the up button as handled.
                Application.getInstance().cancelPendingRequests("Main Activity");
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a new non-cancelable progress dialog, but only while the activity is in front, so a
     * call made while the screen is in the background opens no window.
     */
    public void showDialog() {
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed, so both Volley
     * listeners in showTransLog can call it unconditionally.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityOnFront = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOnFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityOnFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityOnFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        // Cancels requests tagged "Main Activity" so no listener runs after destruction, and
        // closes a progress dialog still showing so it is not left on a finished activity.
        Application.getInstance().cancelPendingRequests("Main Activity");
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnOverview:
                if (!connectionDetector.isConnectingToInternet()) {
                    alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
                } else {
                    OverviewDialogFragment overviewDialogFragment = OverviewDialogFragment.newInstance(reImbursementID);
                    overviewDialogFragment.show(fm, "Overview Fragment");
                }
                break;
            case R.id.btnViewImage:
                if (!connectionDetector.isConnectingToInternet()) {
                    alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
                } else {
                    ImageDetailDialogFragment imageDetailDialogFragment = new ImageDetailDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ReimbursementID", Integer.valueOf(reImbursementID));
                    imageDetailDialogFragment.setArguments(bundle);
                    imageDetailDialogFragment.show(fm, "Image Fragment");
                }
                break;
            case R.id.btnUploadImage:
                if (!connectionDetector.isConnectingToInternet()) {
                    alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
                } else {
                    UploadImageDialogFragment uploadImageDialogFragment = new UploadImageDialogFragment();
                    Bundle data = new Bundle();
                    data.putInt("ReimbursementID", Integer.valueOf(reImbursementID));
                    uploadImageDialogFragment.setArguments(data);
                    uploadImageDialogFragment.show(fm, "Upload Image");
                }
                break;
            case R.id.btnTransLog:
                HistoryDialogFragment historyLog = new HistoryDialogFragment();
                Bundle transBundle = new Bundle();
                transBundle.putInt("ReimbursementID", Integer.valueOf(reImbursementID));
                // Adds Type 1 next to the ID, so the history fragment gets both keys in one
                // Bundle.
                transBundle.putInt("Type", 1);
                historyLog.setArguments(transBundle);
                historyLog.show(fm, "History Trans Fragment");
                break;
            case R.id.btnConversations:
                if (!connectionDetector.isConnectingToInternet()) {
                    alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
                } else {
                    QueryDialogFragment queryDialogFragment = new QueryDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("ReimbursementID", Integer.valueOf(reImbursementID));
                    queryDialogFragment.setArguments(args);
                    queryDialogFragment.show(fm, "Query Fragment");
                }
                break;
        }
    }

    /**
     * Fetches the transaction log for the given ID, sent as a request header, and lists the
     * non-empty entries in an alert dialog. Nothing is shown when the body is empty or has no
     * non-empty entries. Parse errors are printed and reported in a toast.
     */
    public void showTransLog(final String ReImbursementID) {
        // Both listeners close the progress dialog first, because showDialog runs right after the
        // request is queued and the dialog stays up until one of them fires.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_TransLog_For_Android, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                // A null or empty body skips parsing entirely, so neither a dialog nor a toast
                // appears.
                if (response != null && !response.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        List<String> transLogList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Entries whose TransactionLog is empty are skipped; e.g.
                            // [{"TransactionLog":"A"},{"TransactionLog":""}] yields one row, "A".
                            // A missing key makes getString throw a JSONException, caught below
                            // with the toast.
                            if (!jsonObject.getString("TransactionLog").equals("")) {
                                transLogList.add(jsonObject.getString("TransactionLog"));
                            }
                        }
                        if (transLogList.size() > 0) {

                            // Uses the activity as context, since this inside the anonymous
                            // listener is not a Context.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ReimbursementDetailActivity.this);


                            View dialogView = getLayoutInflater().inflate(R.layout.history_log_alert_dialog_view, null);
                            builder.setView(dialogView);
                            TextView reIDNo = (TextView) dialogView.findViewById(R.id.txtReimbursementIDAD);
                            reIDNo.setText("ReImbursementID : " + ReImbursementID);
                            ListView listView = (ListView) dialogView.findViewById(R.id.lvHistoryLogAD);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReimbursementDetailActivity.this, android.R.layout.simple_list_item_1, transLogList);
                            listView.setAdapter(adapter);

                            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            // Requested before show, as window features have to be requested
                            // before the dialog's content is installed.
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Application.showToast("Fail, Please try again later.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("ReImbursementID", ReImbursementID);
                return headers;
            }
        };
        // The "Main Activity" tag lets the home button and onDestroy cancel this request.
        Application.getInstance().addToRequestQueue(stringRequest, "Main Activity");
        // Shown after queuing; if the activity is not in front, no new dialog is created.
        showDialog();

    }
}
