/*
 * Binds the detail screen's views to the target activity's fields and wires up its click handling.
 * inject looks up each view by id in the source, casts it to the field's type and assigns it. For
 * the query, image detail, approve and reject buttons it also installs a debouncing click listener
 * that forwards to openQueryDialog, which tells the buttons apart by view id. reset clears every
 * bound field so the target no longer holds the views.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import prius.com.sipl.R;

public class ReimbursementApprovalDetail$$ViewInjector<T extends prius.com.sipl.BaseClasses.ReimbursementApprovalDetail> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every
    // view listed here must exist in the inflated layout; castView then assigns the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.txtAdditionalApproval, "field 'txtAdditionalApproval'");
    target.txtAdditionalApproval = finder.castView(view, R.id.txtAdditionalApproval, "field 'txtAdditionalApproval'");
    view = finder.findRequiredView(source, R.id.btnAssign, "field 'btnAssign'");
    target.btnAssign = finder.castView(view, R.id.btnAssign, "field 'btnAssign'");
    view = finder.findRequiredView(source, R.id.btnReimbursementQuery, "field 'btnReimbursementQuery' and method 'openQueryDialog'");
    target.btnReimbursementQuery = finder.castView(view, R.id.btnReimbursementQuery, "field 'btnReimbursementQuery'");
    // The debouncing listener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap opens one dialog or sends one request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openQueryDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnReimbursementImageDetail, "field 'btnReimbursementImageDetail' and method 'openQueryDialog'");
    target.btnReimbursementImageDetail = finder.castView(view, R.id.btnReimbursementImageDetail, "field 'btnReimbursementImageDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openQueryDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnApprove, "field 'btnApprove' and method 'openQueryDialog'");
    target.btnApprove = finder.castView(view, R.id.btnApprove, "field 'btnApprove'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openQueryDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'openQueryDialog'");
    target.btnReject = finder.castView(view, R.id.btnReject, "field 'btnReject'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openQueryDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgClearInfo, "field 'imgClearInfo'");
    target.imgClearInfo = finder.castView(view, R.id.imgClearInfo, "field 'imgClearInfo'");
  }
  /**
   * Nulls the same seven fields that inject sets; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.txtAdditionalApproval = null;
    target.btnAssign = null;
    target.btnReimbursementQuery = null;
    target.btnReimbursementImageDetail = null;
    target.btnApprove = null;
    target.btnReject = null;
    target.imgClearInfo = null;
  }
}
