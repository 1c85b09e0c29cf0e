/*
 * Shows search results as tappable cards inside a search dialog. Tapping a card writes the
 * result's name into the field chosen by the result's page value. After that, the keyboard is
 * hidden and the dialog is dismissed. The name goes to the company or employee field of the
 * ReimbursementEntry instance, or to the additional approver field of ReimbursementApprovalDetail.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

import prius.com.sipl.BaseClasses.ReimbursementApprovalDetail;
import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.BaseClasses.ReimbursementEntryDialogFragment;
import prius.com.sipl.Properties.ReimbursementEntrySearchInfo;
import prius.com.sipl.R;

/**
 * The ReimbursementEntryDialogRecyclerAdapter is used to perform task of dialog search
 */

public class ReimbursementEntryDialogRecyclerAdapter extends RecyclerView.Adapter<ReimbursementEntryDialogRecyclerAdapter.ViewHolder> {
    /**
     * This may be null. getItemCount then reports zero rows, so onBindViewHolder is never called.
     */
    List<ReimbursementEntrySearchInfo> searchList;
    Context context;

    public ReimbursementEntryDialogRecyclerAdapter(Context context, List<ReimbursementEntrySearchInfo> list) {
        this.searchList = list;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reimbursement_entry_dialog_include,viewGroup,false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final CardView cv = viewHolder.cardView;
        final ReimbursementEntrySearchInfo info = searchList.get(i);
        // A null name shows as an empty row rather than the text "null".
        viewHolder.txtSearchByNameOrType.setText(info.searchByName == null ? "" : info.searchByName);
        // The record is stored on the card, and the click handler reads it back from there, so a
        // recycled card uses the record from its latest bind.
        cv.setTag(info);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardView cardView = (CardView) view;
                ReimbursementEntrySearchInfo searchInf = (ReimbursementEntrySearchInfo) cardView.getTag();
                new ReimbursementEntry();
                // page must not be null. "CompanyName", "EmployeeName" and
                // "AdditionalEmployeeName" each choose a target field. Any other value sets
                // nothing, but the dialog still closes.
                if(searchInf.page.equals("CompanyName")){
                    ReimbursementEntry.instance.txtCompanyName.setText(searchInf.searchByName);
                }
                else if (searchInf.page.equals("EmployeeName")){
                    ReimbursementEntry.instance.txtEmployeeName.setText(searchInf.searchByName);
                }
                else if(searchInf.page.equals("AdditionalEmployeeName")){
                    ReimbursementApprovalDetail.getInstance().txtAdditionalApproval.setText(searchInf.searchByName);
                }
                //Close the searchable dialog
                if (cv != null) {
                    Handler h = new Handler();
                    // A zero delay still posts the work to the end of the current thread's message
                    // queue. So the keyboard is hidden and the dialog dismissed only after this
                    // click handler has returned.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The card's window token identifies the window whose soft keyboard is
                            // hidden.
                            InputMethodManager imm = (InputMethodManager)cv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(cv.getWindowToken(), 0);
                            ReimbursementEntryDialogFragment.getInstance().dismiss();
                        }
                    }, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList == null ? 0 : searchList.size();
    }
    /**
     * Unlike the other holders, this one finds its single text view with findViewById instead of
     * view injection.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView txtSearchByNameOrType;
        public ViewHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
            txtSearchByNameOrType = (TextView) itemView.findViewById(R.id.txtSearchByNameOrType);
        }
    }
}
