package viewmodel;

import android.view.View;

import app.BR2;
import app.databinding2.TripleLinearLayoutBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A clickable item of three parts, header, body and footer (layout include_tab_item_view_models).
 * Read again on notifyChange().
 */
public abstract class ClickModel extends BaseViewModel<ViewInterface<TripleLinearLayoutBinding>> {

    /**
     * Read by the binding again on every notifyChange().
     */
    public abstract View.OnClickListener getClickListener();

    public abstract boolean isEnabled();

    @Override
    public int getItemLayoutId() {
        // Bound through the data variable like every view model layout.
        return LayoutConstants.INCLUDE_TAB_ITEM_VIEW_MODELS;
    }

    /**
     * The item's binding follows BR2.modelChanged only.
     */
    @Override
    public void notifyChange() {
        super.notifyChange();
        // Sent after super.notifyChange() because the layout's expressions listen to modelChanged
        // only.
        notifyPropertyChanged(BR2.modelChanged);
    }
}
