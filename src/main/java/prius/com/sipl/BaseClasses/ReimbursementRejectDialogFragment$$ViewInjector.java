/*
 * Binds ReimbursementRejectDialogFragment's reject button and reason field from a view tree and
 * sends button clicks to its buttonClick; reset clears both references.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import prius.com.sipl.R;

public class ReimbursementRejectDialogFragment$$ViewInjector<T extends ReimbursementRejectDialogFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, using the description string in its error.
        view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'buttonClick'");
        target.btnReject = finder.castView(view, R.id.btnReject, "field 'btnReject'");
        // The debouncing listener drops repeat clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txtRejectReason, "field 'txtRejectReason'");
        target.txtRejectReason = finder.castView(view, R.id.txtRejectReason, "field 'txtRejectReason'");
    }

    @Override public void reset(T target) {
        // Nulling the fields lets the destroyed views be released.
        target.btnReject = null;
        target.txtRejectReason = null;
    }
}
