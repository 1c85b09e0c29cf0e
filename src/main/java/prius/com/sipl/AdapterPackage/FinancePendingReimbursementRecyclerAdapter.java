/*
 * Shows a list of finance pending reimbursements as cards and gives each card four actions. Edit
 * stores the reimbursement id in the "EDIT" preferences and switches the main activity to the
 * entry screen. Image, Track and View open dialog fragments, passing the row's fields in a Bundle.
 * showTransLogForFinance fetches a transaction log over HTTP with Volley and lists its
 * descriptions in an alert dialog. showDialog and dismissDialog share the progressDialog field,
 * and a back press cancels queued requests through tag_string_req.
 */
package prius.com.sipl.AdapterPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import prius.com.sipl.BaseClasses.FinanceDetailsDialogFragment;
import prius.com.sipl.BaseClasses.HistoryDialogFragment;
import prius.com.sipl.BaseClasses.ImageDetailDialogFragment;
import prius.com.sipl.BaseClasses.MainActivity;
import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Properties.FinancePendingReimbursementInfo;
import prius.com.sipl.R;

public class FinancePendingReimbursementRecyclerAdapter extends RecyclerView.Adapter<FinancePendingReimbursementRecyclerAdapter.ViewHolder>
{

    /**
     * Set anew on each showDialog call and dismissed by dismissDialog; it stays null until the
     * first fetch.
     */
    ProgressDialog progressDialog;
    Context context;
    List<FinancePendingReimbursementInfo> infoList;
    /**
     * Taken from the hosting activity in the constructor and shared by every dialog fragment this
     * adapter opens.
     */
    FragmentManager fm;
    ConnectionDetector cd;
    /**
     * Tag for queued Volley requests, so a back press during the progress dialog can cancel them
     * as a group.
     */
    String tag_string_req = "FinancePendingReimbursement";

