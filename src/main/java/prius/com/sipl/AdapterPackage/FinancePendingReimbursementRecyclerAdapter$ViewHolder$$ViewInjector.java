/*
 * Binds the finance reimbursement row holder's nine view fields (five TextViews and four Buttons)
 * to the views with matching ids inside the inflated row, and clears them again. The ViewHolder
 * constructor triggers inject through ButterKnife.inject, and the adapter then writes row text and
 * click listeners straight into these fields. reset sets every field back to null.
 */
package prius.com.sipl.AdapterPackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import prius.com.sipl.R;

// Generated code from Butter Knife. Do not modify!
public class FinancePendingReimbursementRecyclerAdapter$ViewHolder$$ViewInjector<T extends FinancePendingReimbursementRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps: findRequiredView looks the id up in source, then castView
   * converts the result to the field's type. The quoted field name is used in the error raised
   * when the id is missing from the row layout or the view has another type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtRequestIDFinance, "field 'txtRequestIDFinance'");
    target.txtRequestIDFinance = (TextView) finder.castView(view, R.id.txtRequestIDFinance, "field 'txtRequestIDFinance'");
    view = finder.findRequiredView(source, R.id.txtReimbursementIDFinance, "field 'txtReimbursementIDFinance'");
    target.txtReimbursementIDFinance = (TextView) finder.castView(view, R.id.txtReimbursementIDFinance, "field 'txtReimbursementIDFinance'");
    view = finder.findRequiredView(source, R.id.txtReimbursementTypeFinance, "field 'txtReimbursementTypeFinance'");
    target.txtReimbursementTypeFinance = (TextView) finder.castView(view, R.id.txtReimbursementTypeFinance, "field 'txtReimbursementTypeFinance'");
    view = finder.findRequiredView(source, R.id.txtRequestByFinance, "field 'txtRequestByFinance'");
    target.txtRequestByFinance = (TextView) finder.castView(view, R.id.txtRequestByFinance, "field 'txtRequestByFinance'");
    view = finder.findRequiredView(source, R.id.btnViewFinance, "field 'btnViewFinance'");
    target.btnViewFinance = (Button) finder.castView(view, R.id.btnViewFinance, "field 'btnViewFinance'");
    view = finder.findRequiredView(source, R.id.btnEditFinance, "field 'btnEditFinance'");
    target.btnEditFinance = (Button) finder.castView(view, R.id.btnEditFinance, "field 'btnEditFinance'");
    view = finder.findRequiredView(source, R.id.btnImageFinance, "field 'btnImageFinance'");
    target.btnImageFinance = (Button) finder.castView(view, R.id.btnImageFinance, "field 'btnImageFinance'");
    view = finder.findRequiredView(source, R.id.btnTrackFinance, "field 'btnTrackFinance'");
    target.btnTrackFinance = (Button) finder.castView(view, R.id.btnTrackFinance, "field 'btnTrackFinance'");
    view = finder.findRequiredView(source, R.id.txtRequestDateFinance, "field 'txtRequestDateFinance'");
    target.txtRequestDateFinance = (TextView) finder.castView(view, R.id.txtRequestDateFinance, "field 'txtRequestDateFinance'");
  }

  /**
   * Nulls the same nine fields that inject sets, so the holder no longer refers to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.txtRequestIDFinance = null;
    target.txtReimbursementIDFinance = null;
    target.txtReimbursementTypeFinance = null;
    target.txtRequestByFinance = null;
    target.btnViewFinance = null;
    target.btnEditFinance = null;
    target.btnImageFinance = null;
    target.btnTrackFinance = null;
    target.txtRequestDateFinance = null;
  }
}
