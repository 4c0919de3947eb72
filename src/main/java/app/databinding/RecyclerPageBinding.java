/*
 * Abstract base for page bindings that include a recycler layout, exposed as includeRecycler, and
 * a bindable CreateInventoryViewModel in articleModel that subclasses such as ArticlesBinding set
 * and read.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import inventory.CreateInventoryViewModel;
import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class RecyclerPageBinding extends ViewDataBinding {
    @NonNull
    public final IncludeRecyclerBinding includeRecycler;
    @Bindable
    protected CreateInventoryViewModel articleModel;

    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount, IncludeRecyclerBinding includeRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeRecycler = includeRecycler;
    }
}
