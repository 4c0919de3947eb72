/*
 * Exposes the container, divider and pager views of a view-pager layout together with a bindable
 * ViewPagerViewModel. ViewPagerBindingImpl supplies each view, already cast, through the protected
 * constructor.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import io.galvafen.viewmodel.view.widget.HackyViewPager;

import app.viewmodel.ViewPagerViewModel;

public abstract class ViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;
  @NonNull
  public final View dividerView;
  @NonNull
  public final HackyViewPager viewPager;
  /**
   * Protected so the subclass's setViewModel can assign it.
   */
  @Bindable
  protected ViewPagerViewModel viewModel;

  protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, View dividerView, HackyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.dividerView = dividerView;
    this.viewPager = viewPager;
  }
}
