package app.viewmodel;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.echolac.app.R;

import app.databinding2.BaseTextItemBinding;

import io.galvafen.library.BaseApp;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A text (layout item_text_view_model), styled by its DescriptionItemBuilder. The item reads the
 * builder each time it is bound, so after getBuilder().setText(..) a notifyChange() shows the new
 * text. It takes no clicks, so a tab or row around it gets them; what the builder does not set
 * (width, margins, hint, drawable, length limit) stays as the layout has it.
 */
public class DescriptionItem extends BaseViewModel<ViewInterface<BaseTextItemBinding>> {
    private final DescriptionItemBuilder builder;

    /**
     * Only build() creates items. Every item built from one builder shares it, so a setter call
     * changes all of them at their next bind.
     */
    private DescriptionItem(DescriptionItemBuilder builder) {
        this.builder = builder;
    }

    public DescriptionItemBuilder getBuilder() {
        return builder;
    }

    public String getText() {
        // null until setText is called.
        return builder.text;
    }

    public String getHint() {
        return null;
    }

    /**
     * The colour value of the text colour resource (of a colour list, its default colour).
     */
    public int getTextColor() {
        return ContextCompat.getColor(BaseApp.me(), builder.textColor);
    }

    /**
     * The text colour resource as a colour list, so a selector keeps its selected colour.
     */
    public int getTextSelectColor() {
        return builder.textColor;
    }

    /**
     * Pixels; 0 keeps the layout's size.
     */
    public int getTextSize() {
        return pixels(builder.textSize);
    }

    public int getBackground() {
        // A resource id, 0 unless set.
        return builder.backgroundColor;
    }

    public int getGravity() {
        // 0 (Gravity.NO_GRAVITY) unless set.
        return builder.gravity;
    }

    /**
     * 0 gives 0 px, not the layout's padding.
     */
    public int getPaddingLeft() {
        return pixels(builder.paddingLeft);
    }

    public int getPaddingTop() {
        return pixels(builder.paddingTop);
    }

    public int getPaddingRight() {
        return pixels(builder.paddingRight);
    }

    public int getPaddingBottom() {
        return pixels(builder.paddingBottom);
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

    public int getWidth() {
        return 0;
    }

    public int getCompoundDrawablePadding() {
        return 0;
    }

    public Drawable getDrawableBottom() {
        return null;
    }

    public int getMaxLength() {
        return 0;
    }

    public boolean isEnabled() {
        return false;
    }

    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.ITEM_TEXT_VIEW_MODEL;
    }

    /**
     * Applied on every attach, so setBold takes effect at the next bind. With a null typeface,
     * TextView uses the default family in that style, replacing any family the layout set.
     */
    @Override
    public void onViewAttached(View view) {
        ((TextView) view).setTypeface(null, builder.bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    private static int pixels(int dimenRes) {
        // 0 is never a valid resource id, so it means "not set" and gives 0 px.
        return dimenRes == 0 ? 0 : BaseApp.me().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Colours, sizes and paddings are resource ids.
     */
    public static class DescriptionItemBuilder {
        private String text;
        /**
         * Without setTextColor the text is text_primary.
         */
        private int textColor = R.color.text_primary;
        /**
         * The colour of the selected tab; the tab's text colour list already carries it.
         */
        private int indicatorColor;
        private int backgroundColor;
        private int textSize;
        private int gravity;
        private boolean bold;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        public DescriptionItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public DescriptionItemBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public DescriptionItemBuilder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public DescriptionItemBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public DescriptionItemBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * A Gravity value.
         */
        public DescriptionItemBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DescriptionItemBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public DescriptionItemBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public DescriptionItemBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public DescriptionItemBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public DescriptionItemBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        /**
         * Creates a new item on each call, all of them reading this same builder.
         */
        public DescriptionItem build() {
            return new DescriptionItem(this);
        }
    }
}
