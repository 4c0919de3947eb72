/*
 * Hosts ChangePasswordViewModel on an AbstractPageBinding. newIntent builds a launch intent with
 * no extras, and the view model takes no arguments.
 */
package com.zenrevia.app.view.activity;

import app.settings.ChangePasswordViewModel;

import android.content.Context;
import android.content.Intent;

import app.databinding.AbstractPageBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class ModifyPasswordActivity extends ViewModelActivity<AbstractPageBinding, ChangePasswordViewModel> {


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        return intent;
    }

    @Override
    public ChangePasswordViewModel createViewModel() {

        return new ChangePasswordViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(ChangePasswordViewModel viewModel) {

    }
}
