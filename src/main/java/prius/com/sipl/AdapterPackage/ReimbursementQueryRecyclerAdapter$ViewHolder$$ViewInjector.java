/*
 * Binds the two text views of the reimbursement query row holder. inject looks each one up by id
 * in the source view and casts it to AppCompatTextView, and reset sets both fields back to null.
 * Each lookup is required, so a missing id or a wrong view type stops the injection instead of
 * leaving a field null.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementQueryRecyclerAdapter$ViewHolder$$ViewInjector<T extends ReimbursementQueryRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtQuery, "field 'txtQuery'");
    target.txtQuery = (AppCompatTextView) finder.castView(view, R.id.txtQuery, "field 'txtQuery'");
    view = finder.findRequiredView(source, R.id.txtQueryPerson, "field 'txtQueryPerson'");
    target.txtQueryPerson = (AppCompatTextView) finder.castView(view, R.id.txtQueryPerson, "field 'txtQueryPerson'");
  }

  @Override public void reset(T target) {
    target.txtQuery = null;
    target.txtQueryPerson = null;
  }
}
