/*
 * Runs the trunk-binding screen: on attach it checks that Bluetooth is on, listens to bus events
 * for Bluetooth state and connection errors, builds the toolbar, sizes the header from the screen
 * height and starts a search. A search posts key_searching, asks for Bluetooth permissions, starts
 * the TrunkConnector and waits for a bus event keyed by the connector's MAC address. Meanwhile a
 * 2-second timer sets state to 2 and expands the content panel. Verification sets state 1,
 * collapses the panel and opens a SizeDialog. The dialog's name and size go to
 * TrunkModule.updateTrunkInfo, after which the same click path finishes the activity with the
 * trunk address. The searching flag, timerSubscription, searchDialog and state are shared by these
 * callbacks, and searching blocks a second search while one runs.
 */
package trunk;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;
import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.view.activity.MainActivity;

import app.ble.BluetoothHelper;
import app.ble.TrunkConnector;
import app.ble.TrunkManager;
import app.ble.TrunkRepository;

import app.databinding.LoadingLayoutBinding;

import app.remote.TrunkModule;

import dialog.SizeDialog;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.log.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindViewModel extends BaseViewModel<ActivityInterface<LoadingLayoutBinding>> {
    /**
     * disconnectTrunk and release remove this connector's address from the store's device map and,
     * when it is first, from its trunk list.
     */
    private TrunkRepository trunkStore = TrunkManager.getInstance();
    /** 高度属性 */
    private RxProperty<Integer> heightProperty;
    private RxProperty<Integer> offsetProperty;
    /**
     * Set in onViewAttached from the screen height: expanded 37.6%, collapsed 27.6%, and
     * listExpandedHeight, the target height of contentLayout. For a 1920 px screen they are 721,
     * 529 and 721, the int casts truncating 721.92 and 529.92.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int listExpandedHeight;

    private TrunkConnector bluetooth;
    private ContentViewModel toolbarConfig = null;
    private BaseViewModel toolbarViewModel = null;
    /**
     * Listener for the current address's verify event; replaced whenever the MAC address changes.
     */
    private Subscription verifySubscription = null;
    /**
     * The 2-second timer that moves state to 2; it is unsubscribed on verification or a permission
     * failure, so the panel then does not expand.
     */
    private Subscription timerSubscription = null;
    /**
     * True from a search start until verification, a permission failure, a connection error or a
     * Bluetooth state change ends it; while true, taps only show a wait snackbar.
     */
    private boolean searching;
    /**
     * At most one dialog exists, since showSizeDialog cancels the previous one and bindTrunk
     * dismisses it.
     */
    private SizeDialog searchDialog = null;
    // 0: 初始, 1: 已验证, 2: 已找到
    private ObservableInt state = new ObservableInt(0);

    public BindViewModel() {
        heightProperty = new RxProperty<>();
        offsetProperty = new RxProperty<>();
        searching = false;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_main_bind_trunk;
    }

    @Override
    public void onDestroy() {
        // Only an unconnected connector is cleaned up here; both helper dialogs are dismissed
        // before the base class tears down.
        disconnectTrunk();
        BluetoothHelper.dismissDialog();
        TrunkConnector.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //判断蓝牙是否打开
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // Only shows an error dialog and setup continues; the state event below dismisses it
            // once Bluetooth is no longer reported off.
            BluetoothHelper.showBluetoothErrorDialog();
        }
        // Must exist before the first search, which reads its MAC address and starts it.
        bluetooth = new TrunkConnector(true);
        RxBus.getDefault().receiveStickyEvent(String.class, "key_sys_bluetooth_state")
                .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("s：" + s);
                        // Any value other than state_off counts as Bluetooth being available. A
                        // running search is torn down and restarted through the click path with a
                        // null view, which the listener does not read.
                        if (!Strings.isEquals(s, "state_off")) {
                            BluetoothHelper.dismissDialog();
                            if (searching) {
                                disconnectTrunk();
                                searching = false;
                                createSearchClickListener().onClick(null);
                            }
                        }
                    }
                }, RxActions.printThrowable());
        RxBus.getDefault().receiveEvent(String.class, "key_connect_error")
                .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A connection error ends the search without restarting it; a later call
                        // of the search listener starts a new one.
                        disconnectTrunk();
                        searching = false;
                        UIHelper.snackBar(getRootView(), getResources().getString(R.string.connect_error));
                    }
                }, RxActions.printThrowable());

        initToolbar();

        // 计算高度
        expandedHeight = (int) (Systems.getScreenHeight(getContext()) * 0.376);
        collapsedHeight = (int) (Systems.getScreenHeight(getContext()) * 0.276);
        listExpandedHeight = (int) (Systems.getScreenHeight(getContext()) * 0.376);

        // The header starts expanded; the first search can shrink it through animateToState(true)
        // after 2 s.
        heightProperty.setValue(expandedHeight);
        offsetProperty.setValue(0);

        // Runs the first search at once, as a tap would.
        createSearchClickListener().onClick(null);
    }

    private void initToolbar() {
        ItemViewModel.StringProvider toolbarTitleProvider = new ItemViewModel.StringProvider(getContext().getString(R.string.binding_trunk));
        ItemViewModel.ActivityHolder.setDefaultDrawable(R.drawable.ic_arrow_left_accent);
        toolbarViewModel = new ItemViewModel.ActivityHolder(getView().getActivity()).setEnable(true);

        toolbarConfig = new ContentViewModel.TipItemBuilder()
                .setStringProvider(toolbarTitleProvider)
                .setActivityHolder(toolbarViewModel)
                .build();
        // Needs getView() and its binding, so it runs only from onViewAttached.
        ViewModelHelper.bind(getView().getBinding().includeHeader, this, toolbarConfig);
    }

    public void disconnectTrunk() {
        // Acts only while the connector is not connected, leaving a connected one open. An
        // unconnected connector with a known address is dropped from the device map, and from the
        // trunk list if it is first there, then released.
        if (bluetooth != null && !bluetooth.getConnected().getValue()) {
            if (bluetooth.getMacAddress().getValue() != null) {
                String macAddress = bluetooth.getMacAddress().getValue();
                // Only index 0 of the trunk list is compared, so an entry for this address further
                // down stays.
                if (trunkStore != null && trunkStore.getDeviceMap() != null && trunkStore.getDeviceMap().containsKey(macAddress)) {
                    trunkStore.getDeviceMap().remove(macAddress);
                    List<Trunk> list = trunkStore.getTrunks();
                    if (list.size() > 0 && Strings.isEquals(list.get(0).macAddress, macAddress)) {
                        trunkStore.getTrunks().remove(0);
                    }
                }
            }
            bluetooth.release();
        }
    }

    public void release() {
        // Unlike disconnectTrunk this runs whether or not the connector is connected, and it
        // clears the field. Later calls then do nothing, and readers of bluetooth such as
        // getBoundTrunkAddress must not run afterwards.
        if (bluetooth != null) {
            if (bluetooth.getMacAddress().getValue() != null) {
                String macAddress = bluetooth.getMacAddress().getValue();
                if (trunkStore != null && trunkStore.getDeviceMap().containsKey(macAddress)) {
                    trunkStore.getDeviceMap().remove(macAddress);
                    List<Trunk> list = trunkStore.getTrunks();
                    if (list.size() > 0 && Strings.isEquals(list.get(0).macAddress, macAddress)) {
                        trunkStore.getTrunks().remove(0);
                    }
                }
            }
            bluetooth.release();
            bluetooth = null;
        }
    }

    private void finishWithTrunk() {
        String address = bluetooth.getMacAddress().getValue();
        // If MainActivity is alive, the address is set as this activity's result under the data
        // extra with RESULT_OK; otherwise a new MainActivity is started with it. Either way this
        // activity finishes.
        if (AppManager.getActivity(MainActivity.class) != null) {
            Logger.d("MainAc:run here1:" + address);
            getView().getActivity().getIntent().putExtra("data", address);
            getView().getActivity().setResult(Activity.RESULT_OK, getView().getActivity().getIntent());
        } else {
            Logger.d("MainAc:run here2:" + address);
            Intent intent = MainActivity.newIntentWithData(getView().getActivity(), address);
            getView().getActivity().startActivity(intent);
        }
        getView().getActivity().finish();
    }

    /**
     * 检查完权限后打开蓝牙连接
     */
    private void initBluetooth() {
        Logger.d("run here initBluetooth");
        BluetoothHelper.checkBluetoothPermissions(getView().getActivity())
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        Logger.d("connection run here ： " + granted);
                        if (granted) {
                            Logger.d("initBluetooth run here");
                            // If the store's status names a connector in the device map, that
                            // connector is released before this one starts.
                            if (trunkStore.getStatus() != null && trunkStore.getStatus().getValue() != null && Strings.isNotEmpty(trunkStore.getStatus().getValue()) && trunkStore.getDeviceMap().containsKey(trunkStore.getStatus().getValue())) {
                                TrunkConnector trunkConnection = trunkStore.getDeviceMap().get(trunkStore.getStatus().getValue());
                                trunkConnection.release();
                            }
                            bluetooth.start();
                        } else {
                            // 停止loading
                            getView().getBinding().loadingView.stop();
                            // Denial and errors both stop the spinner and end the search, so the
                            // screen does not stay in a loading state and a later tap searches again.
                            searching = false;
                            if (timerSubscription != null) {
                                timerSubscription.unsubscribe();
                            }
                            BluetoothHelper.showPermissionErrorSnackBar();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getView().getBinding().loadingView.stop();
                        searching = false;
                        if (timerSubscription != null) {
                            timerSubscription.unsubscribe();
                        }
                        BluetoothHelper.permissionErrorHandler().call(throwable);
                    }
                });
    }

    private void listenForVerifyId() {
        Logger.d("trunkBluetooth == null:" + (bluetooth == null));
        // Each call adds a subscription to the address property that lasts for the view model's
        // lifecycle; empty addresses are ignored.
        bluetooth.getMacAddress().asObservable()
                .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return Strings.isNotEmpty(s);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("run here!" + s);
                        // Only one verify listener is kept: a new address drops the listener for
                        // the previous one.
                        if (verifySubscription != null) {
                            verifySubscription.unsubscribe();
                        }
                        // The key embeds the address, so address X is heard on key_verify_id_X.
                        // Only event_success passes, and distinct() lets just the first one
                        // through, so success is handled once per subscription.
                        verifySubscription = RxBus.getDefault().receiveEvent(String.class, "key_verify_id_" + s)
                                .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String v) {
                                        return Strings.isEquals(v, "event_success");
                                    }
                                })
                                .distinct()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        Logger.d("run here success");
                                        // Stopping the timer first keeps it from moving state to 2
                                        // and expanding the panel after verification. State 1 then
                                        // makes the next search click finish with this trunk.
                                        if (timerSubscription != null) {
                                            timerSubscription.unsubscribe();
                                        }
                                        searching = false;
                                        setState(1);
                                        animateToState(false);
                                        getView().getBinding().loadingView.stop();
                                        showSizeDialog();
                                    }
                                }).subscribe(Actions.empty(), RxActions.printThrowable());
                    }
                });
    }

    private void bindTrunk(String name, int size) {
        String address = bluetooth.getMacAddress().getValue();

        // For every trunk list emitted after the update, the dialog is closed and the click path
        // runs; with state at 1 from verification, that calls finishWithTrunk.
        TrunkModule.getInstance().updateTrunkInfo(address, name, size)
                .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                .flatMap(new Func1<Trunk, Observable<List<Trunk>>>() {
                    @Override
                    public Observable<List<Trunk>> call(Trunk response) {
                        return TrunkManager.getInstance().observeTrunkList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<Trunk>>() {
                    @Override
                    public void call(List<Trunk> data) {
                        if (searchDialog != null) {
                            searchDialog.dismiss();
                            searchDialog = null;
                        }

                        createSearchClickListener().onClick(null);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    private ValueAnimator createPanelAnimator(final boolean expand) {
        final LinearLayout contentLayout = getView().getBinding().contentLayout;
        // Visibility changes at once, before the animation runs, so collapsing hides the content
        // while its height still shrinks to 0.
        if (expand) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.INVISIBLE);
        }

        // Expanding takes contentLayout's height from 0 to listExpandedHeight, and collapsing goes
        // the other way.
        ValueAnimator animator = ValueAnimator.ofFloat(expand ? 0 : listExpandedHeight,
                expand ? listExpandedHeight : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are skipped once the view is detached.
                if (isAttach()) {
                    float value = (float) animation.getAnimatedValue();
                    View view = getView().getBinding().contentLayout;
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = (int) value;
                    view.setLayoutParams(params);
                }
            }
        });
        return animator;
    }

    private void showSizeDialog() {
        // Cancels any earlier dialog so only one is shown and referenced.
        if (searchDialog != null) {
            searchDialog.cancel();
            searchDialog = null;
        }

        searchDialog = new SizeDialog(getContext(), 20, new Action2<Integer, String>() {
            @Override
            public void call(Integer size, String name) {
                // The dialog reports (size, name), and bindTrunk takes (name, size).
                bindTrunk(name, size);
            }
        });
        searchDialog.show();
    }

    private ValueAnimator createHideAnimator() {
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Runs only while the title is not GONE. It is made INVISIBLE at once, and its height,
        // read now, is scaled down: 60 px at value 0.5 gives 30. At 0 it becomes GONE with
        // WRAP_CONTENT height, and later calls get an animator without a listener.
        if (getView().getBinding().titleText.getVisibility() != View.GONE) {
            getView().getBinding().titleText.setVisibility(View.INVISIBLE);
            final int height = getView().getBinding().titleText.getHeight();
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isAttach()) {
                        TextView content = getView().getBinding().titleText;
                        float value = (float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = content.getLayoutParams();
                        params.height = (int) (value * height);
                        if (value == 0) {
                            getView().getBinding().titleText.setVisibility(View.GONE);
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        content.setLayoutParams(params);
                    }
                }
            });
        }
        return hideAnimator;
    }

    private ValueAnimator createHeightAnimator(final boolean expand) {
        // expand refers to the content panel, and the header moves the other way. expand=true
        // takes heightProperty from expandedHeight to collapsedHeight (721 to 529 on a 1920 px
        // screen), and false takes it back.
        ValueAnimator animator = ValueAnimator.ofFloat(expand ? expandedHeight : collapsedHeight,
                expand ? collapsedHeight : expandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAttach()) {
                    float value = (float) animation.getAnimatedValue();
                    heightProperty.setValue((int) value);
                }
            }
        });
        return animator;
    }

    private void startSearch() {
        // Posts key_searching, requests permissions and starts the connector, then listens for
        // this connector's verification.
        RxBus.getDefault().send("event_success", "key_searching");
        initBluetooth();
        listenForVerifyId();
    }

    public RxProperty<Integer> getHeightProperty() {
        return heightProperty;
    }

    public String getBoundTrunkAddress() {
        // Throws NullPointerException after release() has cleared the connector.
        return bluetooth.getMacAddress().getValue();
    }

    public ObservableInt getState() {
        return state;
    }

    public TrunkConnector getBluetooth() {
        return bluetooth;
    }

    /**
     * Builds a new listener on each call, sharing state only through the fields. With state 1 a
     * tap finishes with the verified trunk; otherwise it starts a search unless one is running.
     */
    public View.OnClickListener createSearchClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (state.get() == 1) {
                    finishWithTrunk();
                } else {
                    if (!searching) {
                        Logger.d("run searching");
                        searching = true;
                        startSearch();
                        // The timer starts only together with the spinner; if the spinner is
                        // already running, no timer is set and timerSubscription keeps its old
                        // value.
                        if (!getView().getBinding().loadingView.isRunning()) {
                            getView().getBinding().loadingView.start();
                            timerSubscription = Observable.timer(2, TimeUnit.SECONDS)
                                    .compose(RxVMLifecycle.bindViewModel(BindViewModel.this))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long l) {
                                            // Fires only if verification, a permission failure or
                                            // the lifecycle has not cancelled the timer first.
                                            state.set(2);
                                            animateToState(true);
                                        }
                                    }, RxActions.printThrowable());
                        }
                    } else {
                        UIHelper.snackBar(getRootView(), getResources().getString(R.string.wait_to_search));
                    }
                }
            }
        };
    }

    public void setState(int state) {
        // Written through the ObservableInt so bound views update; 1 makes the next search click
        // finish the activity.
        this.state.set(state);
    }


    public void animateToState(boolean expand) {
        ValueAnimator heightAnimator = createHeightAnimator(expand);
        ValueAnimator hideAnimator = createHideAnimator();
        ValueAnimator layoutAnimator = createPanelAnimator(expand);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Header height, title hide and content panel all start together and share the set's 500
        // ms linear timing.
        animatorSet.play(heightAnimator).with(hideAnimator).with(layoutAnimator);
        animatorSet.start();
    }

}
