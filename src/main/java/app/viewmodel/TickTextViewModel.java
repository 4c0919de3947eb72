/*
 * Shows a line of text with an optional tick icon and forwards clicks to a callback set through
 * the chained setOnClick. The text comes from an observable given at construction, and the icon is
 * derived from the checked flag only after the view is attached.
 */
package app.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;

import app.databinding.CardBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public class TickTextViewModel extends BaseViewModel<ViewInterface<CardBinding>> {

    private RxProperty<Drawable> tickIcon;

    private RxProperty<String> text = new RxProperty<>("", 1);
    private RxProperty<Boolean> checked = new RxProperty<>(false);

    private Action0 onClick;

    public TickTextViewModel(Observable<String> textObservable) {
        // Replaces the property created by the field initializer, so the shown text is whatever
        // the given observable emits.
        this.text = new RxProperty<String>(textObservable);
    }

    public TickTextViewModel setOnClick(Action0 onClick) {
        this.onClick = onClick;
        return this;
    }

    public RxProperty<String> getText() {
        return text;
    }

    public RxProperty<Drawable> getTickIcon() {
        return tickIcon;
    }

    public void performClick() {
        if (onClick != null) {
            onClick.call();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text;
    }

    @Override
    public void onViewAttached(View view) {
        // Built here rather than in the constructor because it needs a context, so getTickIcon
        // returns null until attach; an unchecked state maps to a null drawable, meaning no icon.
        tickIcon = new RxProperty<>(checked.asObservable().map(new Func1<Boolean, Drawable>() {

            @Override
            public Drawable call(Boolean checked) {
                if (checked) {
                    return ContextCompat.getDrawable(getContext(), R.drawable.ic_tick);
                }

                return null;
            }

        }));
    }

}
