/*
 * Binds a VerifyCodeViewModel to a single text view. The view shows the model's button text, is
 * clickable only while the model's enabled flag is true, and calls invokeClickAction on click.
 * Changes to the two observable fields or to the presenter each set a bit in dirtyFlags. A later
 * executeBindings clears the bits and refreshes only the parts whose bits were set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.VerifyCodeViewModel;
import widget.ClickListener;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.BR;

public class ClickableTextBinding extends VerifyCodeBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = null;
    }

    /**
     * Bits: 0x1 enabled field changed, 0x2 text field changed, 0x4 presenter changed, 0x8 full
     * refresh from invalidateAll. It starts at -1, but the constructor's invalidateAll resets it
     * to 0x8.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView textView;
    @Nullable
    private final View.OnClickListener clickListener;

    public ClickableTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds this layout's two views: the LinearLayout root at index 0 and the
        // TextView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }
    private ClickableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are observed: 0 the enabled field, 1 the text field and 2 the
        // presenter, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Passes this binding as the click callback, so clicks on the text view arrive at onClick.
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // update then sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VerifyCodeViewModel presenter = this.mViewModel;
        boolean buttonEnabledValue = false;
        String buttonTextValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x8|0x4|0x1, so the enabled value is recomputed on a full refresh, a new
            // presenter or an enabled-field change. A text-only change (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                RxProperty<Boolean> buttonEnabled = null;
                if (presenter != null) {
                    buttonEnabled = presenter.getButtonEnabled();
                }
                ObservableField<Boolean> buttonEnabledGet = null;
                if (buttonEnabled != null) {
                    buttonEnabledGet = buttonEnabled.getGet();
                }
                // Moves the listener for local field 0 onto the current field, or drops it when
                // that is null, so later changes to the field call onChangeEnabled.
                updateRegistration(0, buttonEnabledGet);
                // A missing presenter, property or value counts as false, which leaves the view
                // unclickable.
                buttonEnabledValue = safeUnbox(buttonEnabledGet != null ? buttonEnabledGet.get() : null);
            }
            // 0xe is 0x8|0x4|0x2, so only a text, presenter or full refresh recomputes the text.
            if ((dirtyFlags & 0xeL) != 0) {
                RxProperty<String> buttonText = null;
                if (presenter != null) {
                    buttonText = presenter.getButtonText();
                }
                ObservableField<String> buttonTextGet = null;
                if (buttonText != null) {
                    buttonTextGet = buttonText.getGet();
                }
                updateRegistration(1, buttonTextGet);
                if (buttonTextGet != null) {
                    buttonTextValue = buttonTextGet.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.textView, buttonTextValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Sets both the listener and the view's clickable state from the enabled value.
            ViewBindingAdapter.setOnClick(this.textView, clickListener, buttonEnabledValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices (BR._all) mark a bit and return true; other property ids are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePresenter((VerifyCodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(VerifyCodeViewModel Presenter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(ObservableField<String> Text, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableField<Boolean> Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setPresenter((VerifyCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable VerifyCodeViewModel Presenter) {
        // Registers the new presenter as local field 2 before storing it. Bit 0x4 then makes the
        // next pass recompute both the text and the enabled state.
        updateRegistration(2, Presenter);
        this.mViewModel = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        VerifyCodeViewModel presenter = this.mViewModel;
        boolean presenterJavaLangObjectNull = false;
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.invokeClickAction();
        }
    }
}
