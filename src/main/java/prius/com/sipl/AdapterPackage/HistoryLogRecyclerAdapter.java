/*
 * Shows transaction log entries as cards, each with a description, creation date and creator, each
 * behind a fixed label. The ViewHolder gets its three text fields from the generated injector.
 * onBindViewHolder copies one TransactionInfo per position into them, and the item count follows
 * the list passed in.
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

import prius.com.sipl.Properties.TransactionInfo;
import prius.com.sipl.R;

public class HistoryLogRecyclerAdapter extends RecyclerView.Adapter<HistoryLogRecyclerAdapter.ViewHolder> {
    Context context;
    List<TransactionInfo> translogList;

    public HistoryLogRecyclerAdapter(Context context, List<TransactionInfo> translogList) {
        this.context = context;
        this.translogList = translogList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.history_log_template, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionInfo info = translogList.get(position);
        // Values are shown as they are, after a fixed label. A null field shows as "null", for
        // example "Created By:- null".
        holder.txt_transaction_log.setText("Description:-  " + info.TransLog);
        holder.txt_created_date.setText("Created Date:- " + info.CreatedDate);
        holder.txt_created_by.setText("Created By:- " + info.CreatedBy);
    }

    @Override
    public int getItemCount() {
        // Follows the list held by reference, so later changes appear only after the adapter is
        // notified.
        return translogList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.txt_transaction_log)
        public AppCompatTextView txt_transaction_log;

        @InjectView(R.id.txt_created_date)
        public AppCompatTextView txt_created_date;

        @InjectView(R.id.txt_created_by)
        public AppCompatTextView txt_created_by;

        /**
         * The row layout root must be a CardView, as the cast in onCreateViewHolder requires.
         */
        public ViewHolder(CardView itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
