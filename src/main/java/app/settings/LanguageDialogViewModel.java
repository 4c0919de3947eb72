/*
 * Backs a language-choice dialog: selectLanguage hands the chosen language string to the callback
 * given at construction, then dismisses the dialog.
 */
package app.settings;

import android.view.View;

import com.echolac.app.R;

import app.databinding.PanelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import rx.functions.Action1;

public class LanguageDialogViewModel extends BaseViewModel<DialogInterface<PanelBinding>> {
    private Action1<String> callback;

    public LanguageDialogViewModel(Action1<String> callback) {
        this.callback = callback;
    }

    public void selectLanguage(String language) {
        // The callback must be non-null; it runs while the dialog is still showing, before
        // dismiss.
        callback.call(language);
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_language;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
