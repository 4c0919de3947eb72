/*
 * Abstract binding for a login/register page. It holds four included child bindings (a header, two
 * input fields and a long button) and the LinearLayout around the confirm-password field, plus a
 * bindable LoginRegisterViewModel. A subclass maps these from the inflated layout and passes them
 * to the constructor, which only stores them.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import account.LoginRegisterViewModel;
import app.databinding2.BaseLinearBinding;

public abstract class PageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LongButtonBinding longButton;
    @NonNull
    public final AbstractInputBinding inputFirst;
    @NonNull
    public final BaseLinearBinding header;
    @NonNull
    public final AbstractInputBinding inputSecond;
    @NonNull
    public final LinearLayout confirmPasswordLayout;
    @Bindable
    protected LoginRegisterViewModel viewModel;

    /**
     * Each argument is stored unchanged; RegisterLayoutBinding passes slots 7, 5, 4, 6 and 8 of
     * its mapped bindings array, in that order.
     */
    protected PageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LongButtonBinding longButton, AbstractInputBinding inputFirst, BaseLinearBinding header, AbstractInputBinding inputSecond, LinearLayout confirmPasswordLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.longButton = longButton;
        this.inputFirst = inputFirst;
        this.header = header;
        this.inputSecond = inputSecond;
        this.confirmPasswordLayout = confirmPasswordLayout;
    }

}
