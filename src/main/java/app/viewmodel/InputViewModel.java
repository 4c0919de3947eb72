package app.viewmodel;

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

    private RxProperty<String> primaryText = new RxProperty<>("");
    private RxProperty<String> hintText = new RxProperty<>("");
    /**
     * The input length limit defaults to 1 until setMaxLength is called.
     */
    private RxProperty<Integer> maxLength = new RxProperty<>(1);

    /**
     * The setters return this so they can be chained while building the input.
     */
    public InputViewModel setHintText(String hintText) {
        this.hintText.setValue(hintText);
        return this;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public RxProperty<String> getHintText() {
        return hintText;
    }

    public RxProperty<String> getPrimaryText() {
        return primaryText;
    }

    public RxProperty<Integer> getMaxLength() {
        return maxLength;
    }

    public InputViewModel setPrimaryText(String primaryText) {
        this.primaryText.setValue(primaryText);
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_input;
    }

    public InputViewModel setMaxLength(int maxLength) {
        this.maxLength.setValue(maxLength);
        return this;
    }

}
