/*
 * Holds the typed views and the bindable SwipeRecyclerViewModel for a swipe-to-refresh recycler
 * layout, including the nested include_recycler binding. SwipeRecyclerBindingImpl casts each view
 * from the inflated tree, passes it to the protected constructor, and handles observation and
 * updates.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

import app.viewmodel.SwipeRecyclerViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class SwipeRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final IncludeRecyclerBinding includeRecycler;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final MaterialProgressBar progressBar;
  @NonNull
  public final PercentRelativeLayout percentLayout;
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  @Bindable
  protected SwipeRecyclerViewModel viewModel;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed objects;
   * SwipeRecyclerBindingImpl passes 5.
   */
  protected SwipeRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeRecyclerBinding includeRecycler, LinearLayout contentLayout,
      LinearLayout headerLayout, LinearLayout footerLayout, MaterialProgressBar progressBar,
      PercentRelativeLayout percentLayout, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeRecycler = includeRecycler;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.percentLayout = percentLayout;
    this.swipeRefresh = swipeRefresh;
  }
}
