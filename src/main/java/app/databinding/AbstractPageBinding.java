package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import app.settings.ChangePasswordViewModel;

/**
 * Base for the change-password page: a header, three input blocks and a long button, all included
 * layouts.
 */
public abstract class AbstractPageBinding extends ViewDataBinding {

    @NonNull
    public final LongButtonBinding includeHeader;
    @NonNull
    public final AbstractInputBinding includeInputFirst;
    @NonNull
    public final AbstractInputBinding includeInputSecond;
    @NonNull
    public final AbstractInputBinding includeInputThird;
    @NonNull
    public final BaseLinearBinding includeLongButton;

    @Bindable
    protected ChangePasswordViewModel viewModel;

    /**
     * The argument order differs from the field order; subclasses must pass the binding that
     * matches each parameter.
     */
    protected AbstractPageBinding(Object _bindingComponent_, View _view_, int i_, LongButtonBinding i_header,  AbstractInputBinding i_first, BaseLinearBinding i_longButton, AbstractInputBinding i_second, AbstractInputBinding i_third) {
        super(_bindingComponent_, _view_, i_);
        this.includeHeader = i_header;
        this.includeInputFirst = i_first;
        this.includeLongButton = i_longButton;
        this.includeInputSecond = i_second;
        this.includeInputThird = i_third;
    }
}
