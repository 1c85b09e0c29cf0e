/*
 * Shows a reimbursement's stored images as a list of cards and opens any one of them on request.
 * onBindViewHolder writes the ID and entry date into a card and gives its button a listener. The
 * listener checks connectivity, then getReimbursementImage queues a Volley GET that names the
 * image in headers, shows a blocking progress dialog, and on the reply decodes the image into an
 * ImageView inside an alert. showDialog and dismissDialog share the progressDialog field, and both
 * reply paths, success and error, close it first.
 */
package prius.com.sipl.AdapterPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import prius.com.sipl.Application.Application;
import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Helper.BitmapFactoryClass;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.Properties.ReimbursementImageDetail;
import prius.com.sipl.R;

/**
 * Lists the images of one reimbursement; View fetches the chosen image and shows it in an alert.
 */
public class ReimbursementImageDetailRecyclerAdapter extends RecyclerView.Adapter<ReimbursementImageDetailRecyclerAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so a caller that changes it must notify the adapter.
     */
    List<ReimbursementImageDetail> imageDetailList;
    ConnectionDetector cd;
    ProgressDialog progressDialog;
    /**
     * Tag attached to every image request, which lets Application.cancelPendingRequests drop them
     * as a group.
     */
    String tag_string_req = "ReimbursementImageDetailRecyclerAdapter";

    public ReimbursementImageDetailRecyclerAdapter(Context context, List<ReimbursementImageDetail> imageDetailList) {
        this.context = context;
        this.imageDetailList = imageDetailList;
        cd = new ConnectionDetector(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to CardView because ViewHolder only accepts one, so the
        // template's root element has to stay a CardView. attachToRoot is false because
        // RecyclerView adds the card itself.
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.reimbursement_image_detail_template, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can capture this row's item. A recycled holder gets a new
        // listener on each bind, so a click fetches the item last bound to that card.
        final ReimbursementImageDetail info = imageDetailList.get(position);
        holder.txtImageDetailName.setText("Image ID : " + info.ImageDetailID);
        holder.txtImageDetailDate.setText("Entry Date : " + info.EntryDate);
        holder.btnShowImageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An offline click only toasts and sends nothing, so no progress dialog appears.
                if (!cd.isConnectingToInternet()) {
                    Application.showToast("Please enable internet and try again.");
                } else {
                    getReimbursementImage(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageDetailList.size();
    }

    /**
     * Fetches one image as Base64 text, sent for by header, and shows it in an alert.
     */
    public void getReimbursementImage(final ReimbursementImageDetail info) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_IMAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // An empty body returns silently; the progress dialog was already
                        // dismissed above, so the user only sees it close.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() != 0) {
                                    // A reply is an array whose first object holds either Image,
                                    // as Base64 text, or Error. Only the first object is read, and
                                    // an empty array shows nothing.
                                    if (!jsonArray.getJSONObject(0).has("Error")) {
                                        ImageView imageView = new ImageView(context);
                                        // With adjustViewBounds the ImageView keeps the bitmap's
                                        // aspect ratio while the alert sizes it.
                                        imageView.setAdjustViewBounds(true);
                                        imageView.setImageBitmap(BitmapFactoryClass.base64StringToBitmap(jsonArray.getJSONObject(0).getString("Image")));

                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("Image ID : " + info.ImageDetailID);
                                        builder.setView(imageView);
                                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    } else {
                                        Application.showToast(jsonArray.getJSONObject(0).getString("Error"));
                                    }
                                }
                            } catch (JSONException e) {
                                // Bad JSON is only logged; the user sees the progress dialog close
                                // with no message.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // VolleyErrorList turns the error into readable text for the toast.
                Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Both IDs go as headers. Volley calls getHeaders when it sends the request,
                // reading the item captured at click time.
                headers.put("ImageDetailID", String.valueOf(info.ImageDetailID));
                headers.put("ReImbursementID", String.valueOf(info.RequestID));
                return headers;
            }
        };
        // Volley posts replies to the main thread, and this method runs there from the click.
        // showDialog below therefore completes before either listener can call dismissDialog.
        Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        showDialog();
    }

    public void showDialog() {
        // A new dialog per call, replacing the field's earlier reference. setCancelable(false)
        // keeps Back from closing it, so it stays until a reply or error arrives.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        // The null check covers a dismiss before any dialog was shown, and isShowing avoids
        // dismissing one already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.txtImageDetailName)
        public AppCompatTextView txtImageDetailName;

        @InjectView(R.id.txtImageDetailDate)
        public AppCompatTextView txtImageDetailDate;

        @InjectView(R.id.btnShowImageDetail)
        public AppCompatButton btnShowImageDetail;

        public ViewHolder(CardView itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
