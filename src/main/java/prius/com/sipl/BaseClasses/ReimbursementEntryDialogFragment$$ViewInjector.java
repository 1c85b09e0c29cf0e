/*
 * Binds the search box and the result list of ReimbursementEntryDialogFragment from the fragment's
 * view by ID, failing with the field name if either is missing; reset nulls both fields again.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementEntryDialogFragment$$ViewInjector<T extends ReimbursementEntryDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch'");
    target.txtSearch = finder.castView(view, R.id.txtSearch, "field 'txtSearch'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.txtSearch = null;
    target.recyclerView = null;
  }
}
