/*
 * Binds a header from an AboutViewModel: the LinearLayout root gets a background drawable, the
 * ImageView is shown or hidden, and the TextView shows version text in @color/white or
 * grey_7c7b7d. Each model value is an RxProperty whose getGet() ObservableField is registered in
 * its own slot. A change to one field therefore marks one bit, and executeBindings redoes only the
 * views that depend on it. Bits are 0x1 background field, 0x2 version text field, 0x4 show-version
 * field, 0x8 view model and 0x10 full invalidate.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import app.viewmodel.AboutViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

public class HeaderBinding extends LinearLayoutBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // lly_header has no binding expression; mapping its id to index 3 lets mapBindings find
        // it, so it can be passed to the base as its LinearLayout.
        sViewsWithIds.put(R.id.lly_header, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // pending-change bits, all set until the first binding
    private long mDirtyFlags = -1L;


    public HeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots: the root, image and text at 0 to 2, plus the id-only header at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-invalidate bit 0x10 is in all three masks (0x1c, 0x19, 0x1a), so every
                // view is rebound.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AboutViewModel viewModel) {
        // Slot 3 watches the whole model; a BR._all notification from it marks bit 0x8, which
        // every mask includes.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 are the three ObservableFields registered during executeBindings, and slot
        // 3 is the model; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBackgroundField((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onChangeTextField((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeShowVersionField((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModel((AboutViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBackgroundField(ObservableField<Drawable> ObservableField, int fieldId) {
        // Only BR._all marks the bit; other field ids return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextField(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowVersionField(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AboutViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the bits under the lock keeps changes that arrive during this
            // pass for the next one.
            mDirtyFlags = 0;
        }
        Drawable backgroundDrawable = null;
        int textColor = 0;
        int showVersionVisibility = 0;
        AboutViewModel viewModel = this.viewModel;
        RxProperty<Drawable> backgroundRxPropertyField = null;
        String textFieldGet = null;
        ObservableField<Drawable> backgroundField = null;
        Boolean showVersionFieldGet = null;
        RxProperty<String> textRxPropertyField = null;
        ObservableField<String> textField = null;
        RxProperty<Boolean> showVersionRxPropertyField = null;
        ObservableField<Boolean> showVersionField = null;


        // 0x1c is the show-version field, the model or a full invalidate. Example: a show-version
        // change alone (0x4) runs this block and the visibility and color updates, but not the
        // background (0x19) or text (0x1a) blocks.
        if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.showVersion
                    showVersionRxPropertyField = viewModel.getShowVersion();
                }
                // getGet() yields the ObservableField behind the RxProperty; that field, not the
                // RxProperty, is what gets registered.
                if (showVersionRxPropertyField != null) {
                    // read viewModel.showVersion.get
                    showVersionField = showVersionRxPropertyField.getGet();
                }

                // Registering again on each pass keeps slot 2 on the field the model currently
                // returns; a null field just clears the listener.
                updateRegistration(2, showVersionField);


                // showVersionFieldGet stays null when any link is missing; safeUnbox then reads it
                // as false, giving grey text and an INVISIBLE image that still keeps its layout
                // space.
                if (showVersionField != null) {
                    // read viewModel.showVersion.get()
                    showVersionFieldGet = showVersionField.get();
                }


            // read viewModel.showVersion.get() ? @color/white : @color/grey_7c7b7d
            textColor = ViewDataBinding.getColorFromResource(mboundView2,
                    ViewDataBinding.safeUnbox(showVersionFieldGet) ? R.color.white : R.color.grey_7c7b7d);
            if((dirtyFlags & 0x1cL) != 0) {
                if(ViewDataBinding.safeUnbox(showVersionFieldGet)) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


            // read viewModel.showVersion.get() ? View.VISIBLE : View.INVISIBLE
            showVersionVisibility = ViewDataBinding.safeUnbox(showVersionFieldGet) ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 0x19L) != 0) {


                if (viewModel != null) {
                    // read viewModel.logoDrawable
                    backgroundRxPropertyField = viewModel.getLogoDrawable();
                }


                if (backgroundRxPropertyField != null) {
                    // read viewModel.logoDrawable.get
                    backgroundField = backgroundRxPropertyField.getGet();
                }

                // Slot 0 follows the logo drawable field; a null backgroundDrawable is also passed
                // on to setBackground.
                updateRegistration(0, backgroundField);


                if (backgroundField != null) {
                    // read viewModel.logoDrawable.get()
                    backgroundDrawable = backgroundField.get();
                }
        }
        // 0x1a is the version text field, the model or a full invalidate; a background-only change
        // skips this block.
        if ((dirtyFlags & 0x1aL) != 0) {


                if (viewModel != null) {
                    // read viewModel.versionText
                    textRxPropertyField = viewModel.getVersionText();
                }


                if (textRxPropertyField != null) {
                    // read viewModel.versionText.get
                    textField = textRxPropertyField.getGet();
                }

                // Slot 1 follows the version text field in the same way.
                updateRegistration(1, textField);


                if (textField != null) {
                    // read viewModel.versionText.get()
                    textFieldGet = textField.get();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // View updates run after all the reads, each gated by the same mask as the read that
            // feeds it.
            ViewBindingAdapter.setBackground(this.mboundView0, backgroundDrawable);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            BaseBindingAdapter.visibility(this.mboundView1, showVersionVisibility);
            this.mboundView2.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, textFieldGet);
        }
    }
}
