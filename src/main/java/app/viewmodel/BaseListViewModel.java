package app.viewmodel;

import android.databinding.ObservableBoolean;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.databinding2.RecyclerPageBinding;

import io.galvafen.library.BaseApp;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A list page (layout include_hf_recycler): a bar on top, a vertical list, a bar at the bottom and
 * an empty view over the list, with a progress ring until the data is loaded.
 * <p>
 * A subclass fills the bars and the empty view in bindView, bindBottomBar and onCreateContent,
 * puts its rows into getAdapter() (at any time, also before the page is shown) and calls
 * finishLoading() once they are there, or refreshItems() to show rows added since. The hooks run
 * when the page is attached, before onViewAttached.
 */
public abstract class BaseListViewModel<V extends ViewInterface<RecyclerPageBinding>> extends BaseViewModel<V> {
    /**
     * Made with the application context when the model is created, so getAdapter() works before
     * the page is attached.
     */
    private final RecyclerViewModel recyclerViewModel =
            RecyclerViewModel.linerLayout(BaseApp.me(), LinearLayoutManager.VERTICAL);
    private final ObservableBoolean refreshState = new ObservableBoolean(false);
    /**
     * Starts true, so the progress ring shows until finishLoading().
     */
    private final ObservableBoolean loadingState = new ObservableBoolean(true);
    private final ObservableBoolean headerState = new ObservableBoolean(false);

    /**
     * Fills the bar on top of the list, e.g. with the screen's header.
     */
    public void bindView(ViewGroup topBar) {
    }

    /**
     * Fills the bar at the bottom of the list.
     */
    public void bindBottomBar(ViewGroup bottomBar) {
    }

    /**
     * Fills the empty view, shown over the list when it has no rows.
     */
    public void onCreateContent(ViewGroup emptyView) {
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_HF_RECYCLER;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        RecyclerPageBinding binding = getView().getBinding();
        ViewModelHelper.bind(binding.includeRecycler, this, recyclerViewModel);
        bindView(binding.headerLayout);
        bindBottomBar(binding.loadingLayout);
        onCreateContent(binding.contentLayout);
        // Runs after the hooks, so the loading and empty views take their visibility from the
        // state, whatever onCreateContent left. A finishLoading() called before attach only set
        // the flag; it is applied here.
        if (loadingState.get()) {
            getLoadingView().setVisibility(View.VISIBLE);
            getEmptyView().setVisibility(View.GONE);
        } else {
            updateEmptyState();
        }
    }

    /**
     * The rows are in the adapter: hides the progress ring and shows the empty view if there are
     * none.
     */
    public void finishLoading() {
        loadingState.set(false);
        // Before attach there is no view to update; onAttach applies the state later.
        if (isAttach()) {
            updateEmptyState();
        }
    }

    /**
     * Shows the rows as the adapter has them now, and ends loading.
     */
    public void refreshItems() {
        // Notifies first, so the list shows the same rows the empty check counts.
        getAdapter().notifyDataSetChanged();
        finishLoading();
    }

    /**
     * Hides the progress ring; shows the empty view when the list has no rows.
     */
    public void updateEmptyState() {
        getLoadingView().setVisibility(View.GONE);
        // Counts the adapter's rows at this moment. A count of 0 shows the empty view.
        getEmptyView().setVisibility(getAdapter().size() == 0 ? View.VISIBLE : View.GONE);
    }

    public ViewModelAdapter getAdapter() {
        return recyclerViewModel.getAdapter();
    }

    public RecyclerViewModel getRecyclerViewModel() {
        return recyclerViewModel;
    }

    /**
     * These getters go through getView(), so they need an attached page.
     */
    public RecyclerView getRecyclerView() {
        return getView().getBinding().includeRecycler.recyclerView;
    }

    public View getEmptyView() {
        return getView().getBinding().contentLayout;
    }

    public View getLoadingView() {
        return getView().getBinding().progressBar;
    }

    /**
     * Raises the top bar above the list.
     */
    public ObservableBoolean getRefreshState() {
        return refreshState;
    }

    /**
     * True until finishLoading; while it is, the page animates its layout changes.
     */
    public ObservableBoolean getLoadingState() {
        return loadingState;
    }

    /**
     * Raises the bottom bar above the list.
     */
    public ObservableBoolean getHeaderState() {
        return headerState;
    }
}
