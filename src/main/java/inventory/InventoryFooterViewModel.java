/*
 * Summarises a checklist in its footer from two counts the owner pushes in through chainable
 * setters. Two derived properties are built with combineLatest over those counts: allChecked and
 * remainingCount. toggleAll flips allChecked and hands the new value to the listener given at
 * construction, which can be null.
 */
package inventory;

import android.view.View;

import com.echolac.app.R;

import app.databinding.InventoryFooterBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class InventoryFooterViewModel extends BaseViewModel<ViewInterface<InventoryFooterBinding>> {
    /**
     * Optional; toggleAll skips the call when it is null.
     */
    private Action1<Boolean> allCheckedListener;

    private RxProperty<Integer> checkedCount = new RxProperty<>(0);
    private RxProperty<Integer> totalCount = new RxProperty<>(0);
    /**
     * Derived in the constructor from checkedCount and totalCount rather than stored directly.
     */
    private RxProperty<Boolean> allChecked;
    private RxProperty<Integer> remainingCount;


    public InventoryFooterViewModel(Action1<Boolean> allCheckedListener) {
        this.allCheckedListener = allCheckedListener;

        this.allChecked = new RxProperty<>(
                Observable.combineLatest(
                        checkedCount.asObservable(),
                        totalCount.asObservable(),
                        new Func2<Integer, Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer checked, Integer total) {
                                // An empty list (0 of 0) never counts as all checked. With 3 of 3
                                // the result is true and with 2 of 3 it is false.
                                if (checked == 0)
                                    return false;
                                // equals compares the two boxed Integers by value.
                                return checked.equals(total);
                            }
                        }
                )
        );

        this.remainingCount = new RxProperty<>(
                Observable.combineLatest(
                        checkedCount.asObservable(),
                        totalCount.asObservable(),
                        new Func2<Integer, Integer, Integer>() {
                            @Override
                            public Integer call(Integer checked, Integer total) {
                                // The items not yet checked: total minus checked. For example, 3
                                // checked out of 5 gives 2.
                                return total - checked;
                            }
                        }
                )
        );
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_inventory_detail_footer;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public RxProperty<Boolean> getAllChecked() {
        return allChecked;
    }

    public RxProperty<Integer> getRemainingCount() {
        return remainingCount;
    }

    public void toggleAll() {
        // The listener receives the value after the flip: false becomes true and true is passed.
        allChecked.setValue(!allChecked.getValue());
        if (allCheckedListener != null)
            allCheckedListener.call(allChecked.getValue());
    }

    /**
     * Returns this so the total and checked counts can be set in one chain.
     */
    public InventoryFooterViewModel setTotalCount(int total) {
        this.totalCount.setValue(total);
        return this;
    }

    public InventoryFooterViewModel setCheckedCount(int checked) {
        this.checkedCount.setValue(checked);
        return this;
    }
}
