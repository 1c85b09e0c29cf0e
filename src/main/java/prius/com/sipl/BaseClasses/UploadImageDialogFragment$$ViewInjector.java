/*
 * Binds the eight view fields of UploadImageDialogFragment to views in an inflated layout, and
 * clears them again. inject looks up each id in source through the ButterKnife finder, casts the
 * view to the field's declared widget type and stores it on the target. reset nulls the same eight
 * fields so the target no longer holds the views.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class UploadImageDialogFragment$$ViewInjector<T extends prius.com.sipl.BaseClasses.UploadImageDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two finder calls: findRequiredView locates the view by id and fails, naming
    // the quoted field, if it is absent; castView then converts it to the field's type, naming the
    // field again if the cast fails.
    view = (View) finder.findRequiredView(source, R.id.btnImageBrowse, "field 'btnImageBrowse'");
    target.btnImageBrowse = (AppCompatButton) finder.castView(view, R.id.btnImageBrowse, "field 'btnImageBrowse'");
    view = (View) finder.findRequiredView(source, R.id.btnImageTakePic, "field 'btnImageTakePic'");
    target.btnImageTakePic = (AppCompatButton) finder.castView(view, R.id.btnImageTakePic, "field 'btnImageTakePic'");
    view = (View) finder.findRequiredView(source, R.id.imgImageContainer, "field 'imgImageContainer'");
    target.imgImageContainer = (ImageView) finder.castView(view, R.id.imgImageContainer, "field 'imgImageContainer'");
    view = (View) finder.findRequiredView(source, R.id.btnImageSave, "field 'btnImageSave'");
    target.btnImageSave = (AppCompatButton) finder.castView(view, R.id.btnImageSave, "field 'btnImageSave'");
    view = (View) finder.findRequiredView(source, R.id.btnImageCancel, "field 'btnImageCancel'");
    target.btnImageCancel = (AppCompatButton) finder.castView(view, R.id.btnImageCancel, "field 'btnImageCancel'");
    view = (View) finder.findRequiredView(source, R.id.btnImageShow, "field 'btnImageShow'");
    target.btnImageShow = (AppCompatButton) finder.castView(view, R.id.btnImageShow, "field 'btnImageShow'");
    view = (View) finder.findRequiredView(source, R.id.llImage, "field 'llImage'");
    target.llImage = (LinearLayout) finder.castView(view, R.id.llImage, "field 'llImage'");
    view = (View) finder.findRequiredView(source, R.id.llBtnSave, "field 'llBtnSave'");
    target.llBtnSave = (LinearLayout) finder.castView(view, R.id.llBtnSave, "field 'llBtnSave'");
  }

  /**
   * Sets every field that inject filled back to null. The two methods list the same eight fields
   * and must be kept in step when a field is added.
   */
  @Override public void reset(T target) {
    target.btnImageBrowse = null;
    target.btnImageTakePic = null;
    target.imgImageContainer = null;
    target.btnImageSave = null;
    target.btnImageCancel = null;
    target.btnImageShow = null;
    target.llImage = null;
    target.llBtnSave = null;
  }
}
