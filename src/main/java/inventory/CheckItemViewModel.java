/*
 * Represents one selectable row for a Check: its name, a checked flag, and pixel spacing derived
 * from dimension resources. Toggling flips the flag and reports the row itself to a callback,
 * which lets the owner read both the check and its new state. The spacing properties are rebuilt
 * on attach because converting resource ids needs the view's context.
 */
package inventory;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.Check;

import app.databinding.ImageRowBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action1;
import rx.functions.Func1;

public class CheckItemViewModel extends BaseViewModel<ViewInterface<ImageRowBinding>> {

    private Check check;

    private RxProperty<String> name = new RxProperty<>();
    private RxProperty<Boolean> checked = new RxProperty<>(false);
    private RxProperty<Integer> paddingEnd;

    /**
     * Before attach, marginStart is 0 and paddingEnd is null; onViewAttached replaces both with
     * properties mapped from the resource ids below.
     */
    private RxProperty<Integer> marginStart = new RxProperty<>(0);
    private RxProperty<Integer> marginStartRes = new RxProperty<>(R.dimen.dp_12);
    private RxProperty<Drawable> icon = new RxProperty<>();
    private RxProperty<Integer> iconRes = new RxProperty<>(0);
    private RxProperty<Integer> paddingEndRes = new RxProperty<>(R.dimen.dp_35);

    private Action1<CheckItemViewModel> onToggle;

    public CheckItemViewModel(Check check, Action1<CheckItemViewModel> onToggle) {
        this.check = check;
        this.name.setValue(check.name);

        this.onToggle = onToggle;
    }

    public Check getCheck() {
        return check;
    }

    public RxProperty<Boolean> getChecked() {
        return checked;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_common;
    }

    public RxProperty<Integer> getMarginStart() {
        return marginStart;
    }

    public RxProperty<Integer> getPaddingEnd() {
        return paddingEnd;
    }

    public RxProperty<String> getName() {
        return name;
    }

    @Override
    public void onViewAttached(View view) {
        this.marginStart = new RxProperty<>(marginStartRes.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer resId) {
                return getContext().getResources().getDimensionPixelOffset(resId);
            }
        }));

        this.icon = new RxProperty<>(iconRes.asObservable().map(new Func1<Integer, Drawable>() {
            @Override
            public Drawable call(Integer iconRes) {
                return ContextCompat.getDrawable(getContext(), iconRes);
            }
        }));

        // Uses the same truncating pixel conversion as the margin, so the default dp_35 becomes
        // 105 pixels at density 3.0.
        this.paddingEnd = new RxProperty<>(paddingEndRes.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer resId) {
                return getContext().getResources().getDimensionPixelOffset(resId);
            }
        }));
    }

    /**
     * onToggle must be non-null because it is called without a check; the flag is flipped first,
     * so the callback already sees the new value.
     */
    public void toggle() {
        this.checked.setValue(!this.checked.getValue());

        onToggle.call(this);
    }

}
