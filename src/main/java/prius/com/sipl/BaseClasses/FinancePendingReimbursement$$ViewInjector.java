/*
 * Binds the fragment's eight view fields to the views with matching ids in the inflated layout,
 * and clears them again on reset. inject looks each view up as required, so a layout missing any
 * of these ids fails during inject with a message naming the field. castView then casts the view
 * to the field's declared type. reset nulls the same eight fields, so the fragment stops holding
 * views it no longer shows.
 */
package prius.com.sipl.BaseClasses;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class FinancePendingReimbursement$$ViewInjector<T extends prius.com.sipl.BaseClasses.FinancePendingReimbursement> implements ButterKnife.Injector<T> {
    /**
     * Binds the UI elements in FinancePendingReimbursement.java
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup result is cast and stored before the
        // next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.llFinancePendingReimbursementRequestDetail, "field 'llFinancePendingReimbursementRequestDetail'");
        // The cast goes to the field's type in the fragment. imgFilter is declared there as a
        // LinearLayout, so its id must name a LinearLayout in the layout, or the cast fails.
        target.llFinancePendingReimbursementRequestDetail = finder.castView(view, R.id.llFinancePendingReimbursementRequestDetail, "field 'llFinancePendingReimbursementRequestDetail'");

        view = finder.findRequiredView(source, R.id.llInternetErrorRequestFinance, "field 'llInternetErrorRequestFinance'");
        target.llInternetErrorRequestFinance = finder.castView(view, R.id.llInternetErrorRequestFinance, "field 'llInternetErrorRequestFinance'");

        view = finder.findRequiredView(source, R.id.llNoPacketsFinance, "field 'llNoPacketsFinance'");
        target.llNoPacketsFinance = finder.castView(view, R.id.llNoPacketsFinance, "field 'llNoPacketsFinance'");

        view = finder.findRequiredView(source, R.id.swipeRefreshLayoutFinancePending, "field 'swipeRefreshLayoutFinancePending'");
        target.swipeRefreshLayoutFinancePending = finder.castView(view, R.id.swipeRefreshLayoutFinancePending, "field 'swipeRefreshLayoutFinancePending'");

        view = finder.findRequiredView(source, R.id.rvFinancePendingReimbursement, "field 'rvFinancePendingReimbursement'");
        target.rvFinancePendingReimbursement = finder.castView(view, R.id.rvFinancePendingReimbursement, "field 'rvFinancePendingReimbursement'");

        view = finder.findRequiredView(source, R.id.txtCurrentDate, "field 'txtCurrentDate'");
        target.txtCurrentDate = finder.castView(view, R.id.txtCurrentDate, "field 'txtCurrentDate'");

        view = finder.findRequiredView(source, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
        target.txtTotalCountItems = finder.castView(view, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");

        view = finder.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
        target.imgFilter = finder.castView(view, R.id.imgFilter, "field 'imgFilter'");

    }

    /**
     * Clears exactly the fields that inject sets. A field added to one method must be added to the
     * other.
     */
    @Override public void reset(T target) {
        target.llFinancePendingReimbursementRequestDetail = null;
        target.llInternetErrorRequestFinance = null;
        target.llNoPacketsFinance = null;
        target.swipeRefreshLayoutFinancePending = null;
        target.rvFinancePendingReimbursement = null;
        target.txtCurrentDate = null;
        target.txtTotalCountItems = null;
        target.imgFilter = null;

    }
}
