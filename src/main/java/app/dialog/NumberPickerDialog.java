package app.dialog;

import android.content.Context;

import app.databinding.AbstractLuggageSizeBinding;
import trunk.ActionViewModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

import rx.functions.Action1;

/**
 * Shows the luggage sizes 20, 24 and 28 (trunk.ActionViewModel); the chosen size goes to the
 * callback and the dialog closes.
 */
public class NumberPickerDialog extends ViewModelDialog<AbstractLuggageSizeBinding, ActionViewModel> {

    /**
     * Each dialog builds its own view model, so the callback is tied to this instance only.
     */
    public NumberPickerDialog(Context context, Action1<Integer> callback) {
        super(context, new ActionViewModel(callback));
    }
}
