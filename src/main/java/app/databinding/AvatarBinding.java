/*
 * Binds one ImageView root to an AvatarViewModel. The model's text field supplies the value passed
 * to the image loader along with the shape_white_oval drawable, and the model's click listener is
 * set on the view. Setters and change callbacks only OR bits into mDirtyFlags and request a
 * rebind; executeBindings later takes those bits, clears them and redoes just the work they cover.
 * Bit 0x1 is the text field, 0x2 the view model and 0x4 a full invalidate.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.echolac.app.R;

import app.databinding.adapter.ImageBindingAdapter;
import trunk.AvatarViewModel;
import io.galvafen.library.BR;

public class AvatarBinding extends ContentBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ImageView mboundView0;
    // pending-change bits, all set until the first binding
    private long mDirtyFlags = -1L;


    public AvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two registration slots: 0 for the text field and 1 for
        // the view model.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-invalidate bit alone falls inside
                // every mask executeBindings tests, so this one bit redoes all the work.
                mDirtyFlags = 0x4L;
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
        // Only BR.data is accepted; any other id returns false so the caller knows this layout has
        // no such variable.
        if (BR.data == variableId) {
            setViewModel((AvatarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AvatarViewModel content) {
        // Slot 1 is registered before the model is stored, so a later whole-object change on the
        // model marks bit 0x2; passing null removes the listener from the previous model.
        updateRegistration(1, content);
        this.content = content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTextField((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((AvatarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTextField(ObservableField<String> ObservableField, int fieldId) {
        // Only whole-object notifications (BR._all) mark the field dirty; a property-specific id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AvatarViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared under the lock, so bits set while this pass runs stay
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable ovalDrawable = null;
        String textFieldGet = null;
        AvatarViewModel content = this.content;
        ObservableField<String> textField = null;
        View.OnClickListener contentClickListener = null;


        // 0x7 covers every bit, so the text is re-read on any change. Example: a text-only change
        // (0x1) reaches this block but skips the two 0x6 blocks that handle the click listener.
        if ((dirtyFlags & 0x7L) != 0) {


                if (content != null) {
                    // read content.text
                    textField = content.getText();
                }

                // Registration follows the current text field; a null field just clears the
                // listener.
                updateRegistration(0, textField);


                if (textField != null) {
                    // read content.text.get()
                    textFieldGet = textField.get();
                }
        }
        // The click listener depends only on the model or a full invalidate; a null model leaves
        // it null, which clears any listener on the view.
        if ((dirtyFlags & 0x6L) != 0) {

                if (content != null) {
                    // read content.getClickListener()
                    contentClickListener = content.getClickListener();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(contentClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                    // read @drawable/shape_white_oval
                    ovalDrawable = AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.shape_white_oval);

            // Runs on every pass that has any bit set; textFieldGet stays null when the model or
            // its text field is null.
            ImageBindingAdapter.loadImage(this.mboundView0, 0, textFieldGet, ovalDrawable);
        }
    }
}
