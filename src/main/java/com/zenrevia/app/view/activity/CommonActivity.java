/*
 * Screen over CommonActivityViewModel that gets its list of Check items through CheckListHelper
 * rather than through the Intent extras. Back is handed entirely to the view model's
 * saveAndFinish, and the reference is cleared on destroy.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import com.zenrevia.app.model.Check;

import app.databinding.PagerBinding;

import inventory.CommonActivityViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.List;

import app.notify.CheckListHelper;

public class CommonActivity extends ViewModelActivity<PagerBinding, CommonActivityViewModel> {

    public static Intent newIntent(Context context, List<Check> data) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The list goes to CheckListHelper and the intent carries no extras, so this call must
        // happen before the activity starts.
        CheckListHelper.setChecks(data);
        return intent;
    }

    private CommonActivityViewModel viewModel;
    @Override
    public CommonActivityViewModel createViewModel() {
        viewModel = new CommonActivityViewModel();
        return viewModel;
    }

    @Override
    public void onViewAttached(CommonActivityViewModel viewModel) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on saveAndFinish.
        viewModel.saveAndFinish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the activity holds no view model reference
        // afterwards.
        viewModel = null;
        super.onDestroy();
    }
}
