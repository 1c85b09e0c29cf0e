/*
 * Binds the three views of one image card to a ReimbursementImageDetailRecyclerAdapter.ViewHolder.
 * inject finds each ID under the card view, casts it to the field's class and stores it in the
 * holder. reset sets the same three fields back to null. The holder's constructor reaches inject
 * through ButterKnife.inject.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementImageDetailRecyclerAdapter$ViewHolder$$ViewInjector<T extends ReimbursementImageDetailRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the card layout lacks the ID, and the quoted field name goes
    // into that error, so reimbursement_image_detail_template must contain all three IDs.
    view = finder.findRequiredView(source, R.id.txtImageDetailName, "field 'txtImageDetailName'");
    target.txtImageDetailName = (AppCompatTextView) finder.castView(view, R.id.txtImageDetailName, "field 'txtImageDetailName'");
    view = finder.findRequiredView(source, R.id.txtImageDetailDate, "field 'txtImageDetailDate'");
    target.txtImageDetailDate = (AppCompatTextView) finder.castView(view, R.id.txtImageDetailDate, "field 'txtImageDetailDate'");
    view = finder.findRequiredView(source, R.id.btnShowImageDetail, "field 'btnShowImageDetail'");
    target.btnShowImageDetail = (AppCompatButton) finder.castView(view, R.id.btnShowImageDetail, "field 'btnShowImageDetail'");
  }

  @Override public void reset(T target) {
    target.txtImageDetailName = null;
    target.txtImageDetailDate = null;
    target.btnShowImageDetail = null;
  }
}
