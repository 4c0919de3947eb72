/*
 * Drives the welcome screen: on attach it builds a login button and a register button with
 * ButtonViewModel.ButtonBuilder and binds them to the left and right slots, and it also offers an
 * action that opens a web page. Both buttons start the same login and register screen and differ
 * only in the mode passed, 0 for login and 1 for register. The window flags are switched around
 * that hand-off and switched back in onResume.
 */
package app.viewmodel;

import android.view.View;
import android.view.WindowManager;

import com.echolac.app.R;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.WebActivity;

import app.databinding.WelcomeBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.functions.Action0;

public class WelcomeViewModel extends BaseViewModel<ActivityInterface<WelcomeBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_welcome;
    }

    private Action0 createLoginAction(final int mode) {
        return new Action0() {

            @Override
            public void call() {
                // setFlags changes only the bits in the mask, so this turns on
                // FLAG_FORCE_NOT_FULLSCREEN just before the next screen opens.
                getView().getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getContext().startActivity(LoginAndRegisterActivity.newIntent(getContext(), mode));
            }

        };
    }

    private void setupLoginButton() {
        ButtonViewModel login = new ButtonViewModel.ButtonBuilder()
                .setTextSize(R.dimen.dp_17)
                .setText(getContext().getString(R.string.login))
                .setOnClick(createLoginAction(0))
                .build();
        ViewModelHelper.bind(getView().getBinding().mLeftButton, this, login);
    }

    private void setupRegisterButton() {
        ButtonViewModel register = new ButtonViewModel.ButtonBuilder()
                .setTextSize(R.dimen.dp_17)
                .setText(getContext().getString(R.string.register))
                .setOnClick(createLoginAction(1))
                .build();
        ViewModelHelper.bind(getView().getBinding().mRightButton, this, register);
    }

    @Override
    public void onViewAttached(View view) {
        setupLoginButton();
        setupRegisterButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mask is limited to FLAG_FORCE_NOT_FULLSCREEN and the flags value leaves that bit
        // unset, so this clears the flag that was set before the login screen opened.
        getView().getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void openWebsite() {
        getContext().startActivity(WebActivity.newIntent(getContext(), "http://www.company.example/"));
    }

}
