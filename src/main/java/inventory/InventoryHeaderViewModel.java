package inventory;

import android.view.View;

import com.echolac.app.R;

import app.databinding.ClearableEditBase;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action0;

/**
 * Header with a title and select-all and clear buttons. The buttons forward to optional actions
 * supplied by the owner.
 */
public class InventoryHeaderViewModel extends BaseViewModel<ViewInterface<ClearableEditBase>> {
    private RxProperty<String> title = new RxProperty<>();
    private Action0 selectAllAction;
    private Action0 clearAction;

    /**
     * Starts as true until setAllSelected is called.
     */
    private RxProperty<Boolean> allSelected = new RxProperty<>(true);

    @Override
    public int getItemLayoutId() {
        return R.layout.include_inventory_header;
    }

    /**
     * Does nothing when no action is set, so the button can be tapped before wiring without error.
     */
    public void onSelectAll(){
        if(selectAllAction != null)
            selectAllAction.call();
    }

    public void onClear(){
        if(clearAction != null)
            clearAction.call();
    }

    public InventoryHeaderViewModel setSelectAllAction(Action0 selectAllAction) {
        this.selectAllAction = selectAllAction;
        return this;
    }

    public InventoryHeaderViewModel setClearAction(Action0 clearAction) {
        this.clearAction = clearAction;
        return this;
    }

    public RxProperty<String> getTitle() {
        return title;
    }

    public RxProperty<Boolean> getAllSelected() {
        return allSelected;
    }

    public InventoryHeaderViewModel setAllSelected(boolean allSelected) {
        this.allSelected.setValue(allSelected);
        return this;
    }

    @Override
    public void onViewAttached(View view) {
    }
}
