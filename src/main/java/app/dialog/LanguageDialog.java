package app.dialog;

import android.content.Context;

import app.databinding.PanelBinding;
import app.settings.LanguageDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

import rx.functions.Action1;

/**
 * Shows the language list (LanguageDialogViewModel); the chosen code goes to the callback and the
 * dialog closes.
 */
public class LanguageDialog extends ViewModelDialog<PanelBinding, LanguageDialogViewModel> {

    /**
     * Each dialog builds its own view model, so the callback is tied to this instance only.
     */
    public LanguageDialog(Context context, Action1<String> callback) {
        super(context, new LanguageDialogViewModel(callback));
    }
}
