/*
 * Backs one info row: a title, content text, visibility and clickability flags, and an optional
 * click action. All five are set through fluent setters that return this. The content can be a
 * fixed string or can follow an observable through setContentSource.
 */
package app.viewmodel;

import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractInfoBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.functions.Action0;

/**
 * Description：基本信息
 */
public class InfoViewModel extends BaseViewModel<ViewInterface<AbstractInfoBinding>> {

    private RxProperty<String> titleText = new RxProperty<>("");
    private RxProperty<String> contentText = new RxProperty<>("");
    private RxProperty<Boolean> visible = new RxProperty<>(true);
    private RxProperty<Boolean> clickable = new RxProperty<>(true);
    /**
     * Null until setAction is called; runAction does nothing while it is null.
     */
    private Action0 action;

    @Override
    public int getItemLayoutId() {
        return R.layout.include_info;
    }

    /**
     * Returns the current property object; after setContentSource it is a new object, so bindings
     * must read it after the setters have run.
     */
    public RxProperty<String> getContentText() {
        return contentText;
    }

    public RxProperty<Boolean> getVisible() {
        return visible;
    }

    public RxProperty<String> getTitleText() {
        return titleText;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Clicks go through here, so a row without an action ignores taps.
     */
    public void runAction() {
        if (action != null) {
            action.call();
        }
    }

    public InfoViewModel setAction(Action0 action) {
        this.action = action;
        return this;
    }

    public InfoViewModel setClickable(boolean clickable) {
        this.clickable.setValue(clickable);
        return this;
    }

    public InfoViewModel setContentText(String contentText) {
        this.contentText.setValue(contentText);
        return this;
    }

    /**
     * Replaces the contentText property instead of writing to it. Text set earlier with
     * setContentText is lost, and a later setContentText writes to the new property.
     */
    public InfoViewModel setContentSource(Observable<String> source) {
        this.contentText = new RxProperty<>(source);
        return this;
    }

    public RxProperty<Boolean> getClickable() {
        return clickable;
    }

    public InfoViewModel setVisible(boolean visible) {
        this.visible.setValue(visible);
        return this;
    }

    public InfoViewModel setTitleText(String titleText) {
        this.titleText.setValue(titleText);
        return this;
    }
}
