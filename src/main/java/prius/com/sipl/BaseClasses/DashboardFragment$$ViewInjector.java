/*
 * Binds the dashboard fragment's views from its inflated layout and detaches them again. inject
 * runs once per layout: it looks up each required view by id, casts it to the type of the matching
 * field on the target, and stores it there. Along the way it hooks the refresh button's clicks to
 * the target's clickMe. reset undoes inject by nulling those same eleven fields, so it must be
 * kept in step whenever a binding is added or removed.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import prius.com.sipl.R;

public class DashboardFragment$$ViewInjector<T extends DashboardFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description if the id
   * is absent from source. castView then fails the same way if the view is not the field's type.
   * imgFilter, for example, must be a LinearLayout in the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtCurrentDate, "field 'txtCurrentDate'");
    target.txtCurrentDate = finder.castView(view, R.id.txtCurrentDate, "field 'txtCurrentDate'");
    view = finder.findRequiredView(source, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
    target.txtTotalCountItems = finder.castView(view, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
    view = finder.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
    target.imgFilter = finder.castView(view, R.id.imgFilter, "field 'imgFilter'");
    view = finder.findRequiredView(source, R.id.barChartDashboard, "field 'barChartDashboard'");
    target.barChartDashboard = finder.castView(view, R.id.barChartDashboard, "field 'barChartDashboard'");
    view = finder.findRequiredView(source, R.id.pieChartDashboard, "field 'pieChartDashboard'");
    target.pieChartDashboard = finder.castView(view, R.id.pieChartDashboard, "field 'pieChartDashboard'");
    view = finder.findRequiredView(source, R.id.llNoDataAtDashboard, "field 'llNoDataAtDashboard'");
    target.llNoDataAtDashboard = finder.castView(view, R.id.llNoDataAtDashboard, "field 'llNoDataAtDashboard'");
    view = finder.findRequiredView(source, R.id.llReimbursementRequestDetail, "field 'llReimbursementRequestDetail'");
    target.llReimbursementRequestDetail = finder.castView(view, R.id.llReimbursementRequestDetail, "field 'llReimbursementRequestDetail'");
    view = finder.findRequiredView(source, R.id.llInternetErrorRequestDash, "field 'llInternetErrorRequestDash'");
    target.llInternetErrorRequestDash = finder.castView(view, R.id.llInternetErrorRequestDash, "field 'llInternetErrorRequestDash'");
    view = finder.findRequiredView(source, R.id.btnRefreshDash1, "field 'btnRefreshDash' and method 'clickMe'");
    target.btnRefreshDash = finder.castView(view, R.id.btnRefreshDash1, "field 'btnRefreshDash'");
    // The refresh button's id is btnRefreshDash1, while the field is btnRefreshDash. The
    // debouncing wrapper drops a second click that arrives before the main thread re-enables
    // clicks, so clickMe runs at most once per burst.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickMe(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llReimbursementSummary, "field 'llReimbursementSummary'");
    target.llReimbursementSummary = finder.castView(view, R.id.llReimbursementSummary, "field 'llReimbursementSummary'");
    view = finder.findRequiredView(source, R.id.llMonthlySummary, "field 'llMonthlySummary'");
    target.llMonthlySummary = finder.castView(view, R.id.llMonthlySummary, "field 'llMonthlySummary'");
  }

  /**
   * Nulls every field set by inject, including btnRefreshDash. The click listener stays on the
   * view object itself.
   */
  @Override public void reset(T target) {
    target.txtCurrentDate = null;
    target.txtTotalCountItems = null;
    target.imgFilter = null;
    target.barChartDashboard = null;
    target.pieChartDashboard = null;
    target.llNoDataAtDashboard = null;
    target.llReimbursementRequestDetail = null;
    target.llInternetErrorRequestDash = null;
    target.btnRefreshDash = null;
    target.llReimbursementSummary = null;
    target.llMonthlySummary = null;
  }
}
