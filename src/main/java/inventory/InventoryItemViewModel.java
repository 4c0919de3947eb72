/*
 * Represents one row of the inventory list with a name, an icon and a click handler. The icon is
 * given as a drawable resource id at construction, but the Drawable is only loaded in
 * onViewAttached because loading it needs the context. A click forwards to the action supplied at
 * construction when it is non-null.
 */
package inventory;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractIconBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action0;
import rx.functions.Func1;

public class InventoryItemViewModel extends BaseViewModel<ViewInterface<AbstractIconBinding>> {
    private RxProperty<String> name = new RxProperty<>("");
    /**
     * An empty placeholder until onViewAttached replaces it with the resolved drawable.
     */
    private RxProperty<Drawable> icon = new RxProperty<>();
    private RxProperty<Integer> iconRes = new RxProperty<>();

    private Action0 clickAction;

    public InventoryItemViewModel(String name, @DrawableRes int iconRes, Action0 clickAction) {
        this.name.setValue(name);
        this.iconRes.setValue(iconRes);
        this.clickAction = clickAction;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_inventory_detail;
    }

    @Override
    public void onViewAttached(View view) {
        // Replaces the property object instead of setting a value, so anything holding the earlier
        // placeholder from getIcon does not see the drawable.
        this.icon = new RxProperty<>(this.iconRes.asObservable().map(new Func1<Integer, Drawable>() {
            @Override
            public Drawable call(Integer integer) {
                return ContextCompat.getDrawable(getContext(), integer);
            }
        }));
    }

    public RxProperty<Drawable> getIcon() {
        return icon;
    }

    public RxProperty<String> getName() {
        return name;
    }

    public void onClick(){
        // A null click action makes the click a no-op.
        if(clickAction != null)
            clickAction.call();
    }
}
