/*
 * Binds an InfoViewModel to an info row. Its title and content text fill two TextViews, its
 * visible flag drives the icon, its clickable flag drives the divider, and a click on the content
 * area runs the view model's action. The view model and its four ObservableFields are observed
 * under local ids 0 to 4, and each change sets one bit in mDirtyFlags. executeBindings then
 * re-reads and re-registers only the affected fields, updates only the matching views and finally
 * runs the divider child binding.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import app.viewmodel.InfoViewModel;
import widget.ClickListener;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

public class IncludeInfoBinding extends AbstractInfoBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        // The divider layout included in the top layout (slot 0) goes to slot 6; slots 0 to 5 are
        // the tagged views taken in the constructor.
        includedLayouts.setIncludes(0, new String[]{"divider_grey_e5_1px"}, new int[]{6}, new int[]{R.layout.divider_grey_e5_1px});
        sparseIntArray = null;
    }

    // views
    @Nullable
    private final AbstractDividerBinding includedBinding;
    @NonNull
    private final LinearLayout llTop;
    @NonNull
    private final LinearLayout llContent;
    @NonNull
    private final TextView tvTitle;
    @NonNull
    private final TextView tvSubtitle;
    @NonNull
    private final ImageView ivIcon;
    @NonNull
    private final View divider;
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 visible, 0x2 title, 0x4 clickable, 0x8 content text, 0x10 view model replaced,
     * 0x20 full invalidate; -1 keeps everything pending until invalidateAll resets it.
     */
    private long mDirtyFlags = -1L;

    public IncludeInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }

    private IncludeInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: ids 0 to 3 for the four ObservableFields and id 4 for the view model
        // itself.
        super(bindingComponent, root, 5);
        this.includedBinding = (AbstractDividerBinding) bindings[6];
        setContainedBinding(includedBinding);
        this.llTop = (LinearLayout) bindings[0];
        this.llTop.setTag(null);
        this.llContent = (LinearLayout) bindings[1];
        this.llContent.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (TextView) bindings[3];
        this.tvSubtitle.setTag(null);
        this.ivIcon = (ImageView) bindings[4];
        this.ivIcon.setTag(null);

        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Each handler reacts only to BR._all, the id ObservableField notifies with on every set;
     * other property ids return false and mark nothing.
     */
    private boolean onViewModelChange(InfoViewModel viewModel, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onClickableChanged(ObservableField<Boolean> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onContentTextChanged(ObservableField<String> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableField<Boolean> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read once into a local so the null check and the call use the same reference; sourceId
        // is not consulted because only one listener, with id 1, is created here.
        final InfoViewModel viewModel = this.viewModel;
        final boolean viewModelJavaLangObjectNull = (viewModel != null);

        if (viewModelJavaLangObjectNull) {
            viewModel.runAction();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final InfoViewModel viewModel = this.viewModel;
        String titleTextGet = null;
        boolean clickableGet = false;
        String contentTextGet = null;
        boolean visibleGet = false;

        // Each mask combines a field's own bit with 0x10 and 0x20: 0x32 title, 0x34 clickable,
        // 0x38 content, 0x31 visible. For example, setting only the title gives flags 0x2, which
        // passes 0x32 but none of the others, so only tvTitle is refreshed; a new view model
        // (0x10) passes all four.
        if ((dirtyFlags & 0x3fL) != 0L) {
            if ((dirtyFlags & 0x32L) != 0L) {
                RxProperty<String> titleText = viewModel != null ? viewModel.getTitleText() : null;
                ObservableField<String> titleTextField = titleText != null ? titleText.getGet() : null;
                // Registering again under the same id moves the listener to the current field, or
                // drops it when the field is null, so the old fields of a replaced view model stop
                // notifying.
                updateRegistration(1, titleTextField);
                if (titleTextField != null) {
                    titleTextGet = titleTextField.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                RxProperty<Boolean> clickable = viewModel != null ? viewModel.getClickable() : null;
                ObservableField<Boolean> clickableField = clickable != null ? clickable.getGet() : null;
                updateRegistration(2, clickableField);
                // safeUnbox turns a missing field or a null value into false.
                clickableGet = ViewDataBinding.safeUnbox(clickableField != null ? clickableField.get() : null);
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                RxProperty<String> contentText = viewModel != null ? viewModel.getContentText() : null;
                ObservableField<String> contentTextField = contentText != null ? contentText.getGet() : null;
                updateRegistration(3, contentTextField);
                if (contentTextField != null) {
                    contentTextGet = contentTextField.get();
                }
            }
            if ((dirtyFlags & 0x31L) != 0L) {
                RxProperty<Boolean> visible = viewModel != null ? viewModel.getVisible() : null;
                ObservableField<Boolean> visibleField = visible != null ? visible.getGet() : null;
                updateRegistration(0, visibleField);
                visibleGet = ViewDataBinding.safeUnbox(visibleField != null ? visibleField.get() : null);
            }
        }

        // Only a full invalidate (0x20) sets the listener; field changes never touch it.
        if ((dirtyFlags & 0x20L) != 0L) {
            llContent.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, titleTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSubtitle, contentTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            // The icon's visibility follows the visible flag, while the divider below follows
            // clickable, not visible.
            BaseBindingAdapter.visible(this.ivIcon, visibleGet);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            BaseBindingAdapter.visible(this.divider, clickableGet);
        }
        // child binding
        executeBindingsOn(includedBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The divider child is checked too, so the row stays pending while the child still has
        // work.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x20 alone still passes every mask in executeBindings,
            // so every view is refreshed.
            mDirtyFlags = 0x20L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; the cast throws ClassCastException if another type is passed.
        if (BR.data == variableId) {
            setViewModel((InfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InfoViewModel viewModel) {
        // Watching the view model itself under id 4 lets its whole-object change reach
        // onViewModelChange and set 0x10.
        updateRegistration(0x4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is part of every field mask, so the next bind re-reads all four fields from the
            // new model, or passes null and false when it is null.
            mDirtyFlags |= 0x10L;
        }
        // Notifies this binding's own observers that data changed, then schedules executeBindings.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateRegistration slots: slot 0 holds visible and slot 1 holds title.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onClickableChanged((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onContentTextChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onViewModelChange((InfoViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner( @Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the divider child shares this binding's lifecycle.
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

}
