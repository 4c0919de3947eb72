/*
 * Backs the dialog_luggage_size dialog, handing each selected size to the Action1 given at
 * construction and then closing the dialog.
 */
package trunk;

import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractLuggageSizeBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import rx.functions.Action1;

public class ActionViewModel extends BaseViewModel<DialogInterface<AbstractLuggageSizeBinding>> {
    private Action1<Integer> callback;

    public ActionViewModel(Action1<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_luggage_size;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * The callback runs before the dismiss, while the dialog is still on screen.
     */
    public void onSizeSelected(int size) {
        callback.call(size);
        getView().getDialog().dismiss();
    }
}
