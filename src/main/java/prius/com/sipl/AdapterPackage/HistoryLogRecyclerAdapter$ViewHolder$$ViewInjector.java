/*
 * Binds the history row holder's three AppCompatTextView fields to views by id, and clears them.
 * The adapter's ViewHolder constructor runs inject through ButterKnife.inject.
 */
package prius.com.sipl.AdapterPackage;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

// Generated code from Butter Knife. Do not modify!
public class HistoryLogRecyclerAdapter$ViewHolder$$ViewInjector<T extends HistoryLogRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id or a view that is not an AppCompatTextView raises an error naming the field given
   * in quotes.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_transaction_log, "field 'txt_transaction_log'");
    target.txt_transaction_log = (AppCompatTextView) finder.castView(view, R.id.txt_transaction_log, "field 'txt_transaction_log'");
    view = finder.findRequiredView(source, R.id.txt_created_date, "field 'txt_created_date'");
    target.txt_created_date = (AppCompatTextView) finder.castView(view, R.id.txt_created_date, "field 'txt_created_date'");
    view = finder.findRequiredView(source, R.id.txt_created_by, "field 'txt_created_by'");
    target.txt_created_by = (AppCompatTextView) finder.castView(view, R.id.txt_created_by, "field 'txt_created_by'");
  }

  /**
   * Nulls the three fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.txt_transaction_log = null;
    target.txt_created_date = null;
    target.txt_created_by = null;
  }
}
