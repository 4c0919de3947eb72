/*
 * Represents one swipeable checklist row built from a Check. The constructor copies the name and
 * checked state; toggle flips the local checked property and tells toggleListener, while delete
 * and the start of a swipe pass this row to their listeners so the owner can tell which row acted.
 * Padding, icon and swipe width are stored as resource ids and turned into pixels and a Drawable
 * in onViewAttached, which also hooks the swipe listener into the bound swipeMenuLayout.
 * closeSwipeMenu goes through the bound view, so it needs the view attached.
 */
package inventory;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.Check;

import app.databinding.AbstractSwipeCheckItemBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action1;
import rx.functions.Func1;

import com.tubb.smrv.SwipeHorizontalMenuLayout;
import app.listener.SimpleScrollListener;

public class SwipeCheckItemViewModel extends BaseViewModel<ViewInterface<AbstractSwipeCheckItemBinding>> {
    private RxProperty<String> name = new RxProperty<>();
    /**
     * Holds 0 until onViewAttached swaps in a property mapped from iconPaddingRes.
     */
    private RxProperty<Integer> iconPadding = new RxProperty<>(0);
    private RxProperty<Integer> iconPaddingRes = new RxProperty<>(R.dimen.dp_18);
    private RxProperty<Drawable> icon = new RxProperty<>();
    private RxProperty<Integer> iconRes = new RxProperty<>(0);
    /**
     * Stays null until onViewAttached, so getSwipeWidth returns null before the view is attached.
     */
    private RxProperty<Integer> swipeWidth;
    private RxProperty<Integer> swipeWidthRes = new RxProperty<>(R.dimen.dp_44);
    private RxProperty<Boolean> checked = new RxProperty<>(false);
    private Action1<SwipeCheckItemViewModel> toggleListener;
    private Action1<SwipeCheckItemViewModel> deleteListener;

    private Action1<SwipeCheckItemViewModel> swipeListener;

    /**
     * Kept so the owner can reach the source Check through getCheck in toggle, delete or swipe
     * callbacks.
     */
    private Check check;

    public SwipeCheckItemViewModel(Check check) {
        this.check = check;
        name.setValue(check.name);
        // Only the initial state is copied; toggle changes this property, not the Check.
        checked.setValue(check.isChecked());
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_inventory_detail_common;
    }

    @Override
    public void onViewAttached(View view) {
        // getDimensionPixelOffset turns the dimension id into whole pixels, dropping any fraction.
        iconPadding = new RxProperty<>(iconPaddingRes.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return getContext().getResources().getDimensionPixelOffset(integer);
            }
        }));
        icon = new RxProperty<>(iconRes.asObservable().map(new Func1<Integer, Drawable>() {
            @Override
            public Drawable call(Integer integer) {
                return ContextCompat.getDrawable(getContext(), integer);
            }
        }));
        swipeWidth = new RxProperty<>(swipeWidthRes.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return getContext().getResources().getDimensionPixelOffset(integer);
            }
        }));
        // When the layout reports onStartA, the super call runs first and then swipeListener, if
        // set, gets this row.
        getView().getBinding().swipeMenuLayout.setSwipeListener(new SimpleScrollListener(){
            @Override
            public void onStartA(SwipeHorizontalMenuLayout swipeMenu) {
                super.onStartA(swipeMenu);
                if(swipeListener!=null)
                swipeListener.call(SwipeCheckItemViewModel.this);
            }
        });
    }

    public SwipeCheckItemViewModel setToggleListener(Action1<SwipeCheckItemViewModel> toggleListener) {
        this.toggleListener = toggleListener;
        return this;
    }

    public SwipeCheckItemViewModel setDeleteListener(Action1<SwipeCheckItemViewModel> deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public SwipeCheckItemViewModel setSwipeListener(Action1<SwipeCheckItemViewModel> swipeListener){
        this.swipeListener = swipeListener;
        return this;
    }

    public void closeSwipeMenu() {
        getView().getBinding().swipeMenuLayout.smoothCloseMenu(100);
    }

    public void toggle() {
        // The value is flipped before the listener runs, so the listener reads the new state from
        // getChecked.
        checked.setValue(!checked.getValue());
        if (toggleListener != null)
            toggleListener.call(this);
    }

    public void delete() {
        // With no delete listener set, delete does nothing.
        if (deleteListener != null)
            deleteListener.call(this);
    }

    public RxProperty<Integer> getIconPadding() {
        return iconPadding;
    }

    public RxProperty<Integer> getSwipeWidth() {
        return swipeWidth;
    }

    public RxProperty<String> getName() {
        return name;
    }

    public RxProperty<Boolean> getChecked() {
        return checked;
    }

    public Check getCheck() {
        return check;
    }
}
