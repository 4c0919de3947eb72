package io.galvafen.library.viewmodel;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.BR;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * A fragment that shows one view model: createViewModel builds it, its layout becomes the
 * fragment's view, and the fragment is its view, with the host activity as getActivity(). The
 * view model follows the fragment's resume and is destroyed with the fragment's view.
 */
public abstract class ViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel>
        extends Fragment implements FragmentActivityInterface<B> {
    private B binding;
    private VM viewModel;

    public abstract VM createViewModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called on every onCreateView, so a view rebuilt from the back stack gets a new view
        // model.
        viewModel = createViewModel();
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, viewModel.getItemLayoutId(), container, false);
        binding.setVariable(BR.data, viewModel);
        return binding.getRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only now, once the view exists.
        viewModel.attachView(this);
        // After attaching, as ViewModelActivity does, so the binding reads what onViewAttached made.
        binding.executePendingBindings();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onDestroyView() {
        // Ends with the view, not the fragment, matching the new view model made in onCreateView.
        viewModel.onDestroy();
        super.onDestroyView();
    }

    @Override
    public B getBinding() {
        return binding;
    }

    /**
     * The host activity's navigator.
     */
    @Override
    public FragmentNavigator getNavigator() {
        // The host must implement FragmentActivityInterface, or the cast throws
        // ClassCastException. Before attach or after detach, getActivity() is null.
        return ((FragmentActivityInterface) getActivity()).getNavigator();
    }
}
