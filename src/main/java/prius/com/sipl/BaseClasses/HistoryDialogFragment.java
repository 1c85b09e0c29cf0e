/*
 * Shows the transaction log of one reimbursement in a titleless dialog that spans the screen.
 * onCreateView binds the list, reads its two arguments and calls getTransLog. getTransLog queues a
 * Volley GET carrying them as headers, turns each JSON object of the reply into a TransactionInfo
 * and gives the filled list to a HistoryLogRecyclerAdapter. All requests carry tag_string_req, and
 * onStop cancels them so no reply reaches a stopped dialog.
 */
package prius.com.sipl.BaseClasses;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import prius.com.sipl.AdapterPackage.HistoryLogRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.TransactionInfo;
import prius.com.sipl.R;

/**
 * Lists the transaction log of one reimbursement. Arguments: "ReimbursementID" (int) and "Type"
 * (int, sent as the CallType header).
 */
public class HistoryDialogFragment extends DialogFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Both stay 0 when no arguments were set, and Bundle.getInt also yields 0 for a missing key,
     * so the request then goes out with 0 in its headers.
     */
    int reimbursementID;
    int type;
    AlertDialogManager alertDialogManager;
    ConnectionDetector cd;
    LinearLayoutManager linearLayoutManager;

    HistoryLogRecyclerAdapter historyLogRecyclerAdapter;

    String tag_string_req = "HistoryDialogFragment";

    /**
     * One list for the fragment's life: cleared and refilled on each good reply and handed to the
     * adapter by reference.
     */
    List<TransactionInfo> transactionInfoList = new ArrayList<TransactionInfo>();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; data goes
     * in through setArguments instead.
     */
    public HistoryDialogFragment() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley does not deliver a cancelled request's reply, so a late log reply never writes to
        // recyclerView after the dialog stops.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // Setting the window to the screen's pixel width and MATCH_PARENT height overrides the
        // narrower default dialog size. It runs on each resume, once the dialog's window exists.
        window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_dialog, container, false);
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, rootView);
        cd = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());
        if (getArguments() != null) {
            reimbursementID = getArguments().getInt("ReimbursementID");
            type = getArguments().getInt("Type");
        }
        // Called after injection and argument reading, since the listener writes to recyclerView
        // and getHeaders reads reimbursementID and type.
        getTransLog();
        return rootView;
    }

    public void getTransLog() {
        if (!cd.isConnectingToInternet()) {
            // Offline, an alert shows and nothing is sent, so the list stays empty.
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ApplicationURLs.GET_TransLog_For_Android,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body or an empty array changes nothing on screen.
                            if (response != null && !response.equals("")) {
                                try {

                                    JSONArray jsonArray = new JSONArray(response);
                                    int jsonArrayLength = jsonArray.length();

                                    if (jsonArrayLength != 0) {
                                        // A first object with an Error key marks the whole reply
                                        // as an error, and its text is toasted instead of listing
                                        // rows.
                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            // Cleared only on a good reply, so an error reply
                                            // leaves the earlier rows in place.
                                            transactionInfoList.clear();

                                            for (int i = 0; i < jsonArrayLength; i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                TransactionInfo transactionInfo = new TransactionInfo();
                                                // Each key is required: a missing one makes
                                                // getString throw, and the catch below ends parsing
                                                // before the adapter setup.
                                                transactionInfo.TransLog = jsonObject.getString("Description").trim();
                                                transactionInfo.CreatedDate = jsonObject.getString("CreatedDate").trim();
                                                transactionInfo.CreatedBy = jsonObject.getString("CreatedBy").trim();

                                                transactionInfoList.add(transactionInfo);
                                            }

                                            // Each good reply sets a fresh layout manager and
                                            // adapter rather than updating the old ones.
                                            if (transactionInfoList.size() > 0) {
                                                linearLayoutManager = new LinearLayoutManager(getActivity());
                                                linearLayoutManager.setSmoothScrollbarEnabled(true);
                                                recyclerView.setLayoutManager(linearLayoutManager);

                                                historyLogRecyclerAdapter = new HistoryLogRecyclerAdapter(getActivity(), transactionInfoList);
                                                recyclerView.setAdapter(historyLogRecyclerAdapter);

                                                historyLogRecyclerAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors become a toast through VolleyErrorList.
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The values are read when Volley sends the request, not when it is queued.
                    headers.put("ReImbursementID", String.valueOf(reimbursementID));
                    headers.put("CallType", String.valueOf(type));
                    return headers;
                }
            };

            // Adding request to request queue
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }
}
