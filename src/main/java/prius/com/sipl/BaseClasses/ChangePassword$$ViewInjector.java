/*
 * Binds the three password EditText fields of a ChangePassword fragment to views found by resource
 * id, and clears them again. inject looks up each view with findRequiredView and then casts it to
 * the field's type with castView, so a missing view stops binding with an error that names the
 * field.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ChangePassword$$ViewInjector<T extends prius.com.sipl.BaseClasses.ChangePassword> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtOldPassword, "field 'txtOldPassword'");
    target.txtOldPassword = finder.castView(view, R.id.txtOldPassword, "field 'txtOldPassword'");
    view = finder.findRequiredView(source, R.id.txtNewPassword, "field 'txtNewPassword'");
    target.txtNewPassword = finder.castView(view, R.id.txtNewPassword, "field 'txtNewPassword'");
    view = finder.findRequiredView(source, R.id.txtConfirmPassword, "field 'txtConfirmPassword'");
    target.txtConfirmPassword = finder.castView(view, R.id.txtConfirmPassword, "field 'txtConfirmPassword'");
  }

  /**
   * Nulls every field that inject set, so the fragment no longer holds references to views of a
   * layout it has dropped.
   */
  @Override public void reset(T target) {
    target.txtOldPassword = null;
    target.txtNewPassword = null;
    target.txtConfirmPassword = null;
  }
}
