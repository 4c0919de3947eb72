/*
 * Drives the set-new-password form. When the view attaches, it binds a tip header, two masked
 * password inputs and a confirm button into the form binding's slots. The button is visible only
 * while both inputs hold text. A click checks the input values and shows a snackbar on failure;
 * otherwise it sends the new password with the token from the launching intent, then shows a toast
 * and closes the activity on success.
 */
package account;

import android.text.InputType;
import android.view.View;

import app.databinding.FormLayoutBinding;

import app.viewmodel.ButtonViewModel;
import app.viewmodel.InputViewModel;

import com.echolac.app.R;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import app.remote.UserModule;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func2;

/**
 * 设置新密码 VM
 */
public class ResetPasswordViewModel extends BaseViewModel<ActivityInterface<FormLayoutBinding>> {
    private ButtonViewModel confirmButton;
    /**
     * Assigned in initNewPassword. Its text property feeds the button's visibility and the reset
     * request, so it must exist before initConfirmButton runs.
     */
    private InputViewModel newPassword;
    private InputViewModel confirmPassword;


    /**
     * 重置密码
     */
    private void resetPassword() {
        // Runs only after the click handler's checks pass. Loading shows on subscribe and is
        // hidden both on the first result and on unsubscribe, so it also closes when an error or
        // the lifecycle binding ends the subscription.
        String token = getView().getActivity().getIntent().getStringExtra("data");
        // The new password is read from the input's text property, which is the same property
        // the confirm button watches. The reset token comes from the "data" intent extra and may
        // be null if the launcher did not set it.
        UserModule.getInstance().resetPassword(newPassword.getText().getValue(), token)
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.bindViewModel(ResetPasswordViewModel.this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(RxLoadingHelper.hideLoadingAction1())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object v) {
                        // Any emitted value counts as success. A failure reaches only the printing
                        // error handler and leaves the form open.
                        ToastHelper.showMessage(getContext(), getContext().getString
                                (R.string.reset_password_success));
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(), RxActions.printThrowable
                        (ResetPasswordViewModel.class.getSimpleName() + "_resetPassword"));
    }

    @Override
    public void onViewAttached(View view) {
        // Order matters: initConfirmButton subscribes to the text of newPassword and
        // confirmPassword, so both inputs must be created first.
        initForgetPasswordTip();
        initNewPassword();
        initConfirmPassword();
        initConfirmButton();
    }

    /**
     * 顶部提示信息
     */
    private void initForgetPasswordTip() {

        ContentViewModel vm = new ContentViewModel
                .TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.forget_password)))
                .build();
        // The tip is bound into the binding slot named headerBinding.
        ViewModelHelper.bind(getView().getBinding().headerBinding, this, vm);
    }

    /**
     * 新密码输入框
     */
    private void initNewPassword() {
        // Starts empty and masked. The confirm button observes this text property, and
        // resetPassword reads it when sending.
        newPassword = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.set_password));
        ViewModelHelper.bind(getView().getBinding().newPasswordBinding, this, newPassword);
    }

    /**
     * 确认密码输入框
     */
    private void initConfirmPassword() {
        // Its text is used only for the visibility check and the equality test.
        confirmPassword = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.enter_password_again));

        ViewModelHelper.bind(getView().getBinding().confirmPasswordBinding, this, confirmPassword);
    }

    /**
     * 确认按钮
     */
    private void initConfirmButton() {
        confirmButton = new ButtonViewModel.ButtonBuilder()
                .setText(getContext().getString(R.string.confirm))
                .setVisible(Observable.combineLatest(newPassword.getText().asObservable(),
                        confirmPassword.getText().asObservable(), new Func2<String, String
                                        , Boolean>() {
                            @Override
                            public Boolean call(String pwd, String confirmPwd) {
                                return Strings.isNotEmpty(pwd, confirmPwd);
                            }
                        }
                ))
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        String pwd = newPassword.getText().getValue();
                        String confirmPwd = confirmPassword.getText().getValue();
                        // Length is checked before equality, with bounds 6 to 16 inclusive.
                        // "abc12" (5) gets the length message even when both fields match,
                        // "abcdef" (6) moves on to the equality test, and a 17-character entry is
                        // rejected.
                        if (pwd.length() < 6 || pwd.length() >
                                16) {
                            UIHelper.snackBar(getRootView(), getContext().getString(R.string
                                    .password_length_error));
                        } else if (!Strings.isEquals(pwd, confirmPwd)) {
                            UIHelper.snackBar(getRootView(), getContext().getString(R.string
                                    .password_input_is_inconsistent));
                        } else {
                            resetPassword();
                        }
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().longButtonBinding, this, confirmButton);
    }


    @Override
    public int getItemLayoutId() {
        // Layout that the base class uses for this view model.
        return R.layout.activity_reset_password;
    }
}
