/*
 * Drives a password-recovery screen made of a header, an email field, a send-code button, a
 * numeric code field and a next button. onViewAttached creates each of these and binds it into the
 * activity layout. The send-code button asks the server to email a code and, on success, starts
 * its countdown. The next button sends the email and the entered code, passes the returned token
 * to the reset-password screen and closes this one. Both network calls show a loading indicator on
 * subscribe, hide it on unsubscribe, and are bound to this view model's lifecycle.
 */
package account;

import android.text.InputType;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.VerifyCode;
import com.zenrevia.app.view.activity.ResetPasswordActivity;

import app.databinding.BaseContentBinding;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.remote.UserModule;
import app.viewmodel.ButtonViewModel;
import app.viewmodel.InputViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Regs;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func2;

public class ForgetPasswordViewModel extends BaseViewModel<ActivityInterface<BaseContentBinding>> {

    /**
     * These four fields are null until onViewAttached has run the bind methods that create them.
     */
    private InputViewModel verifyCodeInput;
    private InputViewModel emailInput;
    private ButtonViewModel nextButton;
    private VerifyCodeViewModel sendCodeButton;

    /**
     * Reads the current email text and checks it with Regs.isEmail. On failure it shows a snackbar
     * and returns false, so both buttons stop before making any network call.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().getValue();
        if (!Regs.isEmail(email)) {
            UIHelper.snackBar(getRootView(), getContext().getString(R.string.email_error));
            return false;
        }
        return true;
    }

    /**
     * Sends the email and the typed code through sendVerifyCode. Errors are only logged under the
     * "_checkVerifyCode" tag, so the screen stays as it is on failure.
     */
    private void checkVerifyCode() {
        UserModule.getInstance()
                .sendVerifyCode(emailInput.getText().getValue(), verifyCodeInput.getText().getValue())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(new Action1<VerifyCode>() {
                    @Override
                    public void call(VerifyCode verifyCode) {
                        // The token from the server response is the only data handed to the reset
                        // screen. Finishing afterwards removes this screen, so the recovery flow
                        // does not come back here.
                        getContext().startActivity(ResetPasswordActivity.newIntent(getContext(), verifyCode.token));
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(), RxActions.printThrowable(
                        ForgetPasswordViewModel.class.getSimpleName() + "_checkVerifyCode"));
    }

    /**
     * The button's visibility follows nextEnabledObservable, which reads emailInput and
     * verifyCodeInput, so this must run after both inputs are created.
     */
    private void bindNextButton() {
        nextButton = new ButtonViewModel.ButtonBuilder()
                .setText(getContext().getString(R.string.next_step))
                .setVisible(nextEnabledObservable())
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        // Visibility only requires both fields to be non-empty, so the format is
                        // checked here. For example, email "abc" with code "1234" shows the
                        // button, but the click stops with the snackbar.
                        if (!validateEmail()) return;
                        checkVerifyCode();
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().longButtonBinding, this, nextButton);
    }

    private void bindEmailInput() {
        emailInput = new InputViewModel()
                .setText(Strings.nullToEmpty(""))
                .setHint(getContext().getString(R.string.email));
        ViewModelHelper.bind(getView().getBinding().emailInputBinding, this, emailInput);
    }

    /**
     * The countdown button takes its click action as a constructor argument: validate the email,
     * then request the code.
     */
    private void bindSendCodeButton() {
        sendCodeButton = new VerifyCodeViewModel(new Action0() {
            @Override
            public void call() {
                if (!validateEmail()) return;
                sendEmail();
            }
        });
        ViewModelHelper.bind(getView().getBinding().verifyCodeBinding, this, sendCodeButton);
    }

    private void bindToolbar() {
        ContentViewModel item = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.forget_password)))
                .build();
        ViewModelHelper.bind(getView().getBinding().headerBinding, this, item);
    }

    /**
     * The numeric input type limits the keyboard to digits. No initial text is set here, unlike
     * the email field.
     */
    private void bindVerifyCodeInput() {
        verifyCodeInput = new InputViewModel().setInputType(InputType.TYPE_CLASS_NUMBER)
                .setHint(getContext().getString(R.string.verify_code));
        ViewModelHelper.bind(getView().getBinding().verifyCodeInputBinding, this, verifyCodeInput);
    }

    private Observable<Boolean> nextEnabledObservable() {
        return Observable.combineLatest(
                emailInput.getText().asObservable(),
                verifyCodeInput.getText().asObservable(),
                new Func2<String, String, Boolean>() {
                    @Override
                    public Boolean call(String email, String code) {
                        return Strings.isNotEmpty(email, code);
                    }
                });
    }

    /**
     * Resetting the send-code button lets the user request a code again after a failed send.
     */
    private Action1<Throwable> sendEmailErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                sendCodeButton.reset();
                // The focused view is captured before posting, so the delayed task reopens the
                // keyboard on the same view. The 50 ms delay is passed to postDelayed, and nothing
                // is posted when no view has focus.
                final View focus = getRootView().findFocus();
                if (focus != null) {
                    getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Systems.showKeyboard(getView().getActivity().getWindow(), focus);
                        }
                    }, 50);
                }
            }
        };
    }

    /**
     * Requests a code for the typed email. Success shows a toast and starts the button countdown.
     * Failure runs sendEmailErrorAction first and is then logged by printThrowable under
     * "_sendEmail".
     */
    private void sendEmail() {
        UserModule.getInstance()
                .requestLoginCode(emailInput.getText().getValue())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ToastHelper.showMessage(getContext(), getContext().getString(R.string.verify_code_request_complete));
                        sendCodeButton.startCountdown();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(sendEmailErrorAction())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(), RxActions.printThrowable(ForgetPasswordViewModel.class.getSimpleName() + "_sendEmail"));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * The order matters: bindNextButton comes last because it reads emailInput and
     * verifyCodeInput, which would still be null if it ran earlier.
     */
    @Override
    public void onViewAttached(View view) {
        bindToolbar();
        bindEmailInput();
        bindSendCodeButton();
        bindVerifyCodeInput();
        bindNextButton();
    }
}
