/*
 * Binds the six views of a pending reimbursement entry row by resource ID, and clears them again.
 * inject finds each view in the source with findRequiredView and casts it to the type of its
 * holder field. Two of the views are LinearLayouts, which the adapter uses as the edit and delete
 * tap targets. reset nulls all six fields.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementEntryDetailRecyclerAdapter$ViewHolder$$ViewInjector<T extends ReimbursementEntryDetailRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails right away when the layout lacks the ID, or when the view under it cannot be
   * cast to the field's type. So a layout mismatch surfaces when the holder is built, not during
   * binding.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgReimbursementEntryForm, "field 'imgReimbursementEntryForm'");
    target.imgReimbursementEntryForm = finder.castView(view, R.id.imgReimbursementEntryForm, "field 'imgReimbursementEntryForm'");
    view = finder.findRequiredView(source, R.id.txtReimbursementEntryType, "field 'txtReimbursementEntryType'");
    target.txtReimbursementEntryType = finder.castView(view, R.id.txtReimbursementEntryType, "field 'txtReimbursementEntryType'");
    view = finder.findRequiredView(source, R.id.txtReimbursementEntryAmount, "field 'txtReimbursementEntryAmount'");
    target.txtReimbursementEntryAmount = finder.castView(view, R.id.txtReimbursementEntryAmount, "field 'txtReimbursementEntryAmount'");
    view = finder.findRequiredView(source, R.id.txtReimbursementEntryDescription, "field 'txtReimbursementEntryDescription'");
    target.txtReimbursementEntryDescription = finder.castView(view, R.id.txtReimbursementEntryDescription, "field 'txtReimbursementEntryDescription'");
    view = finder.findRequiredView(source, R.id.llImgEditEntry, "field 'llImgEditEntry'");
    target.llImgEditEntry = finder.castView(view, R.id.llImgEditEntry, "field 'llImgEditEntry'");
    view = finder.findRequiredView(source, R.id.llImgDeleteEntry, "field 'llImgDeleteEntry'");
    target.llImgDeleteEntry = finder.castView(view, R.id.llImgDeleteEntry, "field 'llImgDeleteEntry'");
  }

  /**
   * This must null the same set of fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.imgReimbursementEntryForm = null;
    target.txtReimbursementEntryType = null;
    target.txtReimbursementEntryAmount = null;
    target.txtReimbursementEntryDescription = null;
    target.llImgEditEntry = null;
    target.llImgDeleteEntry = null;
  }
}
