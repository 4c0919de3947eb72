package app.viewmodel;

import android.databinding.ObservableBoolean;

import app.databinding2.SwipeRecyclerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A list page that is refreshed by a swipe (layout include_hf_swipe_recycler).
 */
public abstract class SwipeRecyclerViewModel extends BaseViewModel<ViewInterface<SwipeRecyclerBinding>> {
    /**
     * All three flags start false. As ObservableBooleans, a change to one of them updates the
     * views bound to it.
     */
    private final ObservableBoolean refreshState = new ObservableBoolean(false);
    private final ObservableBoolean loadingState = new ObservableBoolean(false);
    private final ObservableBoolean headerState = new ObservableBoolean(false);

    /**
     * Raises the footer above the list.
     */
    public ObservableBoolean getRefreshState() {
        return refreshState;
    }

    /**
     * While true, the page animates its layout changes.
     */
    public ObservableBoolean getLoadingState() {
        return loadingState;
    }

    /**
     * Raises the header above the list.
     */
    public ObservableBoolean getHeaderState() {
        return headerState;
    }

    @Override
    public int getItemLayoutId() {
        // The layout that binds these three flags.
        return LayoutConstants.INCLUDE_HF_SWIPE_RECYCLER;
    }
}
