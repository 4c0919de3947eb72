package io.galvafen.library.ui.adapter.v7;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galvafen.library.BR;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of view models, each row in its own layout (getItemLayoutId). A row's view model
 * is bound as the binding's variable and attached to the row each time the row shows it; the
 * binding then reads it, so what the view model sets up in onViewAttached shows (as with
 * ViewModelHelper). Changing the list does not notify: the caller calls the notify method that fits.
 */
public class ViewModelAdapter extends RecyclerView.Adapter<ViewModelAdapter.ViewHolder> {
    /**
     * Changing this list never notifies the RecyclerView.
     */
    private final List<BaseViewModel> items = new ArrayList<>();

    public void add(BaseViewModel item) {
        items.add(item);
    }

    public void add(int position, BaseViewModel item) {
        items.add(position, item);
    }

    public void addAll(List<? extends BaseViewModel> list) {
        items.addAll(list);
    }

    public BaseViewModel get(int position) {
        return items.get(position);
    }

    /**
     * Removing a view model does not destroy it.
     */
    public boolean remove(BaseViewModel item) {
        return items.remove(item);
    }

    public BaseViewModel remove(int position) {
        return items.remove(position);
    }

    public int indexOf(BaseViewModel item) {
        return items.indexOf(item);
    }

    public boolean contains(BaseViewModel item) {
        return items.contains(item);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so rows with the same layout share recycled
        // holders. onCreateViewHolder inflates the view type as a layout.
        return items.get(position).getItemLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseViewModel item = items.get(position);
        // Every row layout must declare a variable named data. Otherwise setVariable binds
        // nothing.
        holder.binding.setVariable(BR.data, item);
        // Attaches on every bind, so a row scrolled back into view runs onAttach and
        // onViewAttached again.
        item.attachView(holder);
        // Binds now rather than on the next frame, so the row shows what onViewAttached set
        // instead of its recycled content.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A row: the view of the view model it shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements AdapterInterface<ViewDataBinding> {
        private final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public ViewModelAdapter getAdapter() {
            return ViewModelAdapter.this;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder() {
            return this;
        }
    }
}
