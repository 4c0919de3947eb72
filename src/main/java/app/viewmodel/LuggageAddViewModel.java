/*
 * Backs a dialog for adding a luggage entry: it keeps the entered name and a chosen size, shows
 * the size as a tappable label, and hands both to a callback on confirm. The size label is built
 * only once the view is attached, because it is bound into the dialog's content binding. Tapping
 * the label opens a NumberPickerDialog whose pick replaces size, and the label text follows that
 * property.
 */
package app.viewmodel;

import android.content.Context;
import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractLuggageAddBinding;
import app.dialog.NumberPickerDialog;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class LuggageAddViewModel extends BaseViewModel<DialogInterface<AbstractLuggageAddBinding>> {

    private RxProperty<String> name = new RxProperty<>("");
    private RxProperty<Integer> size = new RxProperty<>(20);

    private TickTextViewModel sizeItem;

    private Action2<Integer, String> onConfirm;

    public LuggageAddViewModel(int size, Action2<Integer, String> onConfirm) {
        this.size.setValue(size);
        this.onConfirm = onConfirm;
    }

    private void setupSizeItem() {
        sizeItem = new TickTextViewModel(size.asObservable().map(new Func1<Integer, String>() {
            @Override
            public String call(Integer size) {
                // Only 20 and 24 have their own labels; any other value, such as 26 from the
                // picker, shows the 28 label while size still holds 26.
                switch (size) {
                    case 20:
                        return getContext().getString(R.string.luggage_size_20);
                    case 24:
                        return getContext().getString(R.string.luggage_size_24);
                    default:
                        return getContext().getString(R.string.luggage_size_28);
                }
            }
        })).setOnClick(createSizeClickAction());

        ViewModelHelper.bind(getView().getBinding().contentBinding, this, sizeItem);
    }

    private Action0 createSizeClickAction() {
        return new Action0() {

            @Override
            public void call() {
                new NumberPickerDialog(getContext(), new Action1<Integer>() {

                    @Override
                    public void call(Integer value) {
                        // The picked value goes straight into size, which redraws the label
                        // through the mapping above; no range check is applied here.
                        size.setValue(value);
                    }

                }).show();
            }

        };
    }

    @Override
    public void onViewAttached(View view) {
        setupSizeItem();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_luggage_add;
    }

    public RxProperty<String> getName() {
        return name;
    }

    /**
     * Validation runs only when a callback is set; an empty name shows a toast and returns without
     * calling back, so the dialog keeps its input.
     */
    public void confirm() {
        if (onConfirm != null) {
            if (Strings.isEmpty(name.getValue())) {
                ToastHelper.showMessage(getContext(), getContext().getString(R.string.empty_luggage_name));
                return;
            }

            onConfirm.call(size.getValue(), name.getValue());
        }
    }

}
