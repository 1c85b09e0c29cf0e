/*
 * Runs a name search in a full-width dialog whose mode comes from the "ACT" argument. In
 * CompanyName mode the whole list loads at once with the search box hidden, while EmployeeName and
 * AdditionalEmployeeName search as the user types. onCreateView binds the views, wires the text
 * watcher and starts the first load or the delayed keyboard. Each keystroke either clears the
 * results or calls getSearchItemByName, which sends the text and a call type as headers and fills
 * searchList for the recycler adapter. Every request carries one Volley tag, so typing, the back
 * key and each teardown callback can cancel what is pending.
 */
package prius.com.sipl.BaseClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import prius.com.sipl.AdapterPackage.ReimbursementEntryDialogRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementEntrySearchInfo;
import prius.com.sipl.R;

public class ReimbursementEntryDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and onResume, cleared in onDestroy. getInstance returns the most recent
     * such fragment while it lives.
     */
    private static ReimbursementEntryDialogFragment instance;

    @InjectView(R.id.txtSearch)
    public EditText txtSearch;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    LinearLayoutManager linearLayoutManager;
    /**
     * Null until the first non-empty result arrives; each such result builds a fresh adapter, and
     * the clearing paths notify it only when it exists.
     */
    ReimbursementEntryDialogRecyclerAdapter adapter;
    /**
     * Shared between the response listener and the text watcher, both of which clear it; the
     * adapter is built on this same list object, so clearing it empties what is shown once the
     * adapter is notified.
     */
    List<ReimbursementEntrySearchInfo> searchList;
    /**
     * Mode from the "ACT" argument; it must be non-null, since onCreateView and the text watcher
     * call equals on it. Values other than the three handled leave the box visible but send no
     * request on typing.
     */
    String fromEditText = "";
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;

    ProgressDialog progressDialog;
    String tag_request_volley = "EntryDialogFragment";

    /**
     * Returns null until some instance has created its view, and again once it is destroyed.
     */
    public static ReimbursementEntryDialogFragment getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    public ReimbursementEntryDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Fails on empty or whitespace-only text, showing a toast and refocusing the box; since the
     * watcher calls this on every change, clearing the box shows the toast each time.
     */
    public boolean validate() {
        boolean valid = true;

        if (txtSearch.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill in name.");
            txtSearch.requestFocusFromTouch();
            valid = false;
        }

        return valid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        txtSearch.requestFocusFromTouch();

    }


    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        int w = getResources().getDisplayMetrics().widthPixels;

        // Stretches the dialog to the full screen width and parent height; the dialog is shown in
        // onStart, so its window exists by this point.
        getDialog().getWindow().setLayout(w, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_reimbursement_entry_dialog, container, false);
        ButterKnife.inject(this, view);
        // Dropping the title must happen before the dialog installs its content, which is why it
        // is done here rather than in onResume.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;

        searchList = new ArrayList<>();
        alertDialogManager = new AlertDialogManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());

        // getArguments() must be non-null and carry "ACT"; the mode branch below and the watcher
        // both depend on this value.
        fromEditText = getArguments().getString("ACT");
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text cancels the pending search and empties the list, so results
                // for earlier text do not linger. Otherwise the whole untrimmed text is sent; e.g.
                // typing "ab" fires for "a" and then "ab", and the second call cancels the first
                // before queuing.
                if (!validate()) {
                    Application.getInstance().cancelPendingRequests(tag_request_volley);
                    searchList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String search = s.toString();

                    // CompanyName uses call type 1. Both employee modes use 2 and differ only in
                    // the page value stored on each result.
                    if (fromEditText.equals("CompanyName")) {
                        getSearchItemByName(search, "1", "CompanyName");
                    } else if (fromEditText.equals("EmployeeName")) {
                        getSearchItemByName(search, "2", "EmployeeName");
                    } else if (fromEditText.equals("AdditionalEmployeeName")) {
                        getSearchItemByName(search, "2", "AdditionalEmployeeName");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Company mode hides the keyboard and loads at once with empty text; validate is not
        // consulted here, so the empty search goes straight to the server.
        if (fromEditText.equals("CompanyName")) {
            txtSearch.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getActivity().getCurrentFocus();
            // Falls back to a new View when nothing has focus, so getWindowToken is never called
            // on null.
            if (focusedView == null) {
                focusedView = new View(getActivity());
            }
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

            getSearchItemByName("", "1", "CompanyName");
        } else {
            txtSearch.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            // Forces the keyboard open for the search box 500 ms after the view is created.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog may be gone by now, and with it the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtSearch, InputMethodManager.SHOW_FORCED);
                }
            }, 500);
        }


        return view;
    }


    /**
     * Shows the offline alert instead of querying when there is no connection. Otherwise it queues
     * a GET whose headers carry the search text as ByName and callType as CallType; fromSearch is
     * not sent but is copied onto each result as its page.
     */
    public void getSearchItemByName(final String searchText, final String callType, final String fromSearch) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, false, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_SEARCH_ITEM_BY_NAME, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Every answered response starts from an empty list, so results never mix
                    // across searches.
                    searchList.clear();
                    if (response != null && !response.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            int arrayLength = jsonArray.length();
                            // An empty array returns with the list cleared and the adapter told.
                            if (arrayLength == 0) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }

                            if (jsonArray.getJSONObject(0).has("Error")) { // error entry: nothing to list
                                searchList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }

                            for (int i = 0; i < arrayLength; i++) {
                                ReimbursementEntrySearchInfo reimbursementEntrySearchInfo = new ReimbursementEntrySearchInfo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry's Result string becomes one row; a missing Result
                                // throws and is caught below, keeping the rows parsed so far.
                                reimbursementEntrySearchInfo.searchByName = jsonObject.getString("Result");
                                reimbursementEntrySearchInfo.page = fromSearch;
                                searchList.add(reimbursementEntrySearchInfo);
                            }
                            dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                        } finally {
                            // Runs after both the success and the parse-failure paths; with at
                            // least one row it attaches a new layout manager and a new adapter
                            // every time.
                            if (searchList.size() > 0) {
                                linearLayoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(linearLayoutManager);
                                adapter = new ReimbursementEntryDialogRecyclerAdapter(getActivity(), searchList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                dismissDialog();
                            }
                        }
                    } else {
                        // Reached only for a null or empty body, which is reported as a server
                        // error rather than as an empty result.
                        alertDialogManager.showDialog("Server Error", "Cannot connect to Server.", false, null, null);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("ByName", searchText);
                    headers.put("CallType", callType);
                    return headers;
                }
            };
            // An earlier search still in flight would answer for older text, so it is dropped.
            Application.getInstance().cancelPendingRequests(tag_request_volley);
            Application.getInstance().addToRequestQueue(stringRequest, tag_request_volley);
        }
    }

    /**
     * While the dialog is showing, the back key closes it, cancels this fragment's pending
     * requests and tells the user; other keys fall through as unhandled.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setOnKeyListener((new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Application.getInstance().cancelPendingRequests(tag_request_volley);
                            Application.showToast("Your request has been cancelled");
                            return true;
                        }
                    }
                }
                return false;
            }
        }));
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All four teardown callbacks cancel by tag, so no response listener touches the list or
        // recycler after the fragment has left the screen.
        Application.getInstance().cancelPendingRequests(tag_request_volley);
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getInstance().cancelPendingRequests(tag_request_volley);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Application.getInstance().cancelPendingRequests(tag_request_volley);
        // Clears the static reference only if it still points here, so destroying an older
        // fragment does not drop a newer live one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Application.getInstance().cancelPendingRequests(tag_request_volley);
    }
}
