package viewmodel;

import app.BR2;
import app.databinding2.PhotoViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable photo of a gallery (layout item_gallery_photo_view). Read again on notifyChange().
 */
public abstract class PhotoModel extends BaseViewModel<ViewInterface<PhotoViewBinding>> {

    /**
     * Read by the binding again on every notifyChange().
     */
    public abstract PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener();

    @Override
    public int getItemLayoutId() {
        // Shown as one page of the gallery's pager.
        return LayoutConstants.ITEM_GALLERY_PHOTO_VIEW;
    }

    /**
     * The photo's binding follows BR2.modelChanged only.
     */
    @Override
    public void notifyChange() {
        super.notifyChange();
        // Sent after super.notifyChange() because the layout's expressions listen to modelChanged
        // only.
        notifyPropertyChanged(BR2.modelChanged);
    }
}
