/*
 * Lists the PDF URIs picked from the device, one card each. Each card shows the last part of the
 * URI's path and has two buttons: show opens the PDF in an external viewer, and remove deletes the
 * URI from the list. Both handlers use the position captured at bind time. The list is the one
 * passed to the constructor, so a removal is visible to its owner.
 */
package prius.com.sipl.AdapterPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import prius.com.sipl.R;

/**
 *<p>
 * ReimbursementPdfRecyclerAdapter is used to show pdf that is selected from device
 * </p>
 */
public class ReimbursementPdfRecyclerAdapter extends RecyclerView.Adapter<ReimbursementPdfRecyclerAdapter.ViewHolder> {
    List<Uri> pdfList;
    /**
     * Each bind overwrites this field, so it only ever holds the most recently bound URI. The
     * click handlers read pdfList.get(position) instead.
     */
    Uri pdfListInfo;
    Context context;

    public ReimbursementPdfRecyclerAdapter(Context context, List<Uri> pdfList) {
        this.context = context;
        this.pdfList = pdfList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView cv = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.reimbursement_upload_pdf_include, parent, false);
        return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        pdfListInfo = pdfList.get(position);
        // Text after the last colon is shown. For the path "/document/primary:Download/a.pdf" that
        // is "Download/a.pdf". With no colon, lastIndexOf gives -1, and adding one starts at 0, so
        // the whole path is shown.
        holder.txtPDFLink.setText(pdfListInfo.getPath().substring(pdfListInfo.getPath().lastIndexOf(":") + 1));
        holder.btnShowPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent =  new Intent(Intent.ACTION_VIEW);
                // The read grant lets the chosen viewer open a content URI that this app has
                // access to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(pdfList.get(position), "application/pdf");
                // When no app can view PDFs, startActivity throws and a toast says so.
                try {
                    context.startActivity(intent);
                }
                catch (Exception exc){
                    exc.printStackTrace();
                    Toast.makeText(context, "No app found to open PDF.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.imgBtnRemovePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check keeps a tap on an emptied list from removing anything.
                if(pdfList.size()>0) {
                    pdfList.remove(position);
                }
                // A full refresh rebinds every row, so the remaining rows capture positions that
                // match the shorter list.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return pdfList.size();
    }


    /**
     * The view fields are filled by ButterKnife.inject in the constructor, and cardView keeps the
     * root card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        @InjectView(R.id.btnShowPDF)
        public AppCompatButton btnShowPDF;
        @InjectView(R.id.imgBtnRemovePDF)
        public AppCompatImageButton imgBtnRemovePDF;
        @InjectView(R.id.txtPDFLink)
        public AppCompatTextView txtPDFLink;
        public ViewHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
            ButterKnife.inject(this, itemView);
        }
    }
}
