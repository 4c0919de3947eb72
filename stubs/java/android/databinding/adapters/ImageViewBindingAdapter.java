/*
 * Stand-in for the data binding adapters library of the 3.1 era (android.databinding.adapters),
 * which no registry serves. Written from the calls the project's binding classes make.
 */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Binding adapters for ImageView attributes.
 */
public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
