/*
 * Abstract base model for a photo gallery that fixes only the layout it is shown in; subclasses
 * supply everything else.
 */
package app.viewmodel;

import app.databinding2.ViewPagerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A gallery of photos, one per page (layout include_photo_gallery_view_model).
 */
public abstract class ViewPagerViewModel extends BaseViewModel<ViewInterface<ViewPagerBinding>> {

    @Override
    public int getItemLayoutId() {
        // Every instance uses this same layout unless a subclass overrides it.
        return LayoutConstants.INCLUDE_PHOTO_GALLERY_VIEW_MODEL;
    }
}
