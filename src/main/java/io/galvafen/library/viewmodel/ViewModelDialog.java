package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.Window;

import io.galvafen.library.BR;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * A dialog that shows one view model: its layout is the content (the layout has its own title),
 * and the dialog is its view. The view model lives as long as the dialog is shown.
 */
public class ViewModelDialog<B extends ViewDataBinding, VM extends BaseViewModel> extends Dialog implements DialogInterface<B> {
    private final B binding;

    @SuppressWarnings("unchecked")
    public ViewModelDialog(Context context, final VM viewModel) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; setContentView attaches the root.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), viewModel.getItemLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setVariable(BR.data, viewModel);
        viewModel.attachView(this);
        binding.executePendingBindings();
        // Fires on every dismiss, including cancel, so the view model ends with the dialog.
        setOnDismissListener(dialog -> viewModel.onDestroy());
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
