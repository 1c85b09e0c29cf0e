/*
 * Shows a full-width dialog listing the queries raised against one reimbursement and lets the user
 * post a new one. onCreateView binds the views, reads the reimbursement id from the arguments and
 * starts a GET that fills the recycler view. The send button triggers a POST of the typed text.
 * After a successful POST the entry box is cleared and the GET runs again, so the list picks up
 * the new entry. Both requests carry the same tag, which onStop uses to cancel whatever is still
 * queued.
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
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import prius.com.sipl.AdapterPackage.ReimbursementQueryRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementQuery;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

public class QueryDialogFragment extends DialogFragment {

    @InjectView(R.id.btnSend)
    Button btnSend;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.txtReimbursementQueryEntry)
    EditText txtReimbursementQueryEntry;
    AlertDialogManager alertDialogManager;
    LinearLayoutManager linearLayoutManager;
    List<ReimbursementQuery> reimbursementQueryList = new ArrayList<>();
    ReimbursementQueryRecyclerAdapter reimbursementQueryRecyclerAdapter;
    ConnectionDetector connectionDetector;
    /**
     * Tag shared by both requests so that onStop can cancel them together.
     */
    String tag_string_req = "QueryDialogFragment";
    /**
     * Stays 0 when no arguments are supplied, and is then sent as "0".
     */
    int reimbursementID;

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops Volley from delivering responses for pending requests, whose
        // callbacks would otherwise touch this fragment's views after it has stopped.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to the screen's pixel width and the parent's full height,
        // overriding the default dialog size.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_query_dialog, container, false);
        // Hides the dialog's title bar; a window feature has to be requested before the window's
        // content is set, which is why this runs inside onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Injection and the helpers below must be in place before getReimbursementQuery, which
        // uses connectionDetector at once and recyclerView in its response callback.
        ButterKnife.inject(this, rootView);

        connectionDetector = new ConnectionDetector(getActivity());
        alertDialogManager = new AlertDialogManager(getActivity());

        if (getArguments() != null) {
            reimbursementID = getArguments().getInt("ReimbursementID");
        }
        // Loads the existing queries as soon as the view is built.
        getReimbursementQuery();
        return rootView;
    }

    @OnClick(R.id.btnSend)
    public void buttonClick(View view) {
        // Only btnSend is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.btnSend:
                saveReimbursementQuery();
                break;
        }
    }

    protected void saveReimbursementQuery() {
        // Trimming means a whitespace-only entry such as "   " becomes "" and is rejected with a
        // toast, with no request made.
        if (txtReimbursementQueryEntry.getText().toString().trim().isEmpty()) {
            Application.showToast("Query Field Cannot Be Empty.");
        } else {
            if (!connectionDetector.isConnectingToInternet()) {
                // Internet Connection is not present
                alertDialogManager.showDialog(Messages.InternetConnectionTitle,
                        Messages.InternetConnectionMessage, true, null, null);
            } else {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationURLs.SAVE_REIMBURSEMENT_QUERY,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A null or empty body is ignored with no message to the user.
                                if (response != null && !response.equals("")) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        int jsonArrayLength = jsonArray.length();
                                        if (jsonArrayLength != 0) {
                                            // The server reports failure through an "Error" key on
                                            // the first object and success through "Res", e.g.
                                            // [{"Res":"Saved"}] shows "Saved" while
                                            // [{"Error":"x"}] shows "x".
                                            if (!jsonArray.getJSONObject(0).has("Error")) {
                                                Application.showToast(jsonArray.getJSONObject(0).getString("Res"));
                                                // Clearing the box and then refetching makes the
                                                // list show the new query and leaves the field ready
                                                // for the next one.
                                                txtReimbursementQueryEntry.getText().clear();
                                                getReimbursementQuery();
                                            } else {
                                                Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Covers a body that is not a JSON array or that lacks the
                                        // expected key; the user only sees a generic retry toast.
                                        e.printStackTrace();
                                        Application.showToast("Fail, Please try again later.");
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and HTTP failures go to the shared helper instead of a
                                // toast here.
                                VolleyErrorList.getVolleyErrorStatus(error);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("ReImbursementID", String.valueOf(reimbursementID));
                        // CreatedBy and RequestBy come from the saved login and employee code of
                        // the signed-in user.
                        params.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                        params.put("RequestBy", SharedPreferenceManager.getEmpCode(getActivity()));
                        params.put("Query", txtReimbursementQueryEntry.getText().toString().trim());
                        return params;
                    }
                };
                // Adding request to request queue
                Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
            }
        }
    }

    /**
     * Fetches every query for reimbursementID and rebinds the list; the id travels as a request
     * header, not as a URL parameter.
     */
    protected void getReimbursementQuery() {
        if (!connectionDetector.isConnectingToInternet()) {
            // Internet Connection is not present
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            // Reuses the same tag as the save request, so onStop cancels a refetch that is still
            // in flight.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_QUERY,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.equals("")) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    int jsonArrayLength = jsonArray.length();
                                    if (jsonArrayLength != 0) {
                                        // An "Error" object in first place leaves the previously
                                        // shown list unchanged.
                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            // Clearing before the loop replaces the old contents,
                                            // so a refetch after a save shows no duplicates.
                                            reimbursementQueryList.clear();
                                            for (int i = 0; i < jsonArrayLength; i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                ReimbursementQuery reimbursementQuery = new ReimbursementQuery();
                                                // getString throws if "Query" or "EntryBy" is
                                                // missing, which sends control to the catch block
                                                // and its toast.
                                                reimbursementQuery.Query = jsonObject.getString("Query").trim();
                                                reimbursementQuery.EntryBy = jsonObject.getString("EntryBy").trim();
                                                reimbursementQueryList.add(reimbursementQuery);
                                            }
                                            if (reimbursementQueryList.size() > 0) {
                                                // A fresh layout manager and adapter are built on
                                                // every successful load; the adapter is given this
                                                // list field itself.
                                                linearLayoutManager = new LinearLayoutManager(getActivity());
                                                linearLayoutManager.setSmoothScrollbarEnabled(true);
                                                recyclerView.setLayoutManager(linearLayoutManager);
                                                reimbursementQueryRecyclerAdapter = new ReimbursementQueryRecyclerAdapter(getActivity(), reimbursementQueryList);
                                                recyclerView.setAdapter(reimbursementQueryRecyclerAdapter);
                                                reimbursementQueryRecyclerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Application.showToast("Fail, Please try again later.");
                                }
                            }
                        }
                    },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyErrorList.getVolleyErrorStatus(error);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The server reads the reimbursement id from this header, e.g. id 42 is
                        // sent as ReImbursementID: 42.
                        headers.put("ReImbursementID", String.valueOf(reimbursementID));
                        return headers;
                    }
                };
                // Adding request to request queue
                Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
            }
    }
}
