/*
 * Screen backed by BindViewModel whose own logic is in onBackPressed, which decides how to hand
 * control back to MainActivity. If no MainActivity is alive, back starts one carrying the bound
 * trunk address and finishes. Otherwise it returns a result: the connected Bluetooth MAC under
 * "data", or a cancel after disconnecting the trunk.
 */
package com.zenrevia.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.databinding.LoadingLayoutBinding;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.ViewModelActivity;

import trunk.BindViewModel;

public class BindActivity extends ViewModelActivity<LoadingLayoutBinding, BindViewModel> {


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        return intent;
    }

    /**
     * Kept so onBackPressed reaches the same instance that createViewModel returned to the base
     * class.
     */
    private BindViewModel viewModel = null;

    @Override
    public BindViewModel createViewModel() {
        viewModel = new BindViewModel();
        return viewModel;
    }

    @Override
    public void onViewAttached(BindViewModel viewModel) {

    }

    @Override
    public void onBackPressed() {
        // The live MainActivity found by AppManager decides between starting a new one and
        // returning a result to the existing one.
        Activity acty = AppManager.getActivity(MainActivity.class);
        if(acty == null) {
            // newIntentWithData adds the address only when it is non-empty, and sets single-top so
            // an existing MainActivity on top is reused.
            startActivity(MainActivity.newIntentWithData(BindActivity.this , viewModel.getBoundTrunkAddress()));
            finish();
        }else {
            if(viewModel != null) {
                Boolean value = viewModel.getBluetooth().getConnected().getValue();
                if(!value) {
                    // When the trunk is not connected, the caller gets RESULT_CANCELED and the
                    // trunk link is dropped.
                    setResult(Activity.RESULT_CANCELED, getIntent());
                    viewModel.disconnectTrunk();
                }else {
                    String res = viewModel.getBluetooth().getMacAddress().getValue();
                    // The connected MAC travels back under "data", the same key MainActivity reads
                    // in onActivityResult.
                    getIntent().putExtra("data", res);
                    setResult(Activity.RESULT_OK, getIntent());
                }
            }
        }
        // Reached on each branch. The default back handling finishes the activity, delivering
        // whatever result was set above.
        super.onBackPressed();

    }
}
