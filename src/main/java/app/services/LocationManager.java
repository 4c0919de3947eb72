/*
 * Wraps one Baidu LocationClient in a lazily created, process-wide instance and publishes accepted
 * fixes through an RxProperty. The constructor starts the client with default options plus address
 * lookup. requestLocation asks for coarse and fine location permission and, once granted, restarts
 * the client with a 1000 ms scan interval and a mode chosen by AppSettings.isGpsEnabled(). Each
 * result reaches onReceiveLocation, which logs a summary and, for accepted fix types, stops the
 * client and pushes the fix to the property returned by getLocation(). release() cancels the
 * permission subscription, stops the client and clears the instance, so the next getInstance()
 * builds and starts a new client.
 */
package app.services;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.echolac.app.R;
import com.zenrevia.app.AppContext;

import app.env.AppSettings;
import app.permission.PermissionHelper;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LocationManager implements BDLocationListener {
    /**
     * Shared by every caller of the singleton, and stays null if the LocationClient constructor
     * itself throws, since the catch below only prints the exception.
     */
    public LocationClient locationClient = null;
    private Subscription subscription;
    private static LocationManager instance;
    /**
     * Latest accepted fix; it is set only from onReceiveLocation, and observers read or subscribe
     * to it through getLocation().
     */
    private RxProperty<BDLocation> location=new RxProperty<>();

    /**
     * 声明LocationClient类实例并配置定位参数
     */
    private LocationManager() {
        LocationClient.setAgreePrivacy(true);
        try {
            locationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
            //声明LocationClient类
            locationClient.registerLocationListener(this);
            //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            // The client starts as soon as getInstance() first runs, before any permission
            // request. Fixes from this start use only the address option set above.
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Double-checked lazy creation locked on the class. The second null check stops two threads
     * that both saw null from each building and starting its own client.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the client only if it is running, then drops the singleton. A later getInstance()
     * constructs a new client and a new location property, so subscribers to the old property get
     * nothing more.
     */
    public void release() {
        RxBus.unSubscribe(subscription);
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        instance = null;
    }
    public RxProperty<BDLocation> getLocation() {
        return location;
    }

    /**
     * @param activity 用于检测并申请手机定位权限
     */
    public void requestLocation(Activity activity) {
        // Only the latest permission subscription is kept here; it is the one release()
        // unsubscribes.
        subscription = new PermissionHelper(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean status) {
                        // On a true status the running client is stopped first, the new options
                        // are set and the client is started again. On false the
                        // not_location_service string is shown as a toast and the client is left
                        // as it was.
                        if (status) {
                            if (locationClient.isStarted()) {
                                locationClient.stop();
                            }
                            LocationClientOption option = new LocationClientOption();
                            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式，默认高精度
                            // With a 1000 ms span the client keeps issuing requests every second
                            // until onReceiveLocation stops it on an accepted fix.
                            option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms，如果设置为0，则代表单次定位，即仅定位一次，默认为0，如果设置非0，需设置1000ms以上才有效
                            option.setIsNeedAddress(true);//可选，设置是否需要地址信息
                            // When the GPS setting is on, Device_Sensors replaces the
                            // Battery_Saving mode chosen above, and simulated-GPS results are
                            // enabled.
                            if (AppSettings.isGpsEnabled()){
                                option.setEnableSimulateGps(true);//可选，设置是否需要过滤GPS仿真结果
                                option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);//可选，设置定位模式，默认高精度

                            }
                            locationClient.setLocOption(option);
                            locationClient.start();
                        } else {
                            ToastHelper.showMessage(AppContext.getInstance(), AppContext.getInstance().getAppContext().getString(R.string.not_location_service));
                        }
                        // Logged at error level for both granted and refused outcomes.
                        Logger.e("LocationManager call:status " + status);
                    }
                })
                .subscribe();


    }

    /**
     * Runs for every result the client delivers. GPS and offline fixes are always accepted. A
     * network fix is accepted only when the GPS setting is off. Server error, network exception
     * and criteria exception results are only logged, and the client keeps polling. For example,
     * with GPS on and a 1000 ms span, a network fix at the first second is logged but not
     * published, and the first GPS fix stops the client and sets the property.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        StringBuffer sb = new StringBuffer(256);
        location.getCity();
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
            // Stopping before publishing ends the periodic requests set up by requestLocation, so
            // the property is set once per accepted fix rather than every second.
            locationClient.stop();
            this.location.setValue(location);
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
            // With the GPS setting on, a network fix is treated as not good enough. The client
            // keeps running and waits for a GPS fix.
            if (!AppSettings.isGpsEnabled()){
                locationClient.stop();
                this.location.setValue(location);
            }

        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
            locationClient.stop();
            this.location.setValue(location);
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }

        // The semantic description and POI list are appended for every result type, failures
        // included. The POI section is skipped when getPoiList() returns null.
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());//位置语义化信息
        List<Poi> list = location.getPoiList();// POI数据
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }
        // The summary goes only to the Android log under a fixed tag; nothing else reads sb.
        Log.i("BaiduLocationApiDem", sb.toString());
    }
}
