/*
 * A tab header holding a title, a checked flag and the page position it stands for; tapping it
 * asks its callback to select that position.
 */
package inventory;

import android.view.View;

import com.echolac.app.R;

import app.databinding.TitleBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action1;

public class HeaderViewModel extends BaseViewModel<ViewInterface<TitleBinding>> {
    private RxProperty<Boolean> checked = new RxProperty<>(false);
    private RxProperty<String> title = new RxProperty<>("");

    private Action1<Integer> onSelected;

    private int position = 0;

    public HeaderViewModel(boolean checked, String title, Action1<Integer> onSelected, int position) {
        this.checked.setValue(checked);
        this.title.setValue(title);
        this.onSelected = onSelected;
        this.position = position;
    }

    public RxProperty<Boolean> getChecked() {
        return checked;
    }

    public RxProperty<String> getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_common_header;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public void select() {
        // A tap on the already checked tab, or on one without a callback, does nothing; the flag
        // is not changed here but by the owner, as in CommonActivityViewModel.selectTab.
        if (onSelected != null && !checked.getValue()) {
            onSelected.call(position);
        }
    }

}
