/*
 * Binds the three views of a PDF attachment row by resource ID, and clears them again. inject
 * finds and casts the show button, the remove button and the link text, in that order. reset nulls
 * the same three fields.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementPdfRecyclerAdapter$ViewHolder$$ViewInjector<T extends ReimbursementPdfRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing ID, or a view of the wrong type, fails here when the holder is built.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnShowPDF, "field 'btnShowPDF'");
    target.btnShowPDF = finder.castView(view, R.id.btnShowPDF, "field 'btnShowPDF'");
    view = finder.findRequiredView(source, R.id.imgBtnRemovePDF, "field 'imgBtnRemovePDF'");
    target.imgBtnRemovePDF = finder.castView(view, R.id.imgBtnRemovePDF, "field 'imgBtnRemovePDF'");
    view = finder.findRequiredView(source, R.id.txtPDFLink, "field 'txtPDFLink'");
    target.txtPDFLink = finder.castView(view, R.id.txtPDFLink, "field 'txtPDFLink'");
  }

  @Override public void reset(T target) {
    target.btnShowPDF = null;
    target.imgBtnRemovePDF = null;
    target.txtPDFLink = null;
  }
}
