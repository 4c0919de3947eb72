/*
 * Binds a language picker panel to a LanguageDialogViewModel. Eight TextView labels each get a
 * click listener with their own source id, and seven divider layouts are included between them.
 * Clicks come back through onClick, which maps the source id to a language code and calls
 * selectLanguage on the model held at click time. The model itself is never read while binding:
 * executeBindings only attaches the listeners on a full invalidate and rebinds the dividers.
 * Invalidation, pending checks and lifecycle owners are passed on to each divider.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.ClickListener;
import app.settings.LanguageDialogViewModel;

import com.echolac.app.R;
import io.galvafen.library.BR;

public class LanguageListBinding extends PanelBinding implements ClickListener.ClickCallback{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 and 1 the containers, 2 to 9 the labels, 10 to 16 the dividers.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // All seven dividers sit in the inner container (slot 1) and fill slots 10 to 16 in order.
        sIncludes.setIncludes(1, 
            new String[] {"divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px"},
            new int[] {10, 11, 12, 13, 14, 15, 16},
            new int[] {R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mContainer;
    @NonNull
    private final LinearLayout mInnerContainer;
    @Nullable
    private final AbstractDividerBinding mDivider1;
    @Nullable
    private final AbstractDividerBinding mDivider2;
    @Nullable
    private final AbstractDividerBinding mDivider3;
    @Nullable
    private final AbstractDividerBinding mDivider4;
    @Nullable
    private final AbstractDividerBinding mDivider5;
    @Nullable
    private final AbstractDividerBinding mDivider6;
    @Nullable
    private final AbstractDividerBinding mDivider7;
    @NonNull
    private final TextView mLabelZh;
    @NonNull
    private final TextView mLabelEn;
    @NonNull
    private final TextView mLabelFr;
    @NonNull
    private final TextView mLabelDe;
    @NonNull
    private final TextView mLabelAr;
    @NonNull
    private final TextView mLabelJa;
    @NonNull
    private final TextView mLabelEs;
    @NonNull
    private final TextView mLabelPt;
    @Nullable
    private final View.OnClickListener mZhListener;
    @Nullable
    private final View.OnClickListener mEsListener;
    @Nullable
    private final View.OnClickListener mPtListener;
    @Nullable
    private final View.OnClickListener mArListener;
    @Nullable
    private final View.OnClickListener mJaListener;
    @Nullable
    private final View.OnClickListener mFrListener;
    @Nullable
    private final View.OnClickListener mDeListener;
    @Nullable
    private final View.OnClickListener mEnListener;

    public LanguageListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LanguageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field, the language model in slot 0.
        super(bindingComponent, root, 1
        );
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mInnerContainer = (LinearLayout) bindings[1];
        this.mInnerContainer.setTag(null);
        // Each divider binding is linked as contained right after it is taken from its slot.
        this.mDivider1 = (AbstractDividerBinding) bindings[10];
        setContainedBinding(this.mDivider1);
        this.mDivider2 = (AbstractDividerBinding) bindings[11];
        setContainedBinding(this.mDivider2);
        this.mDivider3 = (AbstractDividerBinding) bindings[12];
        setContainedBinding(this.mDivider3);
        this.mDivider4 = (AbstractDividerBinding) bindings[13];
        setContainedBinding(this.mDivider4);
        this.mDivider5 = (AbstractDividerBinding) bindings[14];
        setContainedBinding(this.mDivider5);
        this.mDivider6 = (AbstractDividerBinding) bindings[15];
        setContainedBinding(this.mDivider6);
        this.mDivider7 = (AbstractDividerBinding) bindings[16];
        setContainedBinding(this.mDivider7);
        // Label slots 2 to 9 run in the order zh, en, fr, de, ar, ja, es, pt.
        this.mLabelZh = (TextView) bindings[2];
        this.mLabelZh.setTag(null);
        this.mLabelEn = (TextView) bindings[3];
        this.mLabelEn.setTag(null);
        this.mLabelFr = (TextView) bindings[4];
        this.mLabelFr.setTag(null);
        this.mLabelDe = (TextView) bindings[5];
        this.mLabelDe.setTag(null);
        this.mLabelAr = (TextView) bindings[6];
        this.mLabelAr.setTag(null);
        this.mLabelJa = (TextView) bindings[7];
        this.mLabelJa.setTag(null);
        this.mLabelEs = (TextView) bindings[8];
        this.mLabelEs.setTag(null);
        this.mLabelPt = (TextView) bindings[9];
        this.mLabelPt.setTag(null);
        setRootTag(root);
        // listeners
        mZhListener = new ClickListener(this, 1);
        mEsListener = new ClickListener(this, 7);
        mPtListener = new ClickListener(this, 8);
        mArListener = new ClickListener(this, 5);
        mJaListener = new ClickListener(this, 6);
        mFrListener = new ClickListener(this, 3);
        mDeListener = new ClickListener(this, 4);
        mEnListener = new ClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit, the only one that makes executeBindings attach the
                // listeners.
                mDirtyFlags = 0x2L;
        }
        // Every divider is invalidated too, so all seven rebind on the next pass.
        mDivider1.invalidateAll();
        mDivider2.invalidateAll();
        mDivider3.invalidateAll();
        mDivider4.invalidateAll();
        mDivider5.invalidateAll();
        mDivider6.invalidateAll();
        mDivider7.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any divider still has dirty bits; the first hit
     * returns.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mDivider1.hasPendingBindings()) {
            return true;
        }
        if (mDivider2.hasPendingBindings()) {
            return true;
        }
        if (mDivider3.hasPendingBindings()) {
            return true;
        }
        if (mDivider4.hasPendingBindings()) {
            return true;
        }
        if (mDivider5.hasPendingBindings()) {
            return true;
        }
        if (mDivider6.hasPendingBindings()) {
            return true;
        }
        if (mDivider7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setLanguageModel((LanguageDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLanguageModel(@Nullable LanguageDialogViewModel LanguageModel) {
        // Slot 0 and bit 0x1 belong to the model; setting that bit alone changes no view, because
        // the model is not read during binding.
        updateRegistration(0, LanguageModel);
        // viewModel is declared in a superclass and is read again in onClick on each tap.
        this.viewModel = LanguageModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Each divider gets the same lifecycle owner as this binding.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mDivider1.setLifecycleOwner(lifecycleOwner);
        mDivider2.setLifecycleOwner(lifecycleOwner);
        mDivider3.setLifecycleOwner(lifecycleOwner);
        mDivider4.setLifecycleOwner(lifecycleOwner);
        mDivider5.setLifecycleOwner(lifecycleOwner);
        mDivider6.setLifecycleOwner(lifecycleOwner);
        mDivider7.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((LanguageDialogViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change; any other property id returns false.
     */
    private boolean onChangeModel(LanguageDialogViewModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are fixed objects, so they are attached once per full invalidate; a model
        // change alone (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mLabelZh.setOnClickListener(mZhListener);
            this.mLabelEn.setOnClickListener(mEnListener);
            this.mLabelFr.setOnClickListener(mFrListener);
            this.mLabelDe.setOnClickListener(mDeListener);
            this.mLabelAr.setOnClickListener(mArListener);
            this.mLabelJa.setOnClickListener(mJaListener);
            this.mLabelEs.setOnClickListener(mEsListener);
            this.mLabelPt.setOnClickListener(mPtListener);
        }
        // Dividers are rebound on every pass, whichever bits were set here.
        executeBindingsOn(mDivider1);
        executeBindingsOn(mDivider2);
        executeBindingsOn(mDivider3);
        executeBindingsOn(mDivider4);
        executeBindingsOn(mDivider5);
        executeBindingsOn(mDivider6);
        executeBindingsOn(mDivider7);
    }

    @Override
    public final void onClick(int sourceId , View callbackArg) {
        // Example: tapping the French label fires mFrListener with id 3, case 3 runs, and
        // selectLanguage("fr") is called. An unknown id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                // With no model set, the tap is dropped and no language is selected.
                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("zh");
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("en");
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("fr");
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("de");
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("ar");
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("ja");
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("es");
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // languageModel != null
                boolean languageModelJavaLangObjectNull = false;
                // languageModel
                LanguageDialogViewModel languageModel = viewModel;

                languageModelJavaLangObjectNull = (languageModel) != (null);
                if (languageModelJavaLangObjectNull) {
                    languageModel.selectLanguage("pt");
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): languageModel
        flag 1 (0x2L): null
    flag mapping end*/
}
