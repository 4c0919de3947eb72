package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;

/**
 * A row of a RecyclerView: the adapter that holds it and its view holder.
 */
public interface AdapterInterface<B extends ViewDataBinding> extends ViewInterface<B> {

    /**
     * The adapter that holds this row.
     */
    ViewModelAdapter getAdapter();

    /**
     * The row's holder, for reading its current adapter position.
     */
    RecyclerView.ViewHolder getViewHolder();
}
