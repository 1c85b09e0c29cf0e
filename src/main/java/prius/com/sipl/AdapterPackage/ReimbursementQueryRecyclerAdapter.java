/*
 * Fills a RecyclerView with one card per ReimbursementQuery, showing the query text and who
 * entered it. onCreateViewHolder inflates the card layout and wraps it in a ViewHolder, whose two
 * text fields ButterKnife fills in its constructor. onBindViewHolder then writes the item at the
 * given position into those fields.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import prius.com.sipl.Properties.ReimbursementQuery;
import prius.com.sipl.R;

public class ReimbursementQueryRecyclerAdapter extends
		RecyclerView.Adapter<ReimbursementQueryRecyclerAdapter.ViewHolder> {

	/**
	 * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder. A
	 * null list fails on first use, and an empty one shows no rows.
	 */
	List<ReimbursementQuery> reimbursementList;

	Context context;

	public ReimbursementQueryRecyclerAdapter(Context context, List<ReimbursementQuery> objects) {
		this.context = context;
		reimbursementList = objects;
	}

	/*
	 * viewholder design
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.txtQuery)
		public AppCompatTextView txtQuery;
		@InjectView(R.id.txtQueryPerson)
		public AppCompatTextView txtQueryPerson;

		public ViewHolder(CardView v) {
			super(v);
			// Fills txtQuery and txtQueryPerson from the card. The cast in onCreateViewHolder
			// needs the root of the layout to be a CardView.
			ButterKnife.inject(this, v);
		}
	}

	/* Create new views (invoked by the layout manager) */
	@Override
	public ReimbursementQueryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		CardView v = (CardView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.reimbursement_query_template_include, parent, false);

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	/* Replace the contents of a view (invoked by the layout manager) */
	@Override
	public void onBindViewHolder(ReimbursementQueryRecyclerAdapter.ViewHolder holder, final int position) {

		final ReimbursementQuery item = reimbursementList.get(position);
		holder.txtQuery.setText(item.Query);
		holder.txtQueryPerson.setText(item.EntryBy);

	}

	/* Return the size of your dataset (invoked by the layout manager) */
	@Override
	public int getItemCount() {
		return reimbursementList.size();
	}


}
