/*
 * Device info screen. The MAC passed to newIntent under "data" is read back when the view model is
 * created and handed to DeviceInfoViewModel.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import app.databinding.ProfileBaseBinding;

import app.viewmodel.DeviceInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DeviceActivity extends ViewModelActivity<ProfileBaseBinding, DeviceInfoViewModel> {


    /**
     * The MAC is read back as deviceMac in createViewModel.
     */
    public static Intent newIntent(Context context, String mac) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra("data", mac);
        return intent;
    }

    /**
     * Holds the MAC taken from the launching intent; it is null until createViewModel runs.
     */
    private String deviceMac = null;

    @Override
    public DeviceInfoViewModel createViewModel() {
        // getStringExtra yields null when the extra is absent, and that null is passed to the view
        // model as is.
        deviceMac = getIntent().getStringExtra("data");
        return new DeviceInfoViewModel(deviceMac);
    }

    @Override
    public void onViewAttached(DeviceInfoViewModel viewModel) {

    }
}
