/*
 * Base for a binding whose layout embeds five included layouts. Each included layout's own binding
 * is exposed as a public final field, assigned once by the constructor, so a subclass only has to
 * map its binding slots onto these parameters.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;

public abstract class BaseContentBinding extends ViewDataBinding {
    @NonNull
    public final LongButtonBinding longButtonBinding;
    @NonNull
    public final AbstractInputBinding verifyCodeInputBinding;
    @NonNull
    public final AbstractInputBinding emailInputBinding;
    @NonNull
    public final VerifyCodeBinding verifyCodeBinding;
    @NonNull
    public final BaseLinearBinding headerBinding;

    /**
     * Passes the root and local field count straight to ViewDataBinding and stores the child
     * bindings. They are not yet linked as contained bindings here; LoginBinding does that right
     * after this call.
     */
    protected BaseContentBinding(Object bindingComponent, View root, int localFieldCount
        , LongButtonBinding longButtonBinding
        , AbstractInputBinding verifyCodeInputBinding
        , AbstractInputBinding emailInputBinding
        , VerifyCodeBinding verifyCodeBinding
        , BaseLinearBinding headerBinding
    )
    {
        super(bindingComponent, root, localFieldCount);
        this.longButtonBinding = longButtonBinding;
        this.verifyCodeInputBinding = verifyCodeInputBinding;
        this.emailInputBinding = emailInputBinding;
        this.verifyCodeBinding = verifyCodeBinding;
        this.headerBinding = headerBinding;
    }

}
