/*
 * Abstract base for a row with a left and a right LinearLayout, which the subclass constructor
 * passes in, plus a protected @Bindable WeatherViewModel left to subclasses; it evaluates no
 * bindings itself.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import weather.WeatherViewModel;

public abstract class ButtonRowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @Bindable
  protected WeatherViewModel mViewModel;

  protected ButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }
}
