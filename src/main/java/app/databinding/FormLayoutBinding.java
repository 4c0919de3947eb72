/*
 * Abstract base for the reset password form. It exposes the header, the new and confirm password
 * inputs and the long button as child bindings, plus the bindable ResetPasswordViewModel.
 */
package app.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

import account.ResetPasswordViewModel;
import app.databinding2.BaseLinearBinding;

public abstract class FormLayoutBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final LongButtonBinding longButtonBinding;
    @NonNull
    public final AbstractInputBinding confirmPasswordBinding;
    @NonNull
    public final BaseLinearBinding headerBinding;
    @NonNull
    public final AbstractInputBinding newPasswordBinding;
    @Bindable protected ResetPasswordViewModel mViewModel;

    /**
     * The four child bindings arrive already built and stay fixed; FormLayoutBindingImpl picks
     * them out of its mapped bindings array.
     */
    protected FormLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LongButtonBinding longButtonBinding, AbstractInputBinding confirmPasswordBinding, BaseLinearBinding headerBinding, AbstractInputBinding newPasswordBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.longButtonBinding = longButtonBinding;
        this.confirmPasswordBinding = confirmPasswordBinding;
        this.headerBinding = headerBinding;
        this.newPasswordBinding = newPasswordBinding;
    }
}
