/*
 * Connects QueryDialogFragment's annotated fields and click handler to views in an inflated
 * layout. inject() looks up the send button, recycler view and query entry field by id and casts
 * each one to its field's type. It routes taps on the send button to buttonClick. reset() clears
 * the same three fields so the fragment no longer holds those views.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import prius.com.sipl.R;

public class QueryDialogFragment$$ViewInjector<T extends QueryDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // listed id must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'buttonClick'");
    target.btnSend = (Button) finder.castView(view, R.id.btnSend, "field 'btnSend'");
    // The debouncing listener drops a tap that arrives too soon after another, so rapid double
    // taps don't reach buttonClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.txtReimbursementQueryEntry, "field 'txtReimbursementQueryEntry'");
    target.txtReimbursementQueryEntry = (EditText) finder.castView(view, R.id.txtReimbursementQueryEntry, "field 'txtReimbursementQueryEntry'");
  }

  @Override public void reset(T target) {
    target.btnSend = null;
    target.recyclerView = null;
    target.txtReimbursementQueryEntry = null;
  }
}
