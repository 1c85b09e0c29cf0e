/*
 * Binds the seven row views of a reimbursement approval holder by resource ID, and clears them
 * again. inject looks up each view in the source with findRequiredView, then casts it to the type
 * of the matching holder field. reset nulls the same seven fields so the holder no longer refers
 * to the views.
 */
package prius.com.sipl.AdapterPackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementApprovalRecyclerAdapter$ReimbursementApprovalHolder$$ViewInjector<T extends ReimbursementApprovalRecyclerAdapter.ReimbursementApprovalHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines finds one view and then casts it. A layout that lacks one of these IDs, or
   * that holds a view of another type under it, fails while the holder is being built rather than
   * later in onBindViewHolder.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtRequestBy, "field 'txtRequestBy'");
    target.txtRequestBy = finder.castView(view, R.id.txtRequestBy, "field 'txtRequestBy'");
    view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txtRequestDate, "field 'txtRequestDate'");
    target.txtRequestDate = finder.castView(view, R.id.txtRequestDate, "field 'txtRequestDate'");
    view = finder.findRequiredView(source, R.id.txtFromDateToDate, "field 'txtFromDateToDate'");
    target.txtFromDateToDate = finder.castView(view, R.id.txtFromDateToDate, "field 'txtFromDateToDate'");
    view = finder.findRequiredView(source, R.id.txtReimbursementType, "field 'txtReimbursementType'");
    target.txtReimbursementType = finder.castView(view, R.id.txtReimbursementType, "field 'txtReimbursementType'");
    view = finder.findRequiredView(source, R.id.imgViewDetail, "field 'imgViewDetail'");
    target.imgViewDetail = finder.castView(view, R.id.imgViewDetail, "field 'imgViewDetail'");
    view = finder.findRequiredView(source, R.id.txtReimbursementID, "field 'txtReimbursementID'");
    target.txtReimbursementID = finder.castView(view, R.id.txtReimbursementID, "field 'txtReimbursementID'");
  }

  /**
   * This must clear exactly the fields that inject sets. A field added to inject but not here
   * would keep its view referenced after reset.
   */
  @Override public void reset(T target) {
    target.txtRequestBy = null;
    target.txtAmount = null;
    target.txtRequestDate = null;
    target.txtFromDateToDate = null;
    target.txtReimbursementType = null;
    target.imgViewDetail = null;
    target.txtReimbursementID = null;
  }
}
