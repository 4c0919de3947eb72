/*
 * Binds a search field to a SearchInputViewModel in both directions. From model to view,
 * executeBindings reads state.input through its RxProperty and ObservableField and sets the
 * EditText text. From view to model, a text watcher installed on a full invalidate writes each
 * edit back through mEditTextAttrChanged. The same pass attaches the model's editor action
 * listener, a click callback on the label, and the label's HTML text from a string resource.
 * Example: typing sets the field, the field's change marks bit 0x1, and the next pass sets the
 * input text again but leaves the editor listener and label alone.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import inventory.SearchInputViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter;
import io.galvafen.library.BR;

/**
 * Two-way binds the search input to state.input and wires the label click to state.selectChecks;
 * bits are 0x1 input field, 0x2 view model, 0x4 full invalidate.
 */
public class SearchBarBinding extends EditTextBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // iv_add carries no expression; its id lets mapBindings place it at index 3 so it can be
        // handed to the base as its ImageView.
        sViewsWithIds.put(R.id.iv_add, 3);
    }
    @Nullable
    private final View.OnClickListener mCallback;
    @NonNull
    private final RelativeLayout mboundView0;
    // writes text typed into the input back to state.input
    private InverseBindingListener mEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.input.get().get()
            //         is state.input.get().set(textString)
            String textString = TextViewBindingAdapter.getTextString(input);
            SearchInputViewModel state = SearchBarBinding.this.state;
            // Each link from state to the ObservableField may be null; any null link drops the
            // typed text instead of throwing.
            if ((state) != (null)) {
                RxProperty<String> stateInput = state.getInput();
                if ((stateInput) != (null)) {
                    ObservableField<String> stateInputGet = stateInput.getGet();
                    if ((stateInputGet) != (null)) {
                        stateInputGet.set(textString);
                    }
                }
            }
        }
    };
    // pending-change bits, all set until the first binding
    private long mDirtyFlags = -1L;


    public SearchBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields match the registration slots: 0 for the input ObservableField and 1 for
        // the model.
        super(bindingComponent, root, 2
            , (EditText) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
        this.input.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // One callback with id 1; onClick does not check the id, so this is its only source.
        mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.data == variableId) {
            setViewModel((SearchInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SearchInputViewModel state) {
        // Slot 1 watches the model as a whole; a change sets 0x2, which redoes the editor listener
        // and the input text.
        updateRegistration(1, state);
        this.state = state;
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
                return onChangeViewModel((SearchInputViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTextField(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(SearchInputViewModel ViewModel, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Bits are read and cleared under the lock, so changes made during the pass wait for
            // the next one.
            mDirtyFlags = 0;
        }
        TextView.OnEditorActionListener stateCreateEditorActionListener = null;
        SearchInputViewModel state = this.state;
        String stateInputGetGet = null;
        // state != null
        boolean stateJavaLangObjectNull = false;
        RxProperty<String> stateInput = null;
        ObservableField<String> stateInputGet = null;


        if ((dirtyFlags & 0x7L) != 0) {


                stateJavaLangObjectNull = (state) != (null);
            // 0x6 means the model changed or a full invalidate; a change in the input field alone
            // (0x1) does not call createEditorActionListener again.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (stateJavaLangObjectNull) {
                        // read state.createEditorActionListener()
                        stateCreateEditorActionListener = state.createEditorActionListener();
                    }
            }


                    if (stateJavaLangObjectNull) {
                        // read state.input
                        stateInput = state.getInput();
                    }


                if (stateInput != null) {
                    // read state.input.get
                    stateInputGet = stateInput.getGet();
                }

                // Registering again keeps slot 0 on the field the current model returns; null
                // clears it, so a replaced model's old field no longer marks bits.
                updateRegistration(0, stateInputGet);


                if (stateInputGet != null) {
                    // read state.input.get().get()
                    stateInputGetGet = stateInputGet.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null state this clears the editor action listener.
            this.input.setOnEditorActionListener(stateCreateEditorActionListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // stateInputGetGet stays null when the state, its input or the field is null, and that
            // null is passed on to setText.
            TextViewBindingAdapter.setText(this.input, stateInputGetGet);
        }
        // Only on a full invalidate: the watcher, the label listener and the label text do not
        // depend on the model, so they are set once per invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.input, (null), (null), (null), mEditTextAttrChanged);
            this.label.setOnClickListener(mCallback);
            BaseBindingAdapter.fromHtml(this.label, this.label.getResources().getString(R.string.common_articles));
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        SearchInputViewModel state = this.state;
        // state != null
        boolean stateJavaLangObjectNull = false;


        stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {
            // Any click from the single label callback reaches here; nothing happens while no
            // model is set.
            state.selectChecks();
        }
    }
}
