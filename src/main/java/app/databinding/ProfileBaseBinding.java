/*
 * Holds the five included sub-bindings of a profile layout and a bindable DeviceInfoViewModel;
 * subclasses supply the bindings through the constructor.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import app.viewmodel.DeviceInfoViewModel;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    @NonNull
    public final BaseLinearBinding headerBinding;
    @NonNull
    public final LongButtonBinding buttonBinding;
    @NonNull
    public final AbstractInfoBinding secondInfoBinding;
    @NonNull
    public final AbstractInfoBinding thirdInfoBinding;
    @NonNull
    public final AbstractInfoBinding infoBinding;
    @Bindable
    protected DeviceInfoViewModel viewModel;

    /**
     * The parameter order differs from the field order: the first info binding comes first, then
     * the header, the button, and the second and third info bindings, and subclasses must pass
     * them in exactly this order.
     */
    protected ProfileBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                 AbstractInfoBinding info, BaseLinearBinding header,
                                 LongButtonBinding button,
                                 AbstractInfoBinding secondInfo, AbstractInfoBinding thirdInfo) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = header;
        this.buttonBinding = button;
        this.secondInfoBinding = secondInfo;
        this.thirdInfoBinding = thirdInfo;
        this.infoBinding = info;
    }
}
