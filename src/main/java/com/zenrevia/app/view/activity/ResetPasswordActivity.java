package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import app.databinding.FormLayoutBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

import account.ResetPasswordViewModel;

/**
 * Screen for setting a new password after verification.
 */
public class ResetPasswordActivity extends ViewModelActivity<FormLayoutBinding, ResetPasswordViewModel> {

    /**
     * The reset token goes under "data"; this activity does not read it, the view model does.
     */
    public static Intent newIntent(Context context, String token){
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("data" , token);
        return intent;
    }

    @Override
    public ResetPasswordViewModel createViewModel() {

        return new ResetPasswordViewModel();
    }

    @Override
    public void onViewAttached(ResetPasswordViewModel viewModel) {

    }}
