/*
 * Backs a text input row with three observable properties, hint, text and input type, each set
 * through a fluent setter that returns this. The hint and text start as empty strings, and the
 * included input layout reads all three.
 */
package app.viewmodel;

import android.text.InputType;
import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractInputBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Description：默认输入
 */
public class InputViewModel extends BaseViewModel<ViewInterface<AbstractInputBinding>> {

    private RxProperty<String> hint = new RxProperty<>("");
    private RxProperty<String> text = new RxProperty<>("");
    /**
     * The input type defaults to InputType.TYPE_CLASS_TEXT until setInputType is called.
     */
    private RxProperty<Integer> inputType = new RxProperty<>(InputType.TYPE_CLASS_TEXT);

    /**
     * Writes into the existing property, so a view already bound to getText sees the change.
     */
    public InputViewModel setText(String text) {
        this.text.setValue(text);
        return this;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public RxProperty<String> getText() {
        return text;
    }

    public RxProperty<String> getHint() {
        return hint;
    }

    public RxProperty<Integer> getInputType() {
        return inputType;
    }

    public InputViewModel setHint(String hint) {
        this.hint.setValue(hint);
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_input;
    }

    /**
     * Takes an InputType flag value, such as InputType.TYPE_CLASS_TEXT, and replaces the default.
     */
    public InputViewModel setInputType(int inputType) {
        this.inputType.setValue(inputType);
        return this;
    }

}
