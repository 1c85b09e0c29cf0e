/*
 * Fills HistoryDialogFragment.recyclerView from the dialog's root view on inject and nulls it on
 * reset; fragment_history_dialog must hold R.id.recyclerView as a RecyclerView, or the lookup or
 * the cast fails.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class HistoryDialogFragment$$ViewInjector<T extends HistoryDialogFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
