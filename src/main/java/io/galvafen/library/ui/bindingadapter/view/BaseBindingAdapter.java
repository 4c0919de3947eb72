/*
 * Static setters that apply bound values to a view: visibility, selection, background, and width,
 * height and margins written into its existing layout params, each followed by requestLayout.
 */
package io.galvafen.library.ui.bindingadapter.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * View attributes the bindings set. Sizes and margins are pixels; a size of 0 or less leaves the
 * layout's own size.
 */
public class BaseBindingAdapter {

    public static void visible(View view, boolean visible) {
        // false means GONE, so the hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void visibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void selected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * A drawable or colour resource; 0 removes the background.
     */
    public static void background(View view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setWidth(View view, int width) {
        // A view with no layout params yet, for example one not yet added to a parent, is left
        // unchanged.
        if (width > 0 && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            // Writing the params field alone does not start a new layout, so requestLayout is
            // called.
            view.requestLayout();
        }
    }

    public static void setHeight(View view, int height) {
        if (height > 0 && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // Only params that have margins can take them; other params are skipped, and so are null
        // params, because instanceof is false for null.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
