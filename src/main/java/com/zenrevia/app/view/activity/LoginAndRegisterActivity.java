/*
 * Hosts LoginRegisterViewModel on a PageLayoutBinding. newIntent stores an int action under
 * "data", and the view model is built without arguments.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import app.databinding.PageLayoutBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

import account.LoginRegisterViewModel;

public class LoginAndRegisterActivity extends ViewModelActivity<PageLayoutBinding,LoginRegisterViewModel> {

    public static Intent newIntent(Context context,int action){
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        // Stored as an int extra; this class never reads it back itself.
        intent.putExtra("data", action);
        return intent;
    }

    @Override
    public LoginRegisterViewModel createViewModel() {
        return new LoginRegisterViewModel();
    }

    @Override
    public void onViewAttached(LoginRegisterViewModel viewModel) {

    }

}
