package app.viewmodel;

import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import app.databinding2.TwoImageBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A text field with an image on each side (layout include_edittext_view_model); a subclass gives
 * its state. Changing it is shown after notifyChange().
 */
public abstract class ImageViewModel extends BaseViewModel<ViewInterface<TwoImageBinding>> {

    /**
     * The field's text; edits are written back into it.
     */
    public abstract ObservableField<String> getText();

    public abstract String getHint();

    public abstract String getError();

    public abstract int getInputType();

    public abstract int getImeOptions();

    /**
     * Receives the IME action when the keyboard's action key is pressed. Returning true consumes
     * it.
     */
    public abstract TextView.OnEditorActionListener getOnEditorActionListener();

    /**
     * Called after each change of the field's text.
     */
    public abstract TextViewBindingAdapter.AfterTextChanged getAfterTextChanged();

    public abstract boolean isFloatingHint();

    public abstract boolean isCounterEnabled();

    public abstract int getCounterMaxLength();

    public abstract boolean isVisible();

    public abstract boolean isEnabled();

    /**
     * The colour of the left image.
     */
    public abstract int getLeftColor();

    public abstract boolean isLeftVisible();

    public abstract boolean isLeftLarge();

    public abstract View.OnClickListener getLeftClickListener();

    /**
     * The colour of the right image.
     */
    public abstract int getRightColor();

    public abstract boolean isRightVisible();

    public abstract boolean isRightLarge();

    public abstract View.OnClickListener getRightClickListener();

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_EDITTEXT_VIEW_MODEL;
    }
}
