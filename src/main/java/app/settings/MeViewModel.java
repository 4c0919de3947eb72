/*
 * Builds the settings ("me") page. onViewAttached empties the header, container and logout
 * layouts, then binds a title, one InfoViewModel row per setting and a logout button into them.
 * Each row carries an Action0 that opens another screen, shows a choice dialog or starts a remote
 * call. Language and distance choices are written to AppContext; logout and account deletion both
 * end in logout(), which clears the stored user and returns to the welcome screen.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.view.activity.AboutActivity;
import com.zenrevia.app.view.activity.DirectionActivity;
import com.zenrevia.app.view.activity.FaqActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.ModifyPasswordActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import app.databinding.BaseLinearBinding;

import app.ble.TrunkManager;
import app.remote.SupportRepository;
import app.remote.UserModule;
import app.services.UserSession;
import app.viewmodel.ButtonViewModel;
import app.viewmodel.InfoViewModel;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import app.notify.CheckListHelper;
import app.notify.DialogFactory;

import app.dialog.DistanceDialog;
import app.dialog.LanguageDialog;

import io.galvafen.library.AppManager;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Tasks;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class MeViewModel extends BaseViewModel<ActivityInterface<BaseLinearBinding>>{
    /**
     * Row models are kept in fields; luggageInfo in particular is read later by the distance
     * callback to refresh its label.
     */
    private ButtonViewModel logoutButton;
    private InfoViewModel accountInfo;
    private InfoViewModel aboutInfo;
    private InfoViewModel languageInfo;
    private InfoViewModel luggageInfo;
    private InfoViewModel contactInfo;
    private InfoViewModel faqInfo;
    private InfoViewModel guideInfo;
    private InfoViewModel deleteAccountInfo;

    private void bindMeItem(Context context) {
        ContentViewModel meItem = new ContentViewModel.TipItemBuilder()
                .setStringProvider(new ItemViewModel.StringProvider(context.getString(R.string.me)))
                .build();
        ViewModelHelper.bind(getView().getBinding().headerLayout, this, meItem);
    }

    /**
     * The content text is read once here from CheckListHelper; unlike the luggage row,
     * languageAction's callback does not write a new value into it.
     */
    private void bindLanguageItem(Context context) {
        languageInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.language))
                .setAction(languageAction())
                .setClickable(false)
                .setContentText(CheckListHelper.getLanguageName());
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, languageInfo);
    }

    private void bindLogoutItem(Context context) {
        logoutButton = new ButtonViewModel.ButtonBuilder()
                .setText(context.getString(R.string.logout))
                .setBackground(R.drawable.select_green_rec_1px)
                .setTextColor(R.color.text_logout)
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        MeViewModel.this.showLogoutConfirm();
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().logoutLayout, this, logoutButton);
    }

    /**
     * The emitted value is ignored: any emission from the removal call ends the local session
     * through logout().
     */
    private void onAccountDeleted(Object o) {
        logout();
    }

    /**
     * Dialog and action are ignored, so whichever button DialogFactory wires to this callback
     * starts the deletion.
     */
    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction action) {
        deleteAccount();
    }

    private void showDeleteConfirm() {
        DialogFactory.createDeleteAccountDialog(getContext(), (dialog, action) -> {
            onDeleteConfirmed(dialog, action);
        }).show();
    }

    /**
     * DialogFactory decides which button triggers this callback; the callback itself always logs
     * out.
     */
    private void showLogoutConfirm() {
        DialogFactory.createLogoutDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                logout();
            }
        }).show();
    }

    private Action0 modifyPasswordAction() {
        return new Action0() {
            @Override
            public void call() {
                getContext().startActivity(ModifyPasswordActivity.newIntent(MeViewModel.this.getContext()));
            }
        };
    }

    private Action0 contactAction() {
        return new Action0() {
            @Override
            public void call() {
                // The contact address is fetched on every tap and handled on the main thread. An
                // empty string shows the network error toast, a non-empty one opens a mail app,
                // and errors are only printed.
                SupportRepository.getInstance()
                        .getContactEmail()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if(Strings.isNotEmpty(s)) {
                                    MeViewModel.this.sendEmail(s);
                                } else {
                                    ToastHelper.showMessage(MeViewModel.this.getContext(), R.string.network_error);
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable(MeViewModel.class.getName() + "_openEmail"));

            }
        };
    }

    private void logout() {
        // The stored user is cleared first, then the welcome screen opens and this activity
        // finishes; the app-wide session in AppContext is cleared last.
        UserSession.getInstance().clearUser();
        getContext().startActivity(WelcomeActivity.createIntent(getContext()));
        getView().getActivity().finish();

        AppContext.clearSession();
    }

    private void sendEmail(String email) {
        // A mailto URI with ACTION_SENDTO targets apps that handle email, with the fetched address
        // as the recipient.
        Uri uri = Uri.parse("mailto:" + email);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(it);
    }

    private Action0 luggageAttentionAction() {
        return new Action0() {
            @Override
            public void call() {
                new DistanceDialog(getContext(), new Action1<Integer>() {
                    @Override
                    public void call(Integer unit) {
                        // Settings are stored and the row relabelled only when the chosen unit
                        // differs from the current one; picking the current unit changes nothing.
                        if(unit != AppContext.getInstance().getDistanceUnit()) {
                            AppContext.getInstance().setDistanceUnit(unit);
                            // Writes the new label into the luggage row kept in the field, so the
                            // page shows the new unit without rebinding.
                            luggageInfo.getContentText().setValue(CheckListHelper.getDistanceLabel());
                        }
                    }
                }).show();
            }
        };
    }

    private Action0 languageAction() {
        return new Action0() {
            @Override
            public void call() {
                new LanguageDialog(getContext(), new Action1<String>() {
                    @Override
                    public void call(String language) {
                        // Acts only on an actual change; choosing the language already stored does
                        // nothing.
                        if(!Strings.isEquals(AppContext.getInstance().getLanguage(), language)) {
                            AppContext.getInstance().setLanguage(language);
                            // Subscribers on the default bus are notified with the
                            // "language_change" event before the delayed restart runs.
                            RxBus.getDefault().send("language_change", "language_change");
                            // Reopen the main screen shortly after so it is rebuilt in the new language
                            Tasks.handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs 100 ms after posting: after the callback returns
                                    // and selectLanguage has dismissed the dialog, and after the
                                    // trunk-list request and repository release below.
                                    getContext().startActivity(new Intent(getContext(), MainActivity.class));
                                    AppManager.currentActivity().finish();
                                    // overridePendingTransition(0, 0) turns off the transition
                                    // animation, so the swap to the new MainActivity does not
                                    // animate.
                                    AppManager.currentActivity().overridePendingTransition(0, 0);
                                }
                            }, 100);
                            // The trunk list is requested again and SupportRepository.release() is
                            // called at once, not after the delay.
                            TrunkManager.getInstance().requestTrunkList();
                            SupportRepository.release();
                        }

                    }
                }).show();
            }
        };
    }

    private void deleteAccount() {
        // Sends UserModule.logout() as the removal request. Subscription begins on an I/O thread,
        // but the subscribeOn(main) after compose moves it to the main thread before doOnSubscribe
        // shows the loading indicator. RxJava uses the subscribeOn nearest the source for
        // subscribing to the source itself.
        UserModule.getInstance()
                .logout()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.<Object>bindViewModel(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> onAccountDeleted(o))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), RxActions.printThrowable(MeViewModel.class.getSimpleName() + "_deleteAccount"));
    }

    /**
     * The AboutActivity intent is built once, when the row is bound, and handed to
     * RxActions.startActivity.
     */
    private void bindAboutItem(Context context) {
        aboutInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.about))
                .setAction(RxActions.startActivity(getView().getActivity(), AboutActivity.newIntent(getContext())));
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, aboutInfo);
    }

    /**
     * The account row's content comes from UserSession's email observable, so it follows later
     * email changes; tapping it opens the change-password screen.
     */
    private void bindAccountItem(Context context) {
        accountInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.account))
                .setContentSource(UserSession.getInstance().getEmail().asObservable())
                .setAction(modifyPasswordAction())
                .setClickable(false);
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, accountInfo);
    }

    private void bindContactItem(Context context) {
        contactInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.aftermarket_contact))
                .setAction(contactAction())
                .setClickable(false);
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, contactInfo);
    }

    /**
     * Deletion always goes through the confirmation dialog first; the row action only shows it.
     */
    private void bindDeleteAccountItem(Context context) {
        deleteAccountInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.delete_account))
                .setAction(() -> {
                    showDeleteConfirm();
                });
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, deleteAccountInfo);
    }

    private void bindGuideItem(Context context) {
        guideInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.user_guide))
                .setAction(RxActions.startActivity(getView().getActivity(), DirectionActivity.newIntent(getContext())))
                .setClickable(false);
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, guideInfo);
    }

    private void bindLuggageItem(Context context) {
        luggageInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.luggage_attention))
                .setClickable(false)
                .setContentText(CheckListHelper.getDistanceLabel())
                .setAction(luggageAttentionAction());
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, luggageInfo);
    }

    private void bindFaqItem(Context context) {
        faqInfo = new InfoViewModel()
                .setTitleText(context.getString(R.string.faq))
                .setAction(RxActions.startActivity(getView().getActivity(), FaqActivity.newIntent(getContext())))
                .setClickable(false);
        ViewModelHelper.bind(getView().getBinding().containerLayout, this, faqInfo);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewAttached(View view) {
        // All three containers are cleared first so that re-attaching rebuilds the page from empty
        // containers instead of adding to views already present.
        getView().getBinding().headerLayout.removeAllViews();
        getView().getBinding().logoutLayout.removeAllViews();
        getView().getBinding().containerLayout.removeAllViews();
        // Row strings come from the context held by AppContext, while the dialogs and navigation
        // inside the row actions use getContext().
        Context context = AppContext.getInstance().getContext();
        bindMeItem(context);
        bindAccountItem(context);
        bindLanguageItem(context);
        bindLuggageItem(context);
        bindContactItem(context);
        bindFaqItem(context);
        bindGuideItem(context);
        bindAboutItem(context);
        bindDeleteAccountItem(context);
        bindLogoutItem(context);
    }
}
