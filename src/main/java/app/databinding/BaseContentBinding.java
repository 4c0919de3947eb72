package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;

/**
 * Common base for layouts that hold five included sub-bindings, exposed as public fields for
 * direct access.
 */
public abstract class BaseContentBinding extends ViewDataBinding {
    @NonNull
    public final LongButtonBinding headerBinding;
    @NonNull
    public final AbstractInputBinding inputBinding;
    @NonNull
    public final AbstractInputBinding longButtonBinding;
    @NonNull
    public final VerifyCodeBinding verifyCodeBinding;
    @NonNull
    public final BaseLinearBinding footerBinding;

    /**
     * The subclass decides which mapped binding goes in each parameter; the field names do not
     * have to match the included layout.
     */
    protected BaseContentBinding(Object bindingComponent, View root, int localFieldCount
        , LongButtonBinding headerBinding
        , AbstractInputBinding inputBinding
        , AbstractInputBinding longButtonBinding
        , VerifyCodeBinding verifyCodeBinding
        , BaseLinearBinding footerBinding
    )
    {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        this.inputBinding = inputBinding;
        this.longButtonBinding = longButtonBinding;
        this.verifyCodeBinding = verifyCodeBinding;
        this.footerBinding = footerBinding;
    }

}
