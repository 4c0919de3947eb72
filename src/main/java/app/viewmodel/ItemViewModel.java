package app.viewmodel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.echolac.app.R;

import app.databinding2.BaseViewModelBinding;

import io.galvafen.library.rx.RxCommand;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

import rx.functions.Action1;

/**
 * One item of a header bar (layout item_header): a text, an icon, or both, and a click.
 * ActivityHolder is the back button of a screen, StringProvider its title; a plain ItemViewModel
 * is an icon button.
 */
public class ItemViewModel extends BaseViewModel<ViewInterface<BaseViewModelBinding>> {
    private final RxProperty<String> text = new RxProperty<>();
    /**
     * White, for the header's dark bar.
     */
    private final RxProperty<Integer> textColor = new RxProperty<>(Color.WHITE);
    private final RxProperty<Integer> textSize = new RxProperty<>(0);
    private final RxProperty<Integer> textStyle = new RxProperty<>(Typeface.NORMAL);
    private final RxProperty<Integer> horizontalPadding = new RxProperty<>(0);
    private final RxProperty<Drawable> drawable = new RxProperty<>();
    private final RxProperty<Boolean> visible = new RxProperty<>(true);
    private final RxProperty<Boolean> imageVisible = new RxProperty<>(false);
    private final RxProperty<Boolean> animateLayoutChanges = new RxProperty<>(false);
    /**
     * No click until setOnClick.
     */
    private RxCommand<View.OnClickListener> clickCommand = new RxCommand<>(null, false);
    private int iconRes;
    private int iconSizeRes;

    /**
     * Clicks run the action.
     */
    public ItemViewModel setOnClick(Action1<View> action) {
        // Replaces the command with an enabled one, so a setEnable(false) made earlier is lost;
        // call setEnable after setOnClick. notifyChange lets the bound view take the new command.
        clickCommand = new RxCommand<View.OnClickListener>(action::call, true);
        notifyChange();
        return this;
    }

    /**
     * Whether the item takes clicks.
     */
    public ItemViewModel setEnable(boolean enable) {
        // Changes only the current command and sends no notifyChange.
        clickCommand.getEnabled().set(enable);
        return this;
    }

    public ItemViewModel setIconRes(int iconRes) {
        this.iconRes = iconRes;
        // The image shows at once, but the drawable itself is loaded only on attach.
        imageVisible.setValue(true);
        return this;
    }

    /**
     * The width and height of the icon, a dimension resource; by default item_header's.
     */
    public ItemViewModel setIconSize(int iconSizeRes) {
        this.iconSizeRes = iconSizeRes;
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.ITEM_HEADER;
    }

    @Override
    public void onViewAttached(View view) {
        // 0 leaves the drawable as it is. Otherwise it is loaded again on each attach.
        if (iconRes != 0) {
            drawable.setValue(ContextCompat.getDrawable(getContext(), iconRes));
        }
        if (iconSizeRes != 0) {
            int size = getResources().getDimensionPixelSize(iconSizeRes);
            ViewGroup item = (ViewGroup) view;
            // Only direct ImageView children are resized, each to a square of the given size.
            for (int i = 0; i < item.getChildCount(); i++) {
                View child = item.getChildAt(i);
                if (child instanceof ImageView) {
                    child.getLayoutParams().width = size;
                    child.getLayoutParams().height = size;
                    child.requestLayout();
                }
            }
        }
    }

    public RxProperty<String> getText() {
        return text;
    }

    /**
     * A colour value.
     */
    public RxProperty<Integer> getTextColor() {
        return textColor;
    }

    /**
     * Pixels; 0 keeps item_header's size.
     */
    public RxProperty<Integer> getTextSize() {
        return textSize;
    }

    /**
     * A Typeface style.
     */
    public RxProperty<Integer> getTextStyle() {
        return textStyle;
    }

    /**
     * Pixels, left and right.
     */
    public RxProperty<Integer> getHorizontalPadding() {
        return horizontalPadding;
    }

    public RxProperty<Drawable> getDrawable() {
        return drawable;
    }

    public RxProperty<Boolean> getVisible() {
        return visible;
    }

    public RxProperty<Boolean> getImageVisible() {
        return imageVisible;
    }

    public RxProperty<Boolean> getAnimateLayoutChanges() {
        return animateLayoutChanges;
    }

    public RxCommand<View.OnClickListener> getClickCommand() {
        return clickCommand;
    }

    /**
     * The back button: shows the back icon and finishes the activity when clicked (unless
     * setOnClick gives another action).
     */
    public static class ActivityHolder extends ItemViewModel {
        /**
         * The back icon of the back buttons made from now on.
         */
        private static int defaultDrawable = R.drawable.ic_arrow_left_accent;

        public ActivityHolder(final Activity activity) {
            setIconRes(defaultDrawable);
            setOnClick(view -> activity.finish());
        }

        /**
         * Sets the back icon (a drawable resource) of every back button made after this call.
         */
        public static void setDefaultDrawable(int drawableRes) {
            defaultDrawable = drawableRes;
        }
    }

    /**
     * The title: a text.
     */
    public static class StringProvider extends ItemViewModel {

        public StringProvider(String text) {
            // Holds only text: no icon (imageVisible stays false) and no click.
            getText().setValue(text);
        }
    }
}
