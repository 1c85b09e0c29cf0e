/*
 * Shows the images attached to one reimbursement in a full-width, untitled dialog. onCreateView
 * binds the RecyclerView, reads the reimbursement id from the arguments and starts
 * getReimbursementDetail right away. That method sends a tagged GET request, parses the JSON array
 * reply into reimbursementImageDetailList and hands the list to a RecyclerView adapter. onStop
 * cancels the pending requests under the same tag, so a reply arriving after the dialog stops is
 * not handled.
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

import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.AdapterPackage.ReimbursementImageDetailRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.ReimbursementImageDetail;
import prius.com.sipl.R;

public class ImageDetailDialogFragment extends DialogFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as the id header.
     */
    int reimbursementID;
    AlertDialogManager alertDialogManager;
    ConnectionDetector cd;
    LinearLayoutManager linearLayoutManager;

    ReimbursementImageDetailRecyclerAdapter reimbursementImageDetailRecyclerAdapter;

    /**
     * Tag shared by addToRequestQueue and cancelPendingRequests; both must use the same string for
     * onStop to cancel this fragment's request.
     */
    String tag_string_req = "ImageDetailDialogFragment";

    /**
     * Reused across requests: it is cleared only once a valid, non-error reply arrives, so a
     * failed request leaves the earlier entries in place.
     */
    List<ReimbursementImageDetail> reimbursementImageDetailList = new ArrayList<ReimbursementImageDetail>();

    public ImageDetailDialogFragment() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any request still queued under this fragment's tag once the dialog is no longer
        // visible.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog's window is resized on every resume to the screen width in pixels and the
        // full parent height.
        Window window = getDialog().getWindow();
        window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_detail_dialog, container, false);
        // Called here, before the DialogFragment places the returned view in its dialog, because
        // window features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, rootView);
        cd = new ConnectionDetector(getActivity());
        alertDialogManager=new AlertDialogManager(getActivity());
        if (getArguments() != null) {
            reimbursementID = getArguments().getInt("ReimbursementID");
        }
        // Runs on every onCreateView, so recreating the view sends a fresh request.
        getReimbursementDetail();
        return rootView;
    }


    public void getReimbursementDetail() {
        // With no connection, an alert is shown and no request is queued.
        if (!cd.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle,Messages.InternetConnectionMessage,true,null,null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    ApplicationURLs.GET_REIMBURSEMENT_IMAGE_DETAIL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null or empty body is ignored, and the list and adapter are left
                            // as they were.
                            if (response != null && !response.equals("")) {
                                try {

                                    JSONArray jsonArray = new JSONArray(response);
                                    int jsonArrayLength = jsonArray.length();

                                    // An empty array "[]" also leaves the screen unchanged.
                                    if (jsonArrayLength != 0) {
                                        // The server reports failure as an array whose first
                                        // object holds an "Error" key. For example, with three
                                        // objects and no "Error" key, the list is cleared, three
                                        // entries are added and the adapter is built.
                                        if (!jsonArray.getJSONObject(0).has("Error")) {
                                            reimbursementImageDetailList.clear();

                                            for (int i = 0; i < jsonArrayLength; i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                ReimbursementImageDetail reimbursementImageDetail = new ReimbursementImageDetail();
                                                reimbursementImageDetail.ImageDetailID = jsonObject.getInt("ImageDetailID");
                                                // The reply's "ReImbursementID" key is stored in the
                                                // entry's RequestID field.
                                                reimbursementImageDetail.RequestID = jsonObject.getInt("ReImbursementID");
                                                reimbursementImageDetail.EntryDate = jsonObject.getString("EntryDate").trim();

                                                reimbursementImageDetailList.add(reimbursementImageDetail);
                                            }

                                            // Always true after a non-empty loop. A new layout
                                            // manager and adapter are attached on each successful
                                            // reply.
                                            if (reimbursementImageDetailList.size() > 0) {
                                                linearLayoutManager = new LinearLayoutManager(getActivity());
                                                linearLayoutManager.setSmoothScrollbarEnabled(true);
                                                recyclerView.setLayoutManager(linearLayoutManager);

                                                reimbursementImageDetailRecyclerAdapter = new ReimbursementImageDetailRecyclerAdapter(getActivity(), reimbursementImageDetailList);
                                                recyclerView.setAdapter(reimbursementImageDetailRecyclerAdapter);

                                                reimbursementImageDetailRecyclerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing key or a wrong type stops the loop and skips the
                                    // adapter setup, so the list may hold a partial set that is
                                    // not shown.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The raw Volley message is shown as a toast, and the status lookup result is
                    // not used.
                    Application.showToast(error.getMessage());
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ReImbursementID", String.valueOf(reimbursementID));
                    return params;
                }
            };

            // Adding request to request queue
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }
}
