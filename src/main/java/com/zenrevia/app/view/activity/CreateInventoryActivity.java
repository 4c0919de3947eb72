/*
 * Hosts CreateInventoryViewModel on a RecyclerPageBinding. It has no newIntent helper, and its
 * only behaviour of its own is a back hook into the view model.
 */
package com.zenrevia.app.view.activity;

import app.databinding.RecyclerPageBinding;

import inventory.CreateInventoryViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class CreateInventoryActivity extends ViewModelActivity<RecyclerPageBinding, CreateInventoryViewModel> {

    /**
     * Stored by createViewModel so onBackPressed can call it; the field is null until then.
     */
    private CreateInventoryViewModel viewModel;

    @Override
    public CreateInventoryViewModel createViewModel() {
        viewModel = new CreateInventoryViewModel();
        return viewModel;
    }

    @Override
    public void onViewAttached(CreateInventoryViewModel viewModel) {

    }

    /**
     * Back is passed to the view model first, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        viewModel.refreshEmptyState();
        super.onBackPressed();
    }
}
