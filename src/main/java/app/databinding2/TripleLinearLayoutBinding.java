/*
 * Holds a bindable click model and three linear layouts taken from the inflated layout as header,
 * body and footer sections; a concrete subclass passes them in and decides how the model is
 * applied.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import viewmodel.ClickModel;

public abstract class TripleLinearLayoutBinding extends ViewDataBinding {

    @Bindable
    protected ClickModel model;

    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final LinearLayout footerLayout;

    /**
     * The three layouts arrive in header, body, footer order and are stored unchanged.
     */
    protected TripleLinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout headerLayout
        , LinearLayout bodyLayout
        , LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
    }
}
