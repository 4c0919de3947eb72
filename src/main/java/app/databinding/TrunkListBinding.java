/*
 * Abstract base for the list-screen binding: it holds the bindable TrunkListViewModel and the
 * included header and recycler bindings, which a subclass builds and passes in.
 */
package app.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import trunk.TrunkListViewModel;

public abstract class  TrunkListBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected TrunkListViewModel mRecyclerModel;

    @NonNull
    public final BaseLinearBinding headerBinding;
    @NonNull
    public final IncludeRecyclerBinding recyclerBinding;

        /**
         * Both child bindings are final, so each stays the same instance for the life of this
         * binding.
         */
        protected TrunkListBinding(Object _bindingComponent, View _root, int _localFieldCount
          , BaseLinearBinding headerBinding
          , IncludeRecyclerBinding recyclerBinding
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.headerBinding = headerBinding;
            this.recyclerBinding = recyclerBinding;
        }

}
