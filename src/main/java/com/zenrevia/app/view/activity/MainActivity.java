/*
 * Hosts the bottom-tab main screen and owns the live Bluetooth connection to one trunk, published
 * through currentMac. On attach it either reuses the connector for a MAC passed in the intent or
 * calls loadTrunks. loadTrunks fetches the trunk list off the main thread, stores it in
 * TrunkManager, connects the first entry, and on errors falls back to the "trunk_info" JSON.
 * onActivityResult switches or re-establishes the connection for request codes 11111, 123 and 9999
 * and custom result codes 22222 and 11111. onDestroy ends both subscriptions and tears down the
 * remote modules.
 */
package com.zenrevia.app.view.activity;

import android.content.Context;
import android.content.Intent;

import com.echolac.app.R;
import com.google.gson.reflect.TypeToken;
import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.viewmodel.main.BottomTabsMainVModel;

import app.ble.TrunkConnector;
import app.ble.TrunkManager;
import app.ble.TrunkRepository;

import app.remote.InventoryModule;
import app.remote.LocationWeatherModule;
import app.remote.SupportRepository;
import app.remote.TrunkModule;
import app.remote.UserModule;

import app.services.LocationManager;

import app.viewmodel.ItemViewModel.ActivityHolder;

import io.galvafen.library.AppManager;
import io.galvafen.library.Config;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.utils.util.log.Logger;

