/*
 * Hosts UserGuideViewModel on a RecyclerPageBinding. newIntent builds a launch intent with no
 * extras, and the view model is created with no arguments.
 */
package com.zenrevia.app.view.activity;

import app.settings.UserGuideViewModel;

import android.content.Context;
import android.content.Intent;

import io.galvafen.library.viewmodel.ViewModelActivity;

import app.databinding2.RecyclerPageBinding;

public class DirectionActivity extends ViewModelActivity<RecyclerPageBinding, UserGuideViewModel> {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DirectionActivity.class);
        return intent;
    }

    @Override
    public UserGuideViewModel createViewModel() {
        return new UserGuideViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(UserGuideViewModel viewModel) {

    }
}
