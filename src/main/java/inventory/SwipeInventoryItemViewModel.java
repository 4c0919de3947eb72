/*
 * Row view model for one inventory in a swipeable list. It keeps the inventory and an ItemBinder
 * built from it, and forwards edit, delete and swipe-start events to optional callbacks, each
 * receiving this row. The binder is unbound when the row is destroyed.
 */
package inventory;

import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.InventoryDetail;
import app.databinding.SwipeMenuBinding;
import app.listener.SimpleScrollListener;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

import rx.functions.Action1;

import binder.ItemBinder;
import factory.BinderFactory;

public class SwipeInventoryItemViewModel extends BaseViewModel<AdapterInterface<SwipeMenuBinding>> {
    private Action1<SwipeInventoryItemViewModel> onEditAction;
    private Action1<SwipeInventoryItemViewModel> onDeleteAction;
    private Action1<SwipeInventoryItemViewModel> onSwipeAction;
    private InventoryDetail inventory;
    private ItemBinder                       binder;

    public SwipeInventoryItemViewModel(InventoryDetail inventoryDetail) {
        this.inventory = inventoryDetail;
        // The binder is built once from the same inventory and lives as long as this row.
        binder = new BinderFactory.Builder()
                .setInventory(inventoryDetail)
                .build();
    }

    public InventoryDetail getInventory() {
        return inventory;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_inventory;
    }

    public ItemBinder getBinder() {
        return binder;
    }

    public SwipeInventoryItemViewModel setOnEditAction(Action1<SwipeInventoryItemViewModel> onEditAction) {
        this.onEditAction = onEditAction;
        return this;
    }

    public SwipeInventoryItemViewModel setOnDeleteAction(Action1<SwipeInventoryItemViewModel> onDeleteAction) {
        this.onDeleteAction = onDeleteAction;
        return this;
    }

    /**
     * Does nothing when no edit callback was set; triggerDelete behaves the same way for its
     * callback.
     */
    public void triggerEdit() {
        if (onEditAction != null) {
            onEditAction.call(this);
        }
    }

    public void triggerDelete() {
        if (onDeleteAction != null) {
            onDeleteAction.call(this);
        }
    }

    public void closeSwipeMenu() {
        // Closes this row's swipe menu over 100 ms (the list calls it to close the open row).
        getView().getBinding().swipeLayout.smoothCloseMenu(100);
    }

    public SwipeInventoryItemViewModel setOnSwipeAction(Action1<SwipeInventoryItemViewModel> onSwipeAction) {
        this.onSwipeAction = onSwipeAction;
        return this;
    }

    @Override
    public void onDestroy() {
        // Releases the binder before the base teardown runs.
        binder.unbind();
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        // Reports the start of a swipe to the swipe callback, if one is set, passing this row.
        getView().getBinding().swipeLayout.setSwipeListener(new SimpleScrollListener() {
            @Override
            public void onStartA(SwipeHorizontalMenuLayout layout) {
                super.onStartA(layout);
                if (onSwipeAction != null) {
                    onSwipeAction.call(SwipeInventoryItemViewModel.this);
                }
            }
        });
    }

}