    public FinancePendingReimbursementRecyclerAdapter(Context context, List<FinancePendingReimbursementInfo> infoList)
    {
        this.context=context;
        this.infoList=infoList;
        // The constructor needs context to be an AppCompatActivity; any other Context fails this
        // cast with a ClassCastException.
        fm=((AppCompatActivity)context).getSupportFragmentManager();
        cd=new ConnectionDetector(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // layout root must be a CardView for this cast to succeed.
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_pending_reimbursement_recycler_adapter,parent,false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CardView cardView = holder.cardView;
        // Marked final so each click listener refers to this position's item. Rows are recycled,
        // so the listeners are replaced on every bind, and an old row's listener never acts on a
        // stale item.
        final FinancePendingReimbursementInfo info = infoList.get(position);
        holder.txtRequestIDFinance.setText("RequestID : "+info.RequestID);
        holder.txtReimbursementIDFinance.setText("ReimbursementID : "+info.ReImbursementID);
        holder.txtReimbursementTypeFinance.setText(info.RequestType);
        holder.txtRequestByFinance.setText(info.RequestBy);
        holder.txtRequestDateFinance.setText(info.RequestDate);

        holder.btnEditFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReimbursementEntry re = new ReimbursementEntry();
                // The values go into the in-memory preferences as soon as apply runs, with the
                // disk write following later, so they are readable once replaceFragment runs. The
                // id is stored as a String, for example 57 becomes "57".
                SharedPreferences.Editor shared = context.getSharedPreferences("EDIT", Context.MODE_PRIVATE).edit();
                shared.putString("FromPage","PendingQueries");
                shared.putString("ReimbursementID",String.valueOf(info.ReImbursementID));
                shared.apply();
                MainActivity.getInstance().replaceFragment(re);
                // Moves the bottom navigation selection to index 3 together with the fragment
                // swap, so the two stay in step.
                MainActivity.getInstance().bottomNavigation.setSelectedIndex(3,true);
            }
        });

        holder.btnImageFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks connectivity before opening the image dialog. Offline, the user only gets
                // a toast and no fragment is created.
                if(!cd.isConnectingToInternet()){
                    Application.showToast("Please enable internet and try again.");
                }
                else{
                    // The dialog is shown only when a FragmentManager was obtained in the
                    // constructor.
                    if(fm!=null){
                        ImageDetailDialogFragment imageDetailDialogFragment=new ImageDetailDialogFragment();
                        Bundle bundle=new Bundle();
                        bundle.putInt("ReimbursementID",info.ReImbursementID);
                        imageDetailDialogFragment.setArguments(bundle);
                        imageDetailDialogFragment.show(fm,"Image Fragment");
                    }
                }
            }
        });

        // Opens the history dialog. Its Bundle carries the reimbursement id and a fixed Type of 2.
        holder.btnTrackFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryDialogFragment historyLog= new HistoryDialogFragment();
                Bundle transBundle = new Bundle();
                transBundle.putInt("ReimbursementID",info.ReImbursementID);
                transBundle.putInt("Type",2);
                historyLog.setArguments(transBundle);
                historyLog.show(fm,"History Trans Fragment");
            }
        });

        // Passes every detail field of the row to the details dialog. The dialog must read them
        // back with exactly these string keys, including the ones with spaces and slashes. Amount
        // and Message are stored as ints and the other fields as Strings.
        holder.btnViewFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fm!=null){
                    FinanceDetailsDialogFragment fddf=new FinanceDetailsDialogFragment();
                    Bundle sendArgs=new Bundle();
                    sendArgs.putInt("RequestID",info.RequestID);
                    sendArgs.putInt("ReImbursementID",info.ReImbursementID);
                    sendArgs.putInt("REID",info.REID);
                    sendArgs.putString("Request Type",info.RequestType);
                    sendArgs.putString("Request By", info.RequestBy);
                    sendArgs.putString("Employee",info.Employee );
                    sendArgs.putString("Company",info.Company);
                    sendArgs.putString("Request Date", info.RequestDate);
                    sendArgs.putString("Type of ReImbursement",info.TypeOfReImbursement);
                    sendArgs.putString("BillDate",info.BillDate);
                    sendArgs.putString("BillNo",info.BillNo);
                    sendArgs.putInt("Amount",info.Amount);
                    sendArgs.putString("ReImbursement Status", info.ReImbursementStatus);
                    sendArgs.putString("Approver",info.Approver);
                    sendArgs.putString("Approved/Reject",info.ApprovedByReject);
                    sendArgs.putString("Approved/RejectedDate",info.ApprovedByRejectedDate);
                    sendArgs.putString("Add_Approver",info.AddApprover);
                    sendArgs.putString("Add_Approved/Reject",info.AddApprovedByReject);
                    sendArgs.putString("Add_Approved/RejectedDate",info.AddApprovedByRejectedDate);
                    sendArgs.putString("PaymentType", info.PaymentType);
                    sendArgs.putString("ChequeNo",info.ChequeNo);
                    sendArgs.putString("ChequeDate",info.ChequeDate);
                    sendArgs.putString("RefNo",info.RefNo);
                    sendArgs.putInt("Message",info.Message);
                    fddf.setArguments(sendArgs);
                    fddf.show(fm,"fddf");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, which the adapter holds by
        // reference. Changes to that list only reach the screen after a notify call.
        return infoList.size();
    }

    /**
     * The fields are package-private because the generated injector assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.txtRequestIDFinance)
        TextView txtRequestIDFinance;

        @InjectView(R.id.txtReimbursementIDFinance)
        TextView txtReimbursementIDFinance;

        @InjectView(R.id.txtReimbursementTypeFinance)
        TextView txtReimbursementTypeFinance;

        @InjectView(R.id.txtRequestByFinance)
        TextView txtRequestByFinance;

        @InjectView(R.id.btnViewFinance)
        Button btnViewFinance;

        @InjectView(R.id.btnEditFinance)
        Button btnEditFinance;

        @InjectView(R.id.btnImageFinance)
        Button btnImageFinance;

        @InjectView(R.id.btnTrackFinance)
        Button btnTrackFinance;

        @InjectView(R.id.txtRequestDateFinance)
        TextView txtRequestDateFinance;

        CardView cardView;
        /**
         * Keeps the CardView reference for onBindViewHolder, then lets ButterKnife fill the
         * annotated fields from itemView.
         */
        private ViewHolder(CardView itemView) {
            super(itemView);
            cardView=itemView;
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * ReImbursementID and CallType go out as HTTP headers, not URL parameters. An empty or null
     * response shows nothing. A parse failure shows a failure toast. A network error only closes
     * the progress dialog.
     */
    public void showTransLogForFinance(final String ReImbursementID, final String CallType) {
        if (!cd.isConnectingToInternet()) {
            Application.showToast("Please enable internet and try again.");
        } else {
            String url = ApplicationURLs.GET_TransLog_For_Android;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismisses the progress dialog first, so it closes even when the body is
                    // empty or fails to parse.
                    dismissDialog();
                    // A null or empty body produces no dialog and no message.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            List<String> transLogList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Rows with an empty Description are skipped. For example, three
                                // entries with one blank description give a two-line list. A
                                // missing Description key throws a JSONException, which the catch
                                // below handles.
                                if (!jsonObject.getString("Description").isEmpty()) {
                                    transLogList.add(jsonObject.getString("Description"));
                                }
                            }

                            // When no description survives the filter, no dialog is built and the
                            // user sees nothing.
                            if (transLogList.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Inflated with a null parent because the dialog provides the
                                // window. This needs context to be an AppCompatActivity.
                                View dialogView = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.history_log_alert_dialog_view, null);
                                builder.setView(dialogView);

                                TextView reIDNo = (TextView) dialogView.findViewById(R.id.txtReimbursementIDAD);
                                reIDNo.setText("ReImbursementID : " + ReImbursementID);

                                ListView listView = (ListView) dialogView.findViewById(R.id.lvHistoryLogAD);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, transLogList);
                                listView.setAdapter(adapter);

                                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertDialog = builder.create();
                                // Removes the title area before show, because a window feature
                                // must be requested before the dialog creates its content.
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            } //else no log to show to user.
                        } catch (Exception e) {
                            // Parse failures are logged and the user is told the fetch failed.
                            e.printStackTrace();
                            Application.showToast("Fail, Please try again later.");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is not reported to the user; the progress dialog is only closed.
                    dismissDialog();
                }
            }) {
                // Overrides the header map so the two arguments reach the server on a GET request,
                // which has no body.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("ReImbursementID", ReImbursementID);
                    headers.put("CallType", CallType);
                    return headers;
                }
            };
            // Adding request to request queue
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);

            // Shown after queuing. Volley delivers responses to the main thread, so when this runs
            // on the main thread the dialog is up before onResponse can dismiss it.
            showDialog();
        }
    }

    /**
     * A new ProgressDialog is created on each call, replacing the reference to any earlier one. It
     * cannot be cancelled by touching outside it or by the default back handling.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is the only way out while waiting: it cancels every request tagged
                // tag_string_req, so neither listener runs, and closes the dialog. Returning true
                // consumes the key. Other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && dialogInterface != null) {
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
        // Does nothing if no dialog was ever shown, or if back already closed it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
