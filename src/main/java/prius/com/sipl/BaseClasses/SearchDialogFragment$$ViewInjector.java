/*
 * Binds the nine view fields of a SearchDialogFragment to views in its layout by resource id, and
 * clears them again. inject looks each view up through the Finder against source and casts it to
 * the field's type. reset nulls the same nine fields, so the fragment no longer holds those views
 * once they are unbound.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class SearchDialogFragment$$ViewInjector<T extends prius.com.sipl.BaseClasses.SearchDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for each lookup, and each field is assigned right after its own
   * lookup, so a failure stops binding at that field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null for an absent id; the description string names the
    // field in the error ButterKnife raises when the view is missing or its cast fails.
    view = (View) finder.findRequiredView(source, R.id.llFromDate, "field 'llFromDate'");
    target.llFromDate = (LinearLayout) finder.castView(view, R.id.llFromDate, "field 'llFromDate'");
    view = (View) finder.findRequiredView(source, R.id.llToDate, "field 'llToDate'");
    target.llToDate = (LinearLayout) finder.castView(view, R.id.llToDate, "field 'llToDate'");
    view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppCompatEditText) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.spinnerRType, "field 'spinnerRType'");
    target.spinnerRType = (Spinner) finder.castView(view, R.id.spinnerRType, "field 'spinnerRType'");
    view = (View) finder.findRequiredView(source, R.id.spinnerRStatus, "field 'spinnerRStatus'");
    target.spinnerRStatus = (Spinner) finder.castView(view, R.id.spinnerRStatus, "field 'spinnerRStatus'");
    view = (View) finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = (AppCompatButton) finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = (View) finder.findRequiredView(source, R.id.txtFromDate, "field 'txtFromDate'");
    target.txtFromDate = (AppCompatEditText) finder.castView(view, R.id.txtFromDate, "field 'txtFromDate'");
    view = (View) finder.findRequiredView(source, R.id.txtToDate, "field 'txtToDate'");
    target.txtToDate = (AppCompatEditText) finder.castView(view, R.id.txtToDate, "field 'txtToDate'");
    view = (View) finder.findRequiredView(source, R.id.btnReset, "field 'btnReset'");
    target.btnReset = (AppCompatButton) finder.castView(view, R.id.btnReset, "field 'btnReset'");
  }

  /**
   * Nulls exactly the fields inject sets; llSpinnerStatus is looked up by the fragment itself and
   * is left alone here.
   */
  @Override public void reset(T target) {
    target.llFromDate = null;
    target.llToDate = null;
    target.txtName = null;
    target.spinnerRType = null;
    target.spinnerRStatus = null;
    target.btnSearch = null;
    target.txtFromDate = null;
    target.txtToDate = null;
    target.btnReset = null;
  }
}
