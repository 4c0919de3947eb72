package app.dialog;

import android.content.Context;

import app.databinding.ItemBinding;
import app.settings.DistanceDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

import rx.functions.Action1;

/**
 * Shows the alarm distances (DistanceDialogViewModel); the chosen value goes to the callback and
 * the dialog closes.
 */
public class DistanceDialog extends ViewModelDialog<ItemBinding, DistanceDialogViewModel> {

    /**
     * Each dialog builds its own view model, so the callback is tied to this instance only.
     */
    public DistanceDialog(Context context, Action1<Integer> callback) {
        super(context, new DistanceDialogViewModel(callback));
    }
}
