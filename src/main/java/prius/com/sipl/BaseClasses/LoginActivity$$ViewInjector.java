/*
 * Binds five LoginActivity fields to views found by id in the source, each as a required view cast
 * to the field's type. Clicks on the login button are routed to target.onClick, and reset sets all
 * five fields back to null.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import prius.com.sipl.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    // The debouncing listener drops clicks that follow one another too quickly, so a single tap
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtVerName, "field 'txtVerName'");
    target.txtVerName = finder.castView(view, R.id.txtVerName, "field 'txtVerName'");
    // No listener is set here for btnGoogleSignIn; LoginActivity.onCreate sets its click handler
    // itself.
    view = finder.findRequiredView(source, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn'");
    target.btnGoogleSignIn = finder.castView(view, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the login button view.
   */
  @Override public void reset(T target) {
    target.txtEmail = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.txtVerName = null;
    target.btnGoogleSignIn = null;
  }
}
