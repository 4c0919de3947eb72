/*
 * Abstract base for a loading screen layout. It holds an included header binding, a content
 * LinearLayout, a LoadingView, and title and message TextViews, all passed in through the subclass
 * constructor. It also keeps a protected @Bindable BindViewModel for subclasses.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding2.BaseLinearBinding;
import com.zenrevia.app.view.widget.LoadingView;
import trunk.BindViewModel;

public abstract class LoadingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BaseLinearBinding includeHeader;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected BindViewModel mViewModel;

  protected LoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseLinearBinding includeHeader, LinearLayout contentLayout, LoadingView loadingView,
      TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeHeader = includeHeader;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.titleText = titleText;
    this.messageText = messageText;
  }
}
