/*
 * Binds the eight text views of OverviewDialogFragment's layout to its fields, and releases them
 * again. inject looks each view up by id in source, failing if one is absent, and casts it to
 * AppCompatTextView. reset sets every one of those fields back to null. The fragment calls inject
 * right after inflating its layout and before it writes to any of these fields.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class OverviewDialogFragment$$ViewInjector<T extends OverviewDialogFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field description only feeds the error raised when the id is missing from the
        // inflated view or the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.txtOverviewRequestID, "field 'txtOverviewRequestID'");
        target.txtOverviewRequestID = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewRequestID, "field 'txtOverviewRequestID'");
        view = (View) finder.findRequiredView(source, R.id.txtOverviewRequestDate, "field 'txtOverviewRequestDate'");
        target.txtOverviewRequestDate = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewRequestDate, "field 'txtOverviewRequestDate'");
        view = (View) finder.findRequiredView(source, R.id.txtOverviewRequestBy, "field 'txtOverviewRequestBy'");
        target.txtOverviewRequestBy = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewRequestBy, "field 'txtOverviewRequestBy'");
        view = (View) finder.findRequiredView(source, R.id.txtOverviewReimbursementType, "field 'txtOverviewReimbursementType'");
        target.txtOverviewReimbursementType = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewReimbursementType, "field 'txtOverviewReimbursementType'");
        view = (View) finder.findRequiredView(source, R.id.txtOverviewApprover, "field 'txtOverviewApprover'");
        target.txtOverviewApprover = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewApprover, "field 'txtOverviewApprover'");
        view = (View) finder.findRequiredView(source, R.id.txtOverviewAmount, "field 'txtOverviewAmount'");
        target.txtOverviewAmount = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtOverviewAmount, "field 'txtOverviewAmount'");
        view = (View) finder.findRequiredView(source, R.id.txtCompanyName, "field 'txtCompanyName'");
        target.txtCompanyName = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtCompanyName, "field 'txtCompanyName'");
        view = (View) finder.findRequiredView(source, R.id.txtRequestID, "field 'txtRequestID'");
        target.txtRequestID = (android.support.v7.widget.AppCompatTextView) finder.castView(view, R.id.txtRequestID, "field 'txtRequestID'");
    }

    /**
     * Dropping the references lets the views be collected once the fragment's view is gone. Any
     * later use of these fields then sees null.
     */
    @Override
    public void reset(T target) {
        target.txtOverviewRequestID = null;
        target.txtOverviewRequestDate = null;
        target.txtOverviewRequestBy = null;
        target.txtOverviewReimbursementType = null;
        target.txtOverviewApprover = null;
        target.txtOverviewAmount = null;
        target.txtCompanyName = null;
        target.txtRequestID = null;
    }
}
