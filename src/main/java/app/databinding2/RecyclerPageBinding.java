/*
 * Declares the typed view references and the bindable BaseListViewModel for a recycler page
 * layout. Observation and view updates are left to RecyclerPageBindingImpl, which supplies every
 * view through the protected constructor.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

import app.viewmodel.BaseListViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class RecyclerPageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;
  @NonNull
  public final IncludeRecyclerBinding includeRecycler;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout loadingLayout;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final MaterialProgressBar progressBar;
  @NonNull
  public final PercentRelativeLayout percentLayout;
  @Bindable
  protected BaseListViewModel viewModel;

  /**
   * Takes each view already cast from the inflated tree; _localFieldCount sizes the base class's
   * table of observed objects.
   */
  protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, IncludeRecyclerBinding includeRecycler,
      LinearLayout contentLayout, LinearLayout loadingLayout, LinearLayout headerLayout,
      MaterialProgressBar progressBar, PercentRelativeLayout percentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.includeRecycler = includeRecycler;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.percentLayout = percentLayout;
  }
}
