/*
 * Entry screen that either sends a user with a stored session token straight on to MainActivity or
 * builds its own WelcomeViewModel; createIntent gives other screens the intent for coming back
 * here.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.echolac.app.R;

import app.databinding.WelcomeBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.util.Strings;

import app.services.UserSession;

import app.viewmodel.ItemViewModel;

import app.viewmodel.WelcomeViewModel;

public class WelcomeActivity extends ViewModelActivity<WelcomeBinding, WelcomeViewModel> {

    /**
     * CLEAR_TOP plus SINGLE_TOP reuse an existing instance in the task: activities above it are
     * removed and the intent is delivered to it instead of a new instance being created.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void onViewAttached(WelcomeViewModel viewModel) {
    }

    @Override
    public WelcomeViewModel createViewModel() {
        // A non-empty token means a logged-in session, so the window flag is set, MainActivity is
        // started and this activity finishes; the lines below still run and a view model is
        // returned in both branches.
        if (Strings.isNotEmpty(UserSession.getInstance().getToken().getValue())) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(MainActivity.newIntent(this));
            finish();
        }
        ItemViewModel.ActivityHolder.setDefaultDrawable(R.drawable.ic_arrow_left_accent);
        return new WelcomeViewModel();
    }



}
