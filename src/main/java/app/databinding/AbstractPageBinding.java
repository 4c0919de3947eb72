/*
 * Base binding for the change-password page: it holds five included child bindings (three inputs,
 * a header and a long button) as public final fields set once in the constructor, plus a bindable
 * ChangePasswordViewModel.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import app.settings.ChangePasswordViewModel;

public abstract class AbstractPageBinding extends ViewDataBinding {

    @NonNull
    public final LongButtonBinding includeLongButton;
    @NonNull
    public final AbstractInputBinding includeConfirmPassword;
    @NonNull
    public final AbstractInputBinding includeOldPassword;
    @NonNull
    public final AbstractInputBinding includeNewPassword;
    @NonNull
    public final BaseLinearBinding includeHeader;

    @Bindable
    protected ChangePasswordViewModel viewModel;

    /**
     * The arguments are not in field order: the header comes third, between the confirm and old
     * password inputs, so a subclass must pass them in exactly this sequence.
     */
    protected AbstractPageBinding(Object bindingComponent, View root, int localFieldCount, LongButtonBinding longButton,  AbstractInputBinding confirmPassword, BaseLinearBinding header, AbstractInputBinding oldPassword, AbstractInputBinding newPassword) {
        super(bindingComponent, root, localFieldCount);
        this.includeLongButton = longButton;
        this.includeConfirmPassword = confirmPassword;
        this.includeHeader = header;
        this.includeOldPassword = oldPassword;
        this.includeNewPassword = newPassword;
    }
}
