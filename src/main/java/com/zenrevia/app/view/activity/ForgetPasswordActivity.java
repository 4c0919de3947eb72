/*
 * Hosts ForgetPasswordViewModel on a BaseContentBinding. newIntent builds a launch intent without
 * extras, and the view model takes no arguments.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import app.databinding.BaseContentBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

import account.ForgetPasswordViewModel;

public class ForgetPasswordActivity extends ViewModelActivity<BaseContentBinding, ForgetPasswordViewModel> {

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        return intent;
    }
    @Override
    public ForgetPasswordViewModel createViewModel() {
        return new ForgetPasswordViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(ForgetPasswordViewModel viewModel) {

    }
}
