package app.ble;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleScanResult;

import io.galvafen.library.rx.RxProperty;

import java.util.HashMap;

import rx.Observable;

/**
 * 蓝牙相关；
 */
public interface BleRepository {

    /**
     * 删除所有设备
     */
    void release();

    /**
     * 设置连接
     */
    Observable<RxBleConnection> connect(String mac);

    /**
     * 关闭
     */
    void close();

    /**
     * 客户端是否准备就绪
     */
    boolean isClientReady();

    /**
     * 获取当前连接状态
     */
    RxProperty<String> getStatus();

    /**
     * 设置状态
     */
    void setStatus(String status);

    /**
     * 获取rssi
     */
    Observable<Integer> readRssi(String mac);

    /**
     * 扫描蓝牙设备
     */
    Observable<RxBleScanResult> scanDevices();

    /**
     * 获取设备；
     */
    HashMap<String, TrunkConnector> getDeviceMap();

    /**
     * 检测蓝牙连接状态
     */
    Observable<RxBleConnection.RxBleConnectionState> observeConnectionState(String mac);
}
