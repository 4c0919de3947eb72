/*
 * Screen whose behaviour lives in registered presenters. The subclass supplies the content view
 * and registers presenters, which are attached and created once the view is set and detached on
 * destroy; the BaseActivity init hooks are sealed as empty.
 */
package io.galvafen.library.ui.activity;

import android.os.Bundle;
import android.view.View;

import io.galvafen.library.ui.activity.presenter.BasePresenter;

import java.util.LinkedList;

/**
 * Presenter
 */
public abstract class PresenterActivity extends BaseActivity {
    private LinkedList<BasePresenter> presenters = new LinkedList<>();


    /**
     * @return 引入的View
     */
    public abstract View onCreateView();

    /**
     * 初始化Presenter
     * 例如：
     * <pre>
     * {@code
     * 	@Override
     * 	protected void initPresenter() {
     * 		registerPresenter(new MainPresenter());
     *    }
     * }
     * </pre>
     */
    protected abstract void initPresenter();

    /**
     * 注册Presenter
     */
    protected final void registerPresenter(BasePresenter p) {
        presenters.add(p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is set before any presenter's onAttach. Each presenter gets onAttach, then
        // onCreate, in registration order.
        View contentView = onCreateView();
        initPresenter();
        // Passing a View rather than a resource id means BaseActivity's back-button binding does
        // not run.
        setContentView(contentView);
        for (BasePresenter p : presenters) {
            p.onAttach(this);
            p.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are detached after super.onDestroy has removed the activity from EventHub and
        // AppManager.
        for (BasePresenter p : presenters) {
            p.onDetach();
        }
    }

    @Override
    public final void initListener() {

    }

    @Override
    public final void initData() {

    }

    @Override
    public final void beforeInitView() {

    }


    @Override
    public final void initView() {

    }

}
