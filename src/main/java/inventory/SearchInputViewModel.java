/*
 * Backs a text field for adding a check by name, plus a button action that opens check selection.
 * Submitting happens from the keyboard's done action through the listener made by
 * createEditorActionListener. Both callbacks are optional and set through chained setters.
 */
package inventory;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.echolac.app.R;

import app.databinding.EditTextBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

import rx.functions.Action0;
import rx.functions.Action1;

public class SearchInputViewModel extends BaseViewModel<ViewInterface<EditTextBinding>> {

    private RxProperty<String> input = new RxProperty<>();
    private Action0 onSelectChecks;

    private Action1<String> onSubmit;

    public SearchInputViewModel setOnSubmit(Action1<String> onSubmit) {
        this.onSubmit = onSubmit;
        return this;
    }

    public SearchInputViewModel setOnSelectChecks(Action0 onSelectChecks) {
        this.onSelectChecks = onSelectChecks;
        return this;
    }

    public RxProperty<String> getInput() {
        return input;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_add_check;
    }

    @Override
    public void onViewAttached(View view) {
    }

    public void selectChecks() {
        if (onSelectChecks != null) {
            onSelectChecks.call();
        }
    }

    public OnEditorActionListener createEditorActionListener() {
        return new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is consumed only when done is pressed with non-empty input and a
                // submit callback is set; the input is cleared after the callback so the field is
                // ready for the next entry. In every other case, returning false lets the system
                // run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (Strings.isNotEmpty(input.getValue())) {
                        if (onSubmit != null) {
                            onSubmit.call(input.getValue());
                            input.setValue("");
                            return true;
                        }
                    }
                }

                return false;
            }

        };
    }

}
