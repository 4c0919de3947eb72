/*
 * Trunk picker that shows TrunkListViewModel for the MAC it was given and relays outcomes to its
 * caller with custom result codes. When its own request 123 returns RESULT_OK it forwards the data
 * as 22222 and closes with a fade. Otherwise it sets 11111 and stays open. Both codes match the
 * ones MainActivity's request 9999 branch handles.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.databinding.TrunkListBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.util.log.Logger;

import trunk.TrunkListViewModel;

public class TrunkListActivity extends ViewModelActivity<TrunkListBinding, TrunkListViewModel> {

    /**
     * The selected trunk's MAC is passed to TrunkListViewModel under "data".
     */
    public static Intent newIntent(Context context, String selectedMac) {
        Intent intent = new Intent(context, TrunkListActivity.class) ;
        intent.putExtra("data" , selectedMac);
        return intent;
    }


    /**
     * Set in createViewModel; this class keeps it but does not read it again.
     */
    private TrunkListViewModel viewModel = null;

    @Override
    public TrunkListViewModel  createViewModel() {
        // A missing extra makes selectedMac null, and that null is passed to the view model
        // unchanged.
        selectedMac = getIntent().getStringExtra("data");
        viewModel = new TrunkListViewModel(selectedMac);
        return viewModel;
    }



    private String selectedMac = null;
    @Override
    public void onViewAttached(TrunkListViewModel viewModel) {

    }

    /**
     * The View parameter allows use as a layout click handler; code paths here pass null.
     */
    public void finishActivity(View view) {
        finish();
        // Runs right after finish() so the close uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        if(requestCode == 123 ) {
            if(resultCode == RESULT_OK) {
                String mac = data.getStringExtra("data");
                // The returned intent is forwarded intact, so the caller finds the MAC under the
                // same "data" key.
                setResult(22222 , data);
                finishActivity(null);
                Logger.d("run here onActivityResult:" + mac);
            }else {
                // A null intent is fine here because MainActivity's 11111 branch reads no data.
                // The screen stays open on this path.
                setResult(11111 , null);
                Logger.d("run here onActivityResult failure:");
            }

        }

    }

    @Override
    public void onBackPressed() {

            // No result is set here, so a back exit returns RESULT_CANCELED unless an earlier
            // result was set.
            finishActivity(null);

    }



}
