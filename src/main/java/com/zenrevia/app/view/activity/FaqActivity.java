/*
 * Hosts FaqViewModel on a RecyclerPageBinding. newIntent carries no extras, and the view model is
 * built without arguments.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import io.galvafen.library.viewmodel.ViewModelActivity;

import app.databinding2.RecyclerPageBinding;

import app.viewmodel.FaqViewModel;

public class FaqActivity extends ViewModelActivity<RecyclerPageBinding, FaqViewModel> {

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, FaqActivity.class);
        return intent;
    }
    @Override
    public FaqViewModel createViewModel() {
        return new FaqViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(FaqViewModel viewModel) {

    }
}
