/*
 * Hosts the about screen. newIntent builds a launch intent with no extras, and the base
 * ViewModelActivity binds LinearLayoutBinding to a new AboutViewModel.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import app.databinding.LinearLayoutBinding;
import app.viewmodel.AboutViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class AboutActivity extends ViewModelActivity<LinearLayoutBinding , AboutViewModel>{
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, AboutActivity.class);
        return intent;
    }
    @Override
    public AboutViewModel createViewModel() {
        return new AboutViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(AboutViewModel viewModel) {

    }
}
