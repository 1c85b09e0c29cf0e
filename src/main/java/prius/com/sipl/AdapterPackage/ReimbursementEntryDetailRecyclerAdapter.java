/*
 * Lists pending reimbursement entries as cards, each with an edit area and a delete area. Each
 * bind captures the row's record and position in its click listeners. Edit records the entry ID in
 * a static field, then asks the current ReimbursementEntry instance to load the entry for editing.
 * Delete first shows a confirmation dialog; on confirmation it deletes through ReimbursementEntry,
 * removes the row from the list the adapter was given, and refreshes the view.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import prius.com.sipl.BaseClasses.ReimbursementEntry;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.Properties.PendingReimbursementInfo;
import prius.com.sipl.R;

/**
 * Lists pending reimbursement entries with edit and delete actions
 */
public class ReimbursementEntryDetailRecyclerAdapter extends RecyclerView.Adapter<ReimbursementEntryDetailRecyclerAdapter.ViewHolder> {
    /**
     * The edit handler writes this value, and it is shared by every instance. It holds the ID of
     * the entry whose edit was tapped most recently.
     */
    public static int reimbursementIDEntry;
    private List<PendingReimbursementInfo> pendingList;
    private Context context;

    public ReimbursementEntryDetailRecyclerAdapter(Context context, List<PendingReimbursementInfo> list) {
        this.context = context;
        this.pendingList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The root of reimbursement_entry_detail_include must be a CardView for the cast and the
        // ViewHolder constructor to succeed.
        CardView cv = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.reimbursement_entry_detail_include, parent, false);
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PendingReimbursementInfo info = pendingList.get(position);
        // Every row shows the same drawable, whatever the entry.
        holder.imgReimbursementEntryForm.setImageResource(R.drawable.user_profilepic);
        holder.txtReimbursementEntryType.setText(info.ReImbursementType);
        // A null amount, an empty one or any casing of "null" shows "NA". An amount of "150" is
        // shown as "150".
        holder.txtReimbursementEntryAmount.setText(info.Amount != null && !info.Amount.equalsIgnoreCase("") && !info.Amount.equalsIgnoreCase("null") ? info.Amount : "NA");
        holder.llImgEditEntry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag and the static ID are set before the load call is made.
                        ReimbursementEntry.instance.isEditable = true;
                        reimbursementIDEntry = info.ReImbursementID;
                        // The entry ID is passed as a string, together with a fixed marker naming
                        // where the edit came from.
                        ReimbursementEntry.instance.getReimbursementForEdit(String.valueOf(info.ReImbursementID), "isEditableFromListBelow");

                    }
                }
        );
        holder.llImgDeleteEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogManager manager = new AlertDialogManager(context);
                // The callback runs only when the dialog's confirm action fires, so cancelling
                // leaves the list unchanged.
                manager.showDialog("Delete!", "Do you want to delete the reimbursement?", true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        ReimbursementEntry.instance.deleteReimbursement(String.valueOf(info.ReImbursementID));
                        // This removes the row from the same List object that was passed to the
                        // constructor.
                        pendingList.remove(position);
                        notifyItemRemoved(position);
                        // The position was captured when the row was bound. After a removal, the
                        // rows below would still hold their old positions, so a full refresh
                        // rebinds them with positions that match the shorter list.
                        notifyDataSetChanged();
                    }
                }, null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    /**
     * cardView keeps the root card. The remaining fields are filled by ButterKnife.inject in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        @InjectView(R.id.imgReimbursementEntryForm)
        ImageView imgReimbursementEntryForm;
        @InjectView(R.id.txtReimbursementEntryType)
        AppCompatTextView txtReimbursementEntryType;
        @InjectView(R.id.txtReimbursementEntryAmount)
        AppCompatTextView txtReimbursementEntryAmount;
        @InjectView(R.id.txtReimbursementEntryDescription)
        AppCompatTextView txtReimbursementEntryDescription;
        @InjectView(R.id.llImgEditEntry)
        LinearLayout llImgEditEntry;
        @InjectView(R.id.llImgDeleteEntry)
        LinearLayout llImgDeleteEntry;
        public ViewHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
            ButterKnife.inject(this, itemView);
        }
    }
}
