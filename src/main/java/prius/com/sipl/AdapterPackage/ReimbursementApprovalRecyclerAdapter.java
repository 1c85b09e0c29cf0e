/*
 * Shows one card per reimbursement approval record and opens a detail screen for the record whose
 * button is tapped. onCreateViewHolder inflates a card and builds a ReimbursementApprovalHolder,
 * whose constructor fills its view fields through ButterKnife. onBindViewHolder then copies one
 * record's fields into those views. It also tags the detail button with that record, so the
 * button's click handler can read the record back and start ReimbursementApprovalDetail with three
 * extras. The record list is held in a static field, so it is shared by every instance of the
 * adapter.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import prius.com.sipl.BaseClasses.ReimbursementApprovalDetail;
import prius.com.sipl.Properties.ReimbursementApprovalInfo;
import prius.com.sipl.R;

/**
 *This ReimbursementApprovalRecyclerAdapter class is used as Adapter for reimbursement approval module
 */

public class ReimbursementApprovalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This field is static, so each constructor call replaces the list for every instance, and all
     * instances read the list passed in most recently.
     */
    public  static   List<ReimbursementApprovalInfo>   reimbursementApprovalInfo;
    public Context context;
    /**
     *Constructor will pass data to this adapter
     *@param  context                     context used to inflate rows and start activities
     *@param  list                        it contains list of reimbursement approval record
     */
    public ReimbursementApprovalRecyclerAdapter(Context context,List<ReimbursementApprovalInfo> list) {
        this.reimbursementApprovalInfo=list;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder vh=null;
        // attachToRoot is false because RecyclerView adds the row itself. The cast requires the
        // root of reimbursement_approval_template to be a CardView.
        CardView cardView=(CardView)LayoutInflater.from(context).inflate(R.layout.reimbursement_approval_template,viewGroup,false);
        vh=new ReimbursementApprovalHolder(cardView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // This guards the cast below. A holder of any other type is left unbound.
        if(viewHolder instanceof ReimbursementApprovalHolder) {
            // The local variable shadows the static field, so the list must be reached through
            // this.
            final ReimbursementApprovalInfo reimbursementApprovalInfo=this.reimbursementApprovalInfo.get(i);
            ReimbursementApprovalHolder holder=(ReimbursementApprovalHolder)viewHolder;
            holder.txtRequestBy.setText(reimbursementApprovalInfo.RequestBy);
            holder.txtAmount.setText(reimbursementApprovalInfo.Amount);
            holder.txtRequestDate.setText(reimbursementApprovalInfo.RequestDate);
            // A record whose ReimbursementID is 42 shows the text "ReimbursementID : 42".
            holder.txtReimbursementID.setText("ReimbursementID : "+reimbursementApprovalInfo.ReimbursementID);
            holder.txtReimbursementType.setText(reimbursementApprovalInfo.ReimbursementType);
            //Bind info to a imgViewDetail
            holder.imgViewDetail.setTag(reimbursementApprovalInfo);
            //Show details of particular reimbursement of its details
             holder.imgViewDetail.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast matches the Button type of imgViewDetail. The record comes
                            // from the tag set during the latest bind, so a recycled button opens
                            // the record it currently shows.
                            Button view=(Button) v;
                            ReimbursementApprovalInfo   info=(ReimbursementApprovalInfo)view.getTag();
                            // The extras are stored under these string keys, so the code that
                            // reads them must use the same names.
                            Intent intent=new Intent(context,ReimbursementApprovalDetail.class);
                            intent.putExtra("ReimbursementID",info.ReimbursementID);
                            intent.putExtra("AddApproverEmployee",info.AddApproverEmployee);
                            intent.putExtra("AddApprove",info.AddApprove);
                            context.startActivity(intent);

                        }
                    }
            );
        }
    }

    /**
    Measure total elements of list
     */
    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this call throw.
        return reimbursementApprovalInfo.size();
    }

    /**
     *ReimbursementApprovalHolder class holds the views of one reimbursement approval row
     */
    static class ReimbursementApprovalHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.txtRequestBy)
        public TextView txtRequestBy;
        @InjectView(R.id.txtAmount)
        public  TextView txtAmount;
        @InjectView(R.id.txtRequestDate)
        public TextView txtRequestDate;
        @InjectView(R.id.txtFromDateToDate)
        public TextView txtFromDateToDate;
        @InjectView(R.id.txtReimbursementType)
        public TextView txtReimbursementType;
        @InjectView(R.id.imgViewDetail)
        public Button imgViewDetail;
        @InjectView(R.id.txtReimbursementID)
        TextView txtReimbursementID;
       public ReimbursementApprovalHolder(View view) {
            super(view);
            // This must run before onBindViewHolder reads the fields. It fills them by ID from the
            // given row view.
            ButterKnife.inject(this,view);
        }
    }
}
