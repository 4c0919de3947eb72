/*
 * Drives a screen that does either login or registration, chosen by the launching intent's "data"
 * extra (0 for login, 1 for register, 0 when the extra is absent). onViewAttached reads the mode
 * first, and the header, inputs and submit button are then built from it. Submitting hides the
 * keyboard, validates the input and calls login or register. Login stores the email in the cache
 * and the user in the session, fetches the trunk list and opens the main screen. Register stores
 * the same data and opens the bind screen. Both paths then close the welcome screen and this one.
 */
package account;

import android.text.InputType;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.ForgetPasswordActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import app.ble.TrunkManager;
import app.databinding.PageLayoutBinding;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.remote.TrunkModule;
import app.remote.UserModule;
import app.services.UserSession;
import app.notify.CheckListHelper;
import app.viewmodel.ButtonViewModel;
import app.viewmodel.InputViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Regs;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class LoginRegisterViewModel extends BaseViewModel<ActivityInterface<PageLayoutBinding>> {
    /**
     * These two values match what the intent extra carries.
     */
    private static final int LOGIN_MODE = 0;
    private static final int REGISTER_MODE = 1;

    private InputViewModel passwordInput;
    private InputViewModel confirmPasswordInput;
    private InputViewModel accountInput;
    private ButtonViewModel submitButton;
    /**
     * Set from mode in onViewAttached and read through isLoginMode. It is true before attach
     * because of this initializer.
     */
    private boolean loginMode = true;
    /**
     * Any value other than 0 or 1 gets the register title and the register handler, but no confirm
     * field and no confirm check, because those test for REGISTER_MODE exactly.
     */
    private int mode;

    /**
     * The checks run in this order, and the first failure shows its snackbar and returns false.
     * The password length must be 6 to 16 inclusive, so "abc12" (5 characters) fails and "abc123"
     * (6) passes. The confirm-password checks apply only in register mode.
     */
    private boolean validateInput() {
        String email = accountInput.getText().getValue();
        String password = passwordInput.getText().getValue();
        if (Strings.isEmpty(email)) {
            UIHelper.snackBar(getRootView(), getContext().getString(R.string.empty_email));
            return false;
        } else if (Strings.isEmpty(password)) {
            UIHelper.snackBar(getRootView(), getContext().getString(R.string.empty_password));
            return false;
        } else if (!Regs.isEmail(email)) {
            UIHelper.snackBar(getRootView(), getContext().getString(R.string.email_error));
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            UIHelper.snackBar(getRootView(), getContext().getString(R.string.password_length_error));
            return false;
        } else if (mode == REGISTER_MODE) {
            // confirmPasswordInput exists only in register mode, because bindConfirmPassword
            // creates it under the same condition.
            String confirmPassword = confirmPasswordInput.getText().getValue();
            if (Strings.isEmpty(confirmPassword)) {
                UIHelper.snackBar(getRootView(), getContext().getString(R.string.empty_password));
                return false;
            } else if (!Strings.isEquals(confirmPassword, password)) {
                UIHelper.snackBar(getRootView(), getContext().getString(R.string.password_input_is_inconsistent));
                return false;
            }
        }
        return true;
    }

    private void bindSubmitButton() {
        int titleId = mode == LOGIN_MODE ? R.string.login : R.string.register;
        submitButton = new ButtonViewModel.ButtonBuilder()
                .setBackground(R.drawable.shape_green_rectangle_radius_dp2)
                .setText(getContext().getString(titleId))
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        // The keyboard is hidden before validation, so it is closed even when a
                        // snackbar reports an input error.
                        Systems.hideKeyboard(getContext());
                        if (!validateInput()) return;
                        if (mode == LOGIN_MODE) {
                            login();
                        } else {
                            register();
                        }
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().longButton, this, submitButton);
    }

    /**
     * Outside register mode the confirm layout is neither bound nor made visible here, and
     * confirmPasswordInput stays null.
     */
    private void bindConfirmPassword() {
        if (mode == REGISTER_MODE) {
            confirmPasswordInput = new InputViewModel()
                    .setText(Strings.nullToEmpty(""))
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setHint(getContext().getString(R.string.enter_password_again));
            ViewModelHelper.bind(getView().getBinding().confirmPasswordLayout, this, confirmPasswordInput);
            getView().getBinding().confirmPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindAccountInput() {
        accountInput = new InputViewModel()
                .setHint(getContext().getString(R.string.email))
                .setText(Strings.nullToEmpty(""));

        // The cached email is applied after binding, so the bound view shows the prefilled
        // address. The "user_email" key is written by both login and register on success.
        ViewModelHelper.bind(getView().getBinding().inputFirst, this, accountInput);
        if (mode == LOGIN_MODE) {
            String email = CheckListHelper.readCache("user_email", String.class);
            if (Strings.isNotEmpty(email)) {
                accountInput.setText(email);
            }
        }

    }

    private void bindToolbar() {
        int titleId = mode == LOGIN_MODE ? R.string.login : R.string.register;
        ContentViewModel item = new ContentViewModel.TipItemBuilder()
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(titleId)))
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .build();
        ViewModelHelper.bind(getView().getBinding().header, this, item);

    }

    private void bindPasswordInput() {
        passwordInput = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.login_password));
        ViewModelHelper.bind(getView().getBinding().inputSecond, this, passwordInput);
    }

    /**
     * flatMap chains the trunk request after a successful login. The email cache and the user
     * session are set before listTrunks is called.
     */
    private void login() {
        UserModule.getInstance().login(accountInput.getText().getValue(),
                passwordInput.getText().getValue())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .flatMap(new Func1<User, Observable<List<Trunk>>>() {
                    @Override
                    public Observable<List<Trunk>> call(User user) {
                        CheckListHelper.saveCache("user_email", user.email);
                        UserSession.getInstance().setUser(user);
                        return TrunkModule.getInstance().listTrunks();
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<Trunk>>() {
                    @Override
                    public void call(List<Trunk> trunkList) {
                        // Trunks are stored in TrunkManager only when the list is non-empty. The
                        // main screen opens in both branches.
                        if (Collections.isNotEmpty(trunkList)) {
                            TrunkManager.getInstance().setTrunks(trunkList);
                            getContext().startActivity(MainActivity.newIntent(getContext()));
                        } else {
                            getContext().startActivity(MainActivity.newIntent(getContext()));
                        }
                        // Both the welcome activity and this activity are finished, which removes
                        // the authentication screens after a successful login.
                        AppManager.finishActivity(WelcomeActivity.class);
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clears the session on any error in the chain, including a failed trunk
                        // fetch after the user was already set in the flatMap step.
                        UserSession.getInstance().clearUser();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(LoginRegisterViewModel.class.getSimpleName() + "_login"));
    }

    /**
     * Registers through loginWithPassword with the typed email and password. Success caches the
     * email, shows a toast, sets the session user and opens the bind screen. This chain has no
     * doOnError, so the session is not cleared on failure.
     */
    private void register() {
        UserModule.getInstance().loginWithPassword(accountInput.getText().getValue(),
                passwordInput.getText().getValue())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        CheckListHelper.saveCache("user_email", user.email);
                        ToastHelper.showMessage(getContext(), getContext().getString(R.string.register_success));
                        UserSession.getInstance().setUser(user);
                        getContext().startActivity(BindActivity.newIntent(getContext()));
                        AppManager.finishActivity(WelcomeActivity.class);
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(),
                        RxActions.printThrowable(LoginRegisterViewModel.class.getSimpleName() + "_register"));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_login_and_register;
    }

    @Override
    public void onViewAttached(View view) {
        // Missing extras default to 0, which opens the screen in login mode.
        mode = getView().getActivity().getIntent().getIntExtra("data", 0);
        loginMode = mode == LOGIN_MODE;
        bindToolbar();
        bindAccountInput();
        bindPasswordInput();
        bindConfirmPassword();
        bindSubmitButton();
    }

    public boolean isLoginMode() {
        return loginMode;
    }

    /**
     * Opens the forget-password screen without passing the typed email.
     */
    public void openForgetPassword() {
        getContext().startActivity(ForgetPasswordActivity.newIntent(getContext()));
    }

    // Empty handler that swallows the click
    public void consumeClick() {

    }
}
