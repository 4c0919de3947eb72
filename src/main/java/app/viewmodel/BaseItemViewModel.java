/*
 * Describes one image view for data binding: the layout's expressions read padding, size,
 * background, enabled state and click listener from the getters, while onViewAttached sets the
 * icon and scale type on the view itself. Sizes and paddings are kept as resource ids and turned
 * into pixels through the app's resources on every getter call. The nested builder fills one item
 * field by field and build() returns that same instance.
 */
package app.viewmodel;

import android.view.View;
import android.widget.ImageView;

import app.databinding2.BaseItemBinding;

import io.galvafen.library.BaseApp;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * An image (layout item_image_view_model), e.g. a toolbar button or a tab icon, built with
 * ToolbarButtonConfigBuilder.
 */
public class BaseItemViewModel extends BaseViewModel<ViewInterface<BaseItemBinding>> {
    /**
     * 0 means no icon; onViewAttached then leaves the image the layout already has.
     */
    private int icon;
    private ImageView.ScaleType scaleType;
    private int background;
    private int width;
    private int height;
    private int paddingHorizontal;
    private int paddingVertical;
    /**
     * Defaults to true, so an item is enabled unless the builder turns it off.
     */
    private boolean clickable = true;
    private View.OnClickListener onClickListener;

    public int getPaddingLeft() {
        return pixels(paddingHorizontal);
    }

    public int getPaddingRight() {
        return pixels(paddingHorizontal);
    }

    public int getPaddingTop() {
        return pixels(paddingVertical);
    }

    public int getPaddingBottom() {
        return pixels(paddingVertical);
    }

    public int getMarginLeft() {
        return 0;
    }

    public int getMarginTop() {
        return 0;
    }

    public int getMarginRight() {
        return 0;
    }

    public int getMarginBottom() {
        return 0;
    }

    /**
     * Pixels, or a layout size such as WRAP_CONTENT.
     */
    public int getWidth() {
        // A positive value is a dimension resource and becomes pixels; MATCH_PARENT (-1),
        // WRAP_CONTENT (-2) and 0 pass through unchanged, e.g. setWidth(-2) yields -2.
        return size(width);
    }

    public int getHeight() {
        return size(height);
    }

    public int getBackground() {
        return background;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * setClickable(false) disables the view even when a listener is set.
     */
    public boolean isEnabled() {
        return clickable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.ITEM_IMAGE_VIEW_MODEL;
    }

    @Override
    public void onViewAttached(View view) {
        // The cast expects the attached view to be an ImageView; any other view type throws
        // ClassCastException.
        ImageView imageView = (ImageView) view;
        if (icon != 0) {
            imageView.setImageResource(icon);
        }
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
    }

    private static int pixels(int dimenRes) {
        // 0 stands for unset and skips the lookup, since resource id 0 does not exist;
        // getDimensionPixelSize rounds to whole pixels and turns a non-zero size into at least 1
        // pixel.
        return dimenRes == 0 ? 0 : BaseApp.me().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * A dimension resource, or a layout size (MATCH_PARENT, WRAP_CONTENT) as it is.
     */
    private static int size(int size) {
        // Resource ids are positive and the layout constants negative, so the sign alone tells the
        // two kinds apart.
        return size > 0 ? pixels(size) : size;
    }

    /**
     * Icons and backgrounds are drawable or colour resources, sizes and paddings dimension
     * resources.
     */
    public static class ToolbarButtonConfigBuilder {
        /**
         * A single item is created with the builder, so calling a setter after build() still
         * changes the item already returned.
         */
        private final BaseItemViewModel item = new BaseItemViewModel();

        public ToolbarButtonConfigBuilder setIcon(int icon) {
            item.icon = icon;
            return this;
        }

        public ToolbarButtonConfigBuilder setScaleType(ImageView.ScaleType scaleType) {
            item.scaleType = scaleType;
            return this;
        }

        public ToolbarButtonConfigBuilder setBackground(int background) {
            item.background = background;
            return this;
        }

        /**
         * A dimension resource, or a layout size (MATCH_PARENT, WRAP_CONTENT).
         */
        public ToolbarButtonConfigBuilder setWidth(int width) {
            item.width = width;
            return this;
        }

        /**
         * A dimension resource, or a layout size (MATCH_PARENT, WRAP_CONTENT).
         */
        public ToolbarButtonConfigBuilder setHeight(int height) {
            item.height = height;
            return this;
        }

        /**
         * Sets both axes; a later setPaddingHorizontal or setPaddingVertical overrides one of
         * them, so the order of calls matters.
         */
        public ToolbarButtonConfigBuilder setPadding(int padding) {
            item.paddingHorizontal = padding;
            item.paddingVertical = padding;
            return this;
        }

        public ToolbarButtonConfigBuilder setPaddingHorizontal(int padding) {
            item.paddingHorizontal = padding;
            return this;
        }

        public ToolbarButtonConfigBuilder setPaddingVertical(int padding) {
            item.paddingVertical = padding;
            return this;
        }

        public ToolbarButtonConfigBuilder setClickable(boolean clickable) {
            item.clickable = clickable;
            return this;
        }

        public ToolbarButtonConfigBuilder setOnClickListener(View.OnClickListener onClickListener) {
            item.onClickListener = onClickListener;
            return this;
        }

        public BaseItemViewModel build() {
            return item;
        }
    }
}
