/*
 * Holds a ViewStubProxy for a layout's view stub and a protected bindable ItemModel, both filled
 * in through the protected constructor and by subclasses.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;

import app.viewmodel.ItemModel;

public abstract class ViewStubBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy viewStub;
  @Bindable
  protected ItemModel viewModel;

  protected ViewStubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewStub = viewStub;
  }
}
