/*
 * Holds the header state an owner configures through setters that return this, so back action,
 * submit action and submit visibility can be set in one chain. The title property is created
 * without an initial value and is filled by whoever holds getTitle. Nothing happens on view
 * attach; the layout reads the getters.
 */
package inventory;

import android.view.View;

import com.echolac.app.R;

import app.databinding.ClearableEditBase;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action0;

/**
 * Header with a back button, a title and a submit button. The buttons forward to optional actions
 * supplied by the owner.
 */
public class InventoryHeaderViewModel extends BaseViewModel<ViewInterface<ClearableEditBase>> {
    private RxProperty<String> title = new RxProperty<>();
    private Action0 backAction;
    private Action0 submitAction;

    /**
     * Starts as true until setSubmitVisible is called.
     */
    private RxProperty<Boolean> submitVisible = new RxProperty<>(true);

    @Override
    public int getItemLayoutId() {
        return R.layout.include_inventory_header;
    }

    public void onBack(){
        // With no back action set, a back click does nothing.
        if(backAction != null)
            backAction.call();
    }

    public void onSubmit(){
        // With no submit action set, a submit click does nothing.
        if(submitAction != null)
            submitAction.call();
    }

    public InventoryHeaderViewModel setBackAction(Action0 backAction) {
        this.backAction = backAction;
        return this;
    }

    public InventoryHeaderViewModel setSubmitAction(Action0 submitAction) {
        this.submitAction = submitAction;
        return this;
    }

    public RxProperty<String> getTitle() {
        return title;
    }

    public RxProperty<Boolean> getSubmitVisible() {
        return submitVisible;
    }

    /**
     * Pushes the new value into the same property the layout reads from getSubmitVisible.
     */
    public InventoryHeaderViewModel setSubmitVisible(boolean submitVisible) {
        this.submitVisible.setValue(submitVisible);
        return this;
    }

    @Override
    public void onViewAttached(View view) {
    }
}
