/*
 * Binds the five buttons of ReimbursementDetailActivity from its layout by view ID. inject looks
 * each one up through the Finder, which fails with a message naming the field when the view is
 * missing, then casts it into the matching field. reset nulls the same five fields so the views
 * are not held after unbinding.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementDetailActivity$$ViewInjector<T extends ReimbursementDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnOverview, "field 'btnOverview'");
    target.btnOverview = finder.castView(view, R.id.btnOverview, "field 'btnOverview'");
    view = finder.findRequiredView(source, R.id.btnUploadImage, "field 'btnUploadImage'");
    target.btnUploadImage = finder.castView(view, R.id.btnUploadImage, "field 'btnUploadImage'");
    view = finder.findRequiredView(source, R.id.btnConversations, "field 'btnConversations'");
    target.btnConversations = finder.castView(view, R.id.btnConversations, "field 'btnConversations'");
    view = finder.findRequiredView(source, R.id.btnViewImage, "field 'btnViewImage'");
    target.btnViewImage = finder.castView(view, R.id.btnViewImage, "field 'btnViewImage'");
    view = finder.findRequiredView(source, R.id.btnTransLog, "field 'btnTransLog'");
    target.btnTransLog = finder.castView(view, R.id.btnTransLog, "field 'btnTransLog'");
  }

  /**
   * Clears exactly the fields inject sets, so a field added to one method must be added to the
   * other.
   */
  @Override public void reset(T target) {
    target.btnOverview = null;
    target.btnUploadImage = null;
    target.btnConversations = null;
    target.btnViewImage = null;
    target.btnTransLog = null;
  }
}
