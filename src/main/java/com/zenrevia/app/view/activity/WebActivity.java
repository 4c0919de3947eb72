/*
 * Hosts TextSectionViewModel on a RecyclerPageBinding. The string passed to newIntent under "data"
 * is read back and given to the view model's constructor.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import io.galvafen.library.viewmodel.ViewModelActivity;

import app.databinding2.RecyclerPageBinding;

import app.viewmodel.TextSectionViewModel;

public class WebActivity extends ViewModelActivity<RecyclerPageBinding , TextSectionViewModel> {
    public static Intent newIntent(Context context, String data) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("data", data);
        return intent;
    }


    @Override
    public TextSectionViewModel createViewModel() {
        // getStringExtra yields null when the extra is absent, and that null reaches
        // TextSectionViewModel as is.
        String data = getIntent().getStringExtra("data");
        return new TextSectionViewModel(data);
    }

    @Override
    public void onViewAttached(TextSectionViewModel viewModel) {

    }
}
