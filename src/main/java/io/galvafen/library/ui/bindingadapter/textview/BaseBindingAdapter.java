package io.galvafen.library.ui.bindingadapter.textview;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * TextView attributes the bindings set.
 */
public class BaseBindingAdapter {

    /**
     * Shows HTML text; its links can be followed.
     */
    public static void fromHtml(TextView view, String html) {
        // null clears the text. From API 24 the flags form is used, and FROM_HTML_MODE_LEGACY
        // matches the older single-argument form.
        view.setText(html == null ? null : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        // Without this movement method, links in the text do not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A size of 0 or less leaves the text size as it is.
     */
    public static void setTextSize(TextView view, int unit, int size) {
        if (size > 0) {
            view.setTextSize(unit, size);
        }
    }

    public static void setTextStyle(TextView view, int style) {
        // Keeps the current font family and changes only its style, e.g. Typeface.BOLD.
        view.setTypeface(view.getTypeface(), style);
    }

    /**
     * A colour state list resource (e.g. a selector with a selected colour); 0 keeps the colour.
     */
    public static void setTextSelectColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            // A colour state list, so the colour follows the view's state, e.g. setSelected.
            view.setTextColor(ContextCompat.getColorStateList(view.getContext(), colorRes));
        }
    }

    /**
     * 0 or less means no limit.
     */
    public static void setMaxLength(TextView view, int maxLength) {
        // Replaces every input filter the view had, not only a length limit.
        view.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }
}
