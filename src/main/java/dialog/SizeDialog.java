package dialog;

import android.content.Context;

import app.databinding.AbstractLuggageAddBinding;
import app.viewmodel.LuggageAddViewModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

import rx.functions.Action2;

/**
 * Asks for the name and size of a newly bound trunk (LuggageAddViewModel), starting at the given
 * size; confirming passes (size, name) to the callback. The caller dismisses the dialog.
 */
public class SizeDialog extends ViewModelDialog<AbstractLuggageAddBinding, LuggageAddViewModel> {

    public SizeDialog(Context context, int size, Action2<Integer, String> onConfirm) {
        // Each dialog builds its own LuggageAddViewModel, which starts at the given size.
        super(context, new LuggageAddViewModel(size, onConfirm));
    }
}
