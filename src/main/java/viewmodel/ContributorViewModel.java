/*
 * View model for one contributor row in an adapter list, using the item_contributor layout and
 * offering a click listener that removes the row.
 */
package viewmodel;

import android.view.View;

import app.databinding.BaseViewModelBinding;

import com.echolac.app.R;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class ContributorViewModel extends BaseViewModel<AdapterInterface<BaseViewModelBinding>> {
    public String getTitle() {
        throw null;
    }

    /**
     * Removes this model from the adapter reached through getView() and, only if removal
     * succeeded, notifies the position read from the view holder at click time.
     */
    public View.OnClickListener createRemoveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView().getAdapter().remove(ContributorViewModel.this)) {
                    getView().getAdapter().notifyItemRemoved(getView().getViewHolder().getLayoutPosition());
                }
            }
        };
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_contributor;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
