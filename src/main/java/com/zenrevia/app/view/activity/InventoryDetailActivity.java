/*
 * Hosts EditInventoryViewModel for one InventoryDetail passed in the intent, or for none. The
 * detail travels as a Parcelable under "data" and is unparcelled in createViewModel. Back is
 * handed to the view model instead of closing the screen.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import com.zenrevia.app.model.InventoryDetail;

import app.databinding2.RecyclerPageBinding;

import inventory.EditInventoryViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class InventoryDetailActivity extends ViewModelActivity<RecyclerPageBinding, EditInventoryViewModel> {

    public static Intent newIntent(Context context) {
        // Passes a null detail, so the view model is created with null.
        return newIntentWithDetail(context , null);
    }
    public static Intent newIntentWithDetail(Context context, InventoryDetail detail) {
        Intent intent = new Intent(context, InventoryDetailActivity.class);
        // InventoryDetail must be Parcelable, since it is read back with getParcelableExtra.
        intent.putExtra("data" , detail);
        return intent;
    }
    private EditInventoryViewModel viewModel;
    @Override
    public EditInventoryViewModel createViewModel() {
        InventoryDetail detail = getIntent().getParcelableExtra("data");
        viewModel = new EditInventoryViewModel(detail);
        return viewModel;
    }

    @Override
    public void onViewAttached(EditInventoryViewModel viewModel) {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the view model's onBackClick decides whether the screen closes.
        viewModel.onBackClick();
    }
}
