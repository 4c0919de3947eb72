/*
 * Drives a change-password screen that binds a title, three masked password inputs and a confirm
 * button into the page binding. The button is visible only while all three inputs have text, and
 * its click checks length and matching before calling submitPasswordChange. submitPasswordChange
 * sends the old and new password to UserModule, shows a loading indicator while it waits, and
 * closes the activity on success; failures are only printed.
 */
package app.settings;

import android.text.InputType;
import android.view.View;

import com.echolac.app.R;

import app.databinding.AbstractPageBinding;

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
import app.viewmodel.ButtonViewModel;
import app.viewmodel.InputViewModel;

import account.ResetPasswordViewModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func3;

public class ChangePasswordViewModel extends BaseViewModel<ActivityInterface<AbstractPageBinding>> {
    /**
     * Each input model is kept so the confirm button and submitPasswordChange can read its current
     * text; all are null until onViewAttached binds them.
     */
    private InputViewModel oldPassword;
    private InputViewModel newPassword;
    private InputViewModel confirmPassword;
    private ButtonViewModel confirmButton;

    private void bindConfirmButton() {
        confirmButton = new ButtonViewModel.ButtonBuilder()
                .setText(getContext().getString(R.string.confirm))
                .setVisible(Observable.<String, String, String, Boolean>combineLatest(oldPassword.getText().asObservable(),
                        newPassword.getText().asObservable(),
                        confirmPassword.getText().asObservable(),
                        new Func3<String, String, String, Boolean>() {
                            @Override
                            public Boolean call(String oldPwd, String newPwd, String cPwd) {
                                // combineLatest emits once every field has emitted at least once,
                                // and again on each change, so the button shows only while
                                // Strings.isNotEmpty accepts all three latest values.
                                return Strings.isNotEmpty(oldPwd, newPwd, cPwd);
                            }
                        }))
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        String newPwd = newPassword.getText().getValue();
                        String cPwd = confirmPassword.getText().getValue();
                        // The new password must be 6 to 16 characters inclusive: 5 characters
                        // shows the length error, 6 or 16 pass, 17 fails. The old password is only
                        // required to be non-empty, through the button's visibility.
                        if(!(newPwd.length() >= 6 && newPwd.length() <=16)) {
                            UIHelper.snackBar(getRootView(), getContext().getString(R.string.password_length_error));
                            return;
                        }
                        // The mismatch check runs after the length check, so a too-short password
                        // reports the length error even when the confirmation also differs.
                        if(!Strings.isEquals(newPwd, cPwd)) {
                            UIHelper.snackBar(getRootView(), getContext().getString(R.string.password_input_is_inconsistent));
                            return;
                        }
                        submitPasswordChange();
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().includeLongButton, this, confirmButton);
    }

    private void bindConfirmField() {
        confirmPassword = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.enter_password_again));
        ViewModelHelper.bind(getView().getBinding().includeConfirmPassword, this, confirmPassword);
    }

    private void bindTitleItem() {
        ContentViewModel titleItem = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.modify_password)))
                .build();

        ViewModelHelper.bind(getView().getBinding().includeHeader, this, titleItem);
    }

    private void bindOldPasswordField() {
        oldPassword = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.enter_old_password));
        ViewModelHelper.bind(getView().getBinding().includeOldPassword, this, oldPassword);
    }

    private void bindNewPasswordField() {
        newPassword = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setHint(getContext().getString(R.string.enter_new_password));
        ViewModelHelper.bind(getView().getBinding().includeNewPassword, this, newPassword);
    }

    /**
     * Both values are read when the user confirms, not taken from the text streams, so the request
     * carries what the fields hold at that moment.
     */
    private void submitPasswordChange() {
        String oldPwd = oldPassword.getText().getValue();
        String newPwd = newPassword.getText().getValue();
        // The loading indicator is shown on subscribe and hidden on the first result and again on
        // unsubscribe, which also covers errors and the lifecycle binding ending the call.
        // observeOn puts the toast and finish() on the main thread.
        UserModule.getInstance()
                .changePassword(oldPwd, newPwd)
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.<Object>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(RxLoadingHelper.hideLoadingAction1())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ToastHelper.showMessage(getContext(), getContext().getString(R.string.modify_password_success));
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(), RxActions.printThrowable(ResetPasswordViewModel.class.getSimpleName() + "_modifyPassword"));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void onViewAttached(View view) {
        // The inputs are bound before the button because the button's visibility stream and click
        // handler read all three input models.
        bindTitleItem();
        bindOldPasswordField();
        bindNewPasswordField();
        bindConfirmField();
        bindConfirmButton();
    }
}
