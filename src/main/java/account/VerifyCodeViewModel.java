/*
 * Runs a 60-second resend countdown for a verification-code button. One string property holds the
 * remaining seconds, with "0" meaning idle. The button's label and enabled state are both derived
 * from it: at "0" the button shows the get-code text and is enabled, and otherwise it shows, say,
 * "42s" and is disabled. startCountdown lowers the value once a second, and reset ends it early.
 */
package account;

import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;

import app.databinding.VerifyCodeBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 倒计时视图模型
 *
 */
public class VerifyCodeViewModel extends BaseViewModel<ViewInterface<VerifyCodeBinding>> {
    private RxProperty<String> buttonText;
    private RxProperty<Boolean> buttonEnabled;
    private RxProperty<String> countdownSeconds = new RxProperty<>("0");
    private RxProperty<Void> resetSignal;
    private Action0 clickAction;

    public VerifyCodeViewModel(Action0 clickAction) {
        this.clickAction = clickAction;
        // An emission here ends a running countdown through its takeUntil.
        resetSignal = new RxProperty<>((Void) null, 1);
        buttonText = new RxProperty<>(countdownSeconds.asObservable()
                .compose(RxVMLifecycle.bindViewModel(this))
                .compose(RxVMLifecycle.doWhenAttach(this))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String seconds) {
                        if (Strings.isEquals(seconds, "0")) {
                            // Also used as the initial label before the seconds stream emits.
                            return AppContext.getInstance().getLocalizedContext().getString(R.string.get_verify_code);
                        }
                        return seconds + "s";
                    }
                }), AppContext.getInstance().getLocalizedContext().getString(R.string.get_verify_code), 2);
        buttonEnabled = new RxProperty<>(countdownSeconds.asObservable()
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String seconds) {
                        return Strings.isEquals("0", seconds);
                    }
                }));
    }

    public RxProperty<String> getButtonText() {
        return buttonText;
    }

    public RxProperty<Boolean> getButtonEnabled() {
        return buttonEnabled;
    }

    /**
     * Does not start the countdown; the supplied action must call startCountdown if wanted. A null
     * action makes clicks do nothing.
     */
    public void invokeClickAction() {
        if (clickAction != null) {
            clickAction.call();
        }
    }

    public void reset() {
        // The signal is sent first, so the running countdown ends before the value returns to
        // idle.
        resetSignal.setValue(null);
        countdownSeconds.setValue("0");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_verify_code;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * 开始倒数
     */
    public void startCountdown() {
        // Each repeat re-delays the constant 60 by one second and is paired with the next of
        // 1..60. The first pair (60, 1) yields 59 after 1 s, and the last (60, 60) yields 0 after
        // 60 s.
        Observable.zip(Observable.just(60).delay(1L, TimeUnit
                .SECONDS).repeat(60L), Observable.range
                (1, 60), new Func2<Integer
                , Integer, Integer>() {
            @Override
            public Integer call(Integer current, Integer delta) {
                return current - delta;
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Shows "60s" and disables the button at once, before the first tick.
                countdownSeconds.setValue(String.valueOf(60));
            }
        }).compose(RxVMLifecycle.bindViewModel(this))
                .compose(RxVMLifecycle.doWhenAttach(this))
                .takeUntil(resetSignal.asObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer seconds) {
                        return String.valueOf(seconds);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String seconds) {
                        countdownSeconds.setValue(seconds);
                    }
                }, Actions.toAction1(Actions.empty()), new Action0() {

                    @Override
                    public void call() {
                        // Completion, whether after the 0 tick or through takeUntil on reset,
                        // returns the value to idle.
                        countdownSeconds.setValue("0");
                    }
                });
    }

}
