/*
 * Fills a RecyclerView with one card per ReimbursementViewRequest, showing its IDs, type, date and
 * status. onCreateViewHolder inflates the card and builds a ViewHolder, whose fields ButterKnife
 * injects. onBindViewHolder copies the item at the position into the text views, sets the button's
 * visibility and attaches the click listeners. Tapping the view button opens
 * ReimbursementDetailActivity through the context given to the constructor, with the row's
 * reimbursement ID as an extra.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import prius.com.sipl.BaseClasses.ReimbursementDetailActivity;
import prius.com.sipl.Properties.ReimbursementViewRequest;
import prius.com.sipl.R;

public class ReimbursementViewRecyclerAdapter extends
		RecyclerView.Adapter<ReimbursementViewRecyclerAdapter.ViewHolder> {

	List<ReimbursementViewRequest> reimbursementList;

	Context context;

	public ReimbursementViewRecyclerAdapter(Context context, List<ReimbursementViewRequest> objects) {
		this.context = context;
		reimbursementList = objects;
	}

	/*
	 * viewholder design
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txtViewRequestID)
		public AppCompatTextView txtViewRequestID;
		@InjectView(R.id.txtViewReimbursementType)
		public AppCompatTextView txtViewReimbursementType;
		@InjectView(R.id.txtViewRequestDate)
        public AppCompatTextView txtViewRequestDate;
		@InjectView(R.id.txtViewReimbursementStatus)
        public AppCompatTextView txtViewReimbursementStatus;
		@InjectView(R.id.imgViewReimbursementMail)
		public ImageView imgViewReimbursementMail;
		@InjectView(R.id.imgViewReimbursementView)
		public Button imgViewReimbursementView;
		@InjectView(R.id.txtRequestID)
		public AppCompatTextView txtRequestID;
		/**
		 * Holds the inflated root card itself and is not injected.
		 */
		public CardView cardView;

		public ViewHolder(CardView v) {
			super(v);
			cardView = v;
			ButterKnife.inject(this, v);
		}
	}

	/* Create new views (invoked by the layout manager) */
	@Override
	public ReimbursementViewRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		CardView v = (CardView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.reimbursement_view_template, parent, false);

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	/* Replace the contents of a view (invoked by the layout manager) */
	@Override
	public void onBindViewHolder(ReimbursementViewRecyclerAdapter.ViewHolder holder, final int position) {

		final ReimbursementViewRequest item = reimbursementList.get(position);
		holder.imgViewReimbursementMail.setVisibility(View.GONE);
		// Both branches set visibility because holders are recycled. A row with ID 0 hides the
		// button, and without the else a later row with ID 7 that reuses this holder would keep it
		// hidden.
		if (item.ReImbursementID == 0) {
			holder.imgViewReimbursementView.setVisibility(View.GONE);
		} else
			holder.imgViewReimbursementView.setVisibility(View.VISIBLE);
		// Prefix plus value, so ID 42 shows as ReImbursementID: 42. The empty-string
		// concatenations below turn any field type into text, and a null reference shows as null.
		holder.txtViewRequestID.setText("ReImbursementID: "+item.ReImbursementID);
		holder.txtViewReimbursementType.setText(""+item.TypeofReImbursement);
		holder.txtViewRequestDate.setText(""+item.RequestDate);
		holder.txtViewReimbursementStatus.setText(""+item.ReImbursementStatus);
		// Each bind sets a new listener that replaces the previous one and captures this item. A
		// click therefore opens the item last bound to this holder.
		holder.imgViewReimbursementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent nextAct = new Intent(context, ReimbursementDetailActivity.class);
				// The ID is passed as a String, for example "42", so the receiving activity must
				// read it with a string getter.
				nextAct.putExtra("ReImbursementID", "" + item.ReImbursementID);
				context.startActivity(nextAct);

			}
		});
		holder.imgViewReimbursementMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.txtRequestID.setText("RequestID: "+item.RequestID);

	}

	/* Return the size of your dataset (invoked by the layout manager) */
	@Override
	public int getItemCount() {
		// Gives the number of positions the layout manager can bind: 0 for an empty list, and a
		// NullPointerException if the list is null.
		return reimbursementList.size();
	}


}
