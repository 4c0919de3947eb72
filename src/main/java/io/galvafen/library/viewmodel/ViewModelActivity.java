/*
 * Creates the view model and sets its layout as the content in beforeInitView. initView then binds
 * the view model to the data variable, attaches this activity, flushes the bindings and only then
 * calls the subclass hook. beforeInitView must run before initView, onResume and onDestroy,
 * because each of them reads the fields it fills. The saved instance state is held for the
 * navigator, which is built on first request.
 */
package io.galvafen.library.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import io.galvafen.library.BR;
import io.galvafen.library.ui.activity.BaseActivity;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * An activity that shows one view model: createViewModel builds it, its layout becomes the
 * content, and the activity is its view. The view model follows the activity's resume and
 * destroy.
 */
public abstract class ViewModelActivity<B extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseActivity implements FragmentActivityInterface<B> {
    private B binding;
    private VM viewModel;
    private Bundle savedState;
    private FragmentNavigator navigator;

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate runs, so any navigator created from then on receives this
        // state.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        viewModel = createViewModel();
        binding = DataBindingUtil.setContentView(this, viewModel.getItemLayoutId());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        binding.setVariable(BR.data, viewModel);
        // Attached before executePendingBindings, so the first binding pass reads what attachView
        // set up.
        viewModel.attachView(this);
        binding.executePendingBindings();
        onViewAttached(viewModel);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view model is destroyed before super.onDestroy runs.
        viewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public FragmentNavigator getNavigator() {
        // Built on the first call and then reused, so every caller shares one navigator over the
        // support fragment manager.
        if (navigator == null) {
            navigator = new FragmentNavigator(getSupportFragmentManager(), savedState);
        }
        return navigator;
    }
}
