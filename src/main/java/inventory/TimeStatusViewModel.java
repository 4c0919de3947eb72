/*
 * Header row for the inventory list that holds its group title in an observable property for the
 * item_time_status layout; the constructor sets the title and attaching does nothing.
 */
package inventory;

import android.view.View;

import com.echolac.app.R;

import app.databinding.ViewModelBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class TimeStatusViewModel extends BaseViewModel<ViewInterface<ViewModelBinding>> {
    private RxProperty<String> timeText = new RxProperty<>("");

    public TimeStatusViewModel(String statusText) {
        timeText.setValue(statusText);
    }

    public RxProperty<String> getTimeText() {
        return timeText;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_time_status;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