import java.lang.reflect.Type;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends ViewModelActivity {


    /**
     * Starts as the empty string, and connectTrunks sets it to null when there is no trunk, so
     * readers must handle both values.
     */
    private RxProperty<String> currentMac =  new RxProperty<String>("", 4);
    /**
     * Assigned from TrunkManager in onViewAttached. loadTrunks and the result branches use it, so
     * they must run after attach.
     */
    private TrunkRepository trunkStore;

    /**
     * A null or empty list sets currentMac to null. Otherwise a new TrunkConnector is started for
     * the first trunk only, and its MAC becomes currentMac. For example, with trunks [A, B, C]
     * only A is connected.
     */
    private void connectTrunks(List<Trunk> trunks) {


        if(trunks == null || trunks.size() == 0) currentMac.setValue(null);
        if(trunks != null &&  trunks.size() == 1) {
            currentDevice = new TrunkConnector(trunks.get(0).macAddress , true);
            currentDevice.start();
            Logger.d("connect:" + trunks.get(0).macAddress);
            currentMac.setValue(trunks.get(0).macAddress);
        }
        if(trunks != null &&  trunks.size() > 1) {
            currentDevice = new TrunkConnector(trunks.get(0).macAddress , true);
            currentDevice.start();
            Logger.d("connect:" + trunks.get(0).macAddress);
            currentMac.setValue(trunks.get(0).macAddress);


        }
    }
    @Override
    public BaseViewModel createViewModel() {
        return new BottomTabsMainVModel();
    }

    public RxProperty<String> getCurrentMac() {
        return currentMac;
    }

    public static Intent newIntent(Context context){
        return newIntentWithData(context , null);
    }

    /**
     * Single-top reuses a MainActivity already on top of the stack. The MAC goes under "data" only
     * when it is non-empty, and onViewAttached reads it from the launching intent.
     */
    public static Intent newIntentWithData(Context context , String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(data != null && Strings.isNotEmpty(data)) {
            intent.putExtra("data" , data);
        }
        return intent;
    }

    /**
     * Holds the pending listTrunks request, so a repeated loadTrunks cancels the earlier one and
     * onDestroy can end it.
     */
    private Subscription trunkSubscription = null;

    public void loadTrunks() {
        if(trunkSubscription != null) {
            trunkSubscription.unsubscribe();
            trunkSubscription = null;
        }
        // The fetch runs on the io scheduler, and results arrive on the main thread, where the
        // connector and currentMac are changed.
        trunkSubscription = TrunkModule.getInstance().listTrunks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Trunk>>() {
                    @Override
                    public void call(List<Trunk> trunks) {
                        //更新Trunk 信息到 内存
                        trunkStore.setTrunks(trunks);
                        //检查 在后台链接
                        connectTrunks(trunks);

                        Logger.d("trunks:" + trunks.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A NullPointerException clears the "trunk_info" cache and is treated as
                        // having no trunks, so currentMac becomes null.
                        if(throwable instanceof NullPointerException) {
                            Config.putString("trunk_info" , null);
                            connectTrunks(null);
                        }else {
                            Logger.d("throwable:" + throwable.toString());
                            RxActions.printThrowable().call(throwable);
                            // Other errors reconnect from the JSON stored under "trunk_info", and
                            // an empty value also means no trunks. On this path trunkStore is not
                            // updated, only the connection.
                            String data = Config.getString("trunk_info");
                            if(Strings.isEmpty(data)) {
                                connectTrunks(null);
                            }else {
                                // The TypeToken keeps the List<Trunk> generic type that Gson needs
                                // to build Trunk elements.
                                Type type = new TypeToken<List<Trunk>>(){}.getType();
                                List<Trunk> oldTrunks = Gsons.fromJson(data , type);
                                connectTrunks(oldTrunks);
                            }
                        }

                    }
                });
    }

    /**
     * The connector this activity currently drives. It is replaced by connectTrunks, by the intent
     * MAC in onViewAttached and by the result branches.
     */
    private  TrunkConnector currentDevice = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11111 with RESULT_OK drops the current trunk. The connector is released and the
        // switch event posted, then the stored entry matching currentMac is removed and the first
        // remaining trunk is connected. For example, [A, B] with currentMac A leaves [B] and
        // connects B, while [A] alone empties the list and sets currentMac to null.
        if(requestCode == 11111 && resultCode == RESULT_OK) {
            Logger.d("run here!");
            if(currentDevice != null){
                currentDevice.release();
                RxBus.getDefault().send("event_success", "key_switch_trunk");
            }
            Logger.d("MainActivity run here1");
            List<Trunk> trunks = trunkStore.getTrunks();

            // If several entries share the MAC, the loop keeps the last match, so only that entry
            // is removed.
            int index = -1;
            for (int i = 0; i < trunks.size(); i++) {
                if (Strings.isEquals(currentMac.getValue(), trunks.get(i).macAddress)) {
                    index = i;
                }
            }
            if (index != -1) {
                trunks.remove(index);
            }

            Logger.d("MainActivity run here2: " + index);
            // With no trunks left the JSON cache is cleared, so a later failed load cannot
            // reconnect from the removed entry.
            if(trunks.size() == 0) Config.putString("trunk_info" , null);
            trunkStore.setTrunks(trunks);
            connectTrunks(trunks);

        }

        // Request 123 with RESULT_OK uses the returned MAC to pick a connector from the device
        // map. A disconnected one is reconnected and a connected one becomes currentMac, while a
        // MAC missing from the map reconnects from the stored list.
        if(requestCode == 123 && resultCode == RESULT_OK) {

            // data is read without a null check, so this result must carry an intent.
            String mac = data.getStringExtra("data");
            currentDevice = trunkStore.getDeviceMap().get(mac);
            Logger.d("check state here 11:!" + mac);
            if(currentDevice != null && currentDevice.getConnected() != null) {
                if(!currentDevice.getConnected().getValue()) {
                    Logger.d("check state here 11!");
                    currentDevice.reconnect();
                }else {
                    currentMac.setValue(currentDevice.getMacAddress().getValue());
                    Logger.d("onSingleClick heck state here 33 currentMac!:" + currentMac.getValue() );
                }
            }else {
                Logger.d("check state here 2!");
                List<Trunk> trunks = trunkStore.getTrunks();
                connectTrunks(trunks);
            }
        }



        // Request 9999 handles RESULT_OK with a chosen MAC, 22222 with a MAC forwarded by
        // TrunkListActivity, and 11111 when TrunkListActivity's own pick failed.
        if(requestCode == 9999) {
            if(resultCode == RESULT_OK) {
                String mac = data.getStringExtra("data");
                // A different MAC releases the old connector, posts the switch event and starts a
                // new TrunkConnector. The same MAC just refetches its connector from the device
                // map. Either way currentMac ends as the chosen MAC.
                if(!Strings.isEquals(currentMac.getValue() , mac) ) {
                    Logger.d("connect: " + mac + " packageManager.getCurrentMac().getValue():" + currentMac.getValue());
                    if( currentDevice != null){
                        Logger.d("connect run destroy: ");
                        currentDevice.release();
                        RxBus.getDefault().send("event_success", "key_switch_trunk");
                    }
                    currentDevice = new TrunkConnector(mac , true);
                    currentDevice.start();
                }else {
                    Logger.d("connect: " + mac + " packageManager.getCurrentMac().getValue():" + currentMac.getValue());
                    currentDevice = trunkStore.getDeviceMap().get(mac);
                }
                currentMac.setValue(mac);
            }
            if(resultCode == 22222) {
                Logger.d("connect: done search ");
                String mac = data.getStringExtra("data");
                currentDevice = trunkStore.getDeviceMap().get(mac);
                currentMac.setValue(mac);
            }
            // With no new selection, the existing connector is reconnected if it is down or its
            // MAC republished if it is up. Without any connector, the stored list is connected
            // from scratch.
            if(resultCode == 11111) {
                if(currentDevice != null){
                    if(!currentDevice.getConnected().getValue()) {
                        Logger.d("check state here 1!");
                        currentDevice.reconnect();
                    }else {
                        currentMac.setValue(currentDevice.getMacAddress().getValue());
                        Logger.d("onSingleClick heck state here 3 currentMac!:" + currentMac.getValue() );
                    }
                }else {
                    Logger.d("check state here 2!");
                    List<Trunk> trunks = trunkStore.getTrunks();
                    connectTrunks(trunks);
                }
            }
        }
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        // trunkStore must be set first, because loadTrunks and the map lookup below both use it.
        trunkStore = TrunkManager.getInstance();
        //retrieve mac
        //reconnect
        String mac = getIntent().getStringExtra("data");

        // A MAC from the intent that the device map already knows reuses that connector,
        // reconnecting it if it is down. Any other case, including a missing MAC, reloads the
        // trunk list.
        if(mac != null && !Strings.isEmpty(mac) && trunkStore.getDeviceMap().containsKey(mac)) {
             this.currentDevice = trunkStore.getDeviceMap().get(mac);
             if(!this.currentDevice.getConnected().getValue()) {
                 this.currentDevice.reconnect();
             }else {
                 currentMac.setValue(this.currentDevice.getMacAddress().getValue());
             }
        }else {
            loadTrunks();
        }
        // A live subscription from an earlier attach is ended before it is replaced.
        if(searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        // Each "key_searching" event releases the current connector and posts "key_switch_trunk".
        // currentDevice still points at the released connector afterwards.
        searchSubscription = RxBus.getDefault().receiveEvent(String.class , "key_searching")
                .subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if(currentDevice != null){
                    currentDevice.release();
                    RxBus.getDefault().send("event_success", "key_switch_trunk");
                }
            }
        } , RxActions.printThrowable());
    }

    private Subscription searchSubscription = null;
    @Override
    public void onBackPressed() {
        // Back goes to AppManager.exitByDoublePressed instead of the default finish.
        AppManager.exitByDoublePressed(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super, the location manager, both subscriptions and the singleton remote modules
        // are torn down, tying their cleanup to this activity's end.
        LocationManager.getInstance().release();
        if(trunkSubscription != null) {
            trunkSubscription.unsubscribe();
            trunkSubscription = null;
        }
        if(searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        InventoryModule.getInstance().onDestroy();
        TrunkModule.getInstance().onDestroy();
        UserModule.getInstance().onDestroy();
        LocationWeatherModule.getInstance().onDestroy();
        SupportRepository.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, so the default back-arrow drawable is in place whenever this screen
        // returns to the foreground.
        ActivityHolder.setDefaultDrawable(R.drawable.ic_arrow_left_white);
    }
}
