/*
 * Abstract base for the long-button binding that only holds the bindable ButtonViewModel field;
 * subclasses set and observe it.
 */
package app.databinding;

import android.databinding.Bindable;
import android.view.View;

import app.viewmodel.ButtonViewModel;

public abstract class  LongButtonBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected ButtonViewModel mModel;

        protected LongButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
            super(_bindingComponent, _root, _localFieldCount);
        }

}
