/*
 * Binds the seven views of the reimbursement request row holder by id: five AppCompatTextViews,
 * one ImageView and one Button. inject looks each one up as required and casts it to its field's
 * type, so an absent id or a mismatched widget stops the injection instead of leaving a field
 * null. reset sets all seven fields back to null, which drops the holder's references to them.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementViewRecyclerAdapter$ViewHolder$$ViewInjector<T extends ReimbursementViewRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The lookups run in field order, and each result is cast before the next lookup reuses the
   * local view variable.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtViewRequestID, "field 'txtViewRequestID'");
    target.txtViewRequestID = (AppCompatTextView) finder.castView(view, R.id.txtViewRequestID, "field 'txtViewRequestID'");
    view = finder.findRequiredView(source, R.id.txtViewReimbursementType, "field 'txtViewReimbursementType'");
    target.txtViewReimbursementType = (AppCompatTextView) finder.castView(view, R.id.txtViewReimbursementType, "field 'txtViewReimbursementType'");
    view = finder.findRequiredView(source, R.id.txtViewRequestDate, "field 'txtViewRequestDate'");
    target.txtViewRequestDate = (AppCompatTextView) finder.castView(view, R.id.txtViewRequestDate, "field 'txtViewRequestDate'");
    view = finder.findRequiredView(source, R.id.txtViewReimbursementStatus, "field 'txtViewReimbursementStatus'");
    target.txtViewReimbursementStatus = (AppCompatTextView) finder.castView(view, R.id.txtViewReimbursementStatus, "field 'txtViewReimbursementStatus'");
    view = finder.findRequiredView(source, R.id.imgViewReimbursementMail, "field 'imgViewReimbursementMail'");
    target.imgViewReimbursementMail = (ImageView) finder.castView(view, R.id.imgViewReimbursementMail, "field 'imgViewReimbursementMail'");
    view = finder.findRequiredView(source, R.id.imgViewReimbursementView, "field 'imgViewReimbursementView'");
    // The view at imgViewReimbursementView is cast to Button, so the layout must declare a Button,
    // or a subclass of it, at that id.
    target.imgViewReimbursementView = (Button) finder.castView(view, R.id.imgViewReimbursementView, "field 'imgViewReimbursementView'");
    view = finder.findRequiredView(source, R.id.txtRequestID, "field 'txtRequestID'");
    target.txtRequestID = (AppCompatTextView) finder.castView(view, R.id.txtRequestID, "field 'txtRequestID'");
  }

  /**
   * Only the injected fields are cleared; the holder's cardView field is not injected and keeps
   * its value.
   */
  @Override public void reset(T target) {
    target.txtViewRequestID = null;
    target.txtViewReimbursementType = null;
    target.txtViewRequestDate = null;
    target.txtViewReimbursementStatus = null;
    target.imgViewReimbursementMail = null;
    target.imgViewReimbursementView = null;
    target.txtRequestID = null;
  }
}
