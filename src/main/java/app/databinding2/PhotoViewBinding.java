/*
 * Holds the bindable photo model and the photo view taken from the layout, leaving the concrete
 * subclass to wire the model's tap listener onto that view.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import viewmodel.PhotoModel;
import uk.co.senab.photoview.PhotoView;

public abstract class PhotoViewBinding extends ViewDataBinding {

    @Bindable
    protected PhotoModel model;

    @NonNull
    public final PhotoView photoView;

    protected PhotoViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PhotoView photoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }
}
