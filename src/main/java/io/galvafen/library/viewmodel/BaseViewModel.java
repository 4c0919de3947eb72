package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.view.View;

import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of every view model. A view model is attached once to the view that shows its layout
 * (getItemLayoutId) and destroyed with it; the view models bound into it as children are
 * destroyed with it too.
 */
public abstract class BaseViewModel<V extends ViewInterface> extends BaseObservable {
    private V view;
    private boolean attach;
    private final List<BaseViewModel> children = new ArrayList<>();
    /**
     * Starts false and keeps the latest state, so a late subscriber still sees the current state.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create(false);

    public abstract int getItemLayoutId();

    /**
     * Called once the view is attached and the layout bound, with the root view of the layout.
     */
    public abstract void onViewAttached(View view);

    /**
     * Called when the view is attached, before onViewAttached.
     */
    public void onAttach() {
    }

    public void onResume() {
    }

    /**
     * Destroys the children, then ends every stream bound to this view model.
     */
    public void onDestroy() {
        // Loops over a copy, so a child changing the list during its onDestroy does not disturb
        // the loop.
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onDestroy();
        }
        children.clear();
        // From here isAttach is false, so doWhenAttach drops items.
        attach = false;
        // The subject is never completed. Subscribing to onDestroyed after this gets true at once,
        // so bindViewModel on a destroyed view model ends the stream at once.
        destroyed.onNext(true);
    }

    /**
     * Attaches this view model to its view: onAttach, then onViewAttached with the layout's root.
     */
    public void attachView(V view) {
        this.view = view;
        // Set before the callbacks, so onAttach and onViewAttached see isAttach true.
        attach = true;
        onAttach();
        onViewAttached(getRootView());
    }

    /**
     * Only code in this package can add children.
     */
    void addChild(BaseViewModel child) {
        children.add(child);
    }

    /**
     * Emits once, when this view model is destroyed.
     */
    public Observable<Boolean> onDestroyed() {
        // Passes only true and completes after it.
        return destroyed.filter(d -> d).take(1);
    }

    public V getView() {
        return view;
    }

    public boolean isAttach() {
        return attach;
    }

    public View getRootView() {
        // Throws NullPointerException before attachView, because view is still null then.
        return view.getBinding().getRoot();
    }

    public Context getContext() {
        return getRootView().getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }
}
