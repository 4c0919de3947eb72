/*
 * Backs a distance-unit dialog: selectDistance passes the chosen unit to the callback given at
 * construction, then dismisses the dialog.
 */
package app.settings;

import android.view.View;

import com.echolac.app.R;

import app.databinding.ItemBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import rx.functions.Action1;

public class DistanceDialogViewModel extends BaseViewModel<DialogInterface<ItemBinding>> {
    private Action1<Integer> callback;

    public DistanceDialogViewModel(Action1<Integer> callback) {
        this.callback = callback;
    }

    public void selectDistance(int unit) {
        // The callback must be non-null; it runs before the dialog is dismissed.
        callback.call(unit);
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_distance;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
