/*
 * Copies llGallery from the source view into a GalleryActivity's field on inject and clears it on
 * reset; activity_gallery must hold that ID or findRequiredView throws.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class GalleryActivity$$ViewInjector<T extends GalleryActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llGallery, "field 'llGallery'");
    target.llGallery = finder.castView(view, R.id.llGallery, "field 'llGallery'");
  }

  @Override public void reset(T target) {
    target.llGallery = null;
  }
}
