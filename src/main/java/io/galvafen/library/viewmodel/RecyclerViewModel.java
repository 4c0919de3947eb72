package io.galvafen.library.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (layout include_recycler) that shows the view models of its adapter. Its layout
 * manager, item decorations and over-scroll setting are applied by the binding; the rows are
 * destroyed with it.
 */
public class RecyclerViewModel extends BaseViewModel<ViewInterface<IncludeRecyclerBinding>> {
    private final RecyclerView.LayoutManager layoutManager;
    private final ViewModelAdapter adapter = new ViewModelAdapter();
    private final List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
    /**
     * Off by default.
     */
    private boolean overScroll = false;

    public RecyclerViewModel(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * A list laid out in one direction (LinearLayoutManager.VERTICAL or HORIZONTAL).
     */
    public static RecyclerViewModel linerLayout(Context context, int orientation) {
        // Not reversed: the first item sits at the start.
        return new RecyclerViewModel(new LinearLayoutManager(context, orientation, false));
    }

    public ViewModelAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        return itemDecorations;
    }

    public boolean isOverScroll() {
        return overScroll;
    }

    /**
     * Whether the list shows the over-scroll glow at its ends; off by default.
     */
    public RecyclerViewModel isOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
        // Notifies every property, so the binding rereads the over-scroll setting along with the
        // rest.
        notifyChange();
        return this;
    }

    /**
     * Adds a decoration to the list; each call adds one more.
     */
    public RecyclerViewModel itemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Nothing here removes a decoration. Adding the same one twice keeps two entries.
        itemDecorations.add(itemDecoration);
        notifyChange();
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_recycler;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onDestroy() {
        // The rows are attached by the adapter and are not children, so super.onDestroy would not
        // reach them. They stay in the adapter afterwards.
        for (int i = 0; i < adapter.size(); i++) {
            adapter.get(i).onDestroy();
        }
        // Children are destroyed after the rows.
        super.onDestroy();
    }
}
