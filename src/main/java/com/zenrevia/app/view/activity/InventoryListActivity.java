/*
 * Hosts InventoryListViewModel on a RecyclerPageBinding. newIntent builds an intent with no
 * extras, and the view model takes no arguments.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import io.galvafen.library.viewmodel.ViewModelActivity;

import app.databinding2.RecyclerPageBinding;

import inventory.InventoryListViewModel;

public class InventoryListActivity extends ViewModelActivity<RecyclerPageBinding, InventoryListViewModel> {


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, InventoryListActivity.class);
        return intent;
    }

    @Override
    public InventoryListViewModel createViewModel() {
        return new InventoryListViewModel();
    }

    /**
     * Left empty, so nothing is wired here after attach.
     */
    @Override
    public void onViewAttached(InventoryListViewModel viewModel) {

    }
}
