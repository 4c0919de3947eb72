package app.ble;

import com.zenrevia.app.model.Trunk;

import io.galvafen.library.rx.RxProperty;

import java.util.List;

import rx.Observable;

/**
 * Trunk-specific commands on top of the generic Bluetooth repository; the write methods return
 * nothing, and replies arrive through the notification handler or the read observables.
 */
public interface TrunkRepository extends BleRepository {

    /**
     * 写验证id
     */
    void writeVerifyId(String mac);

    /**
     * 获取关铁锁相应
     */
    Observable<byte[]> readLockResponse(String mac);

    /**
     * 锁铁锁
     */
    void writeLockCommand(String mac);

    /**
     * 解锁铁锁
     */
    void writeUnlockCommand(String mac);

    /**
     * 读取称重监听
     */
    Observable<byte[]> readWeighingResponse(String mac);

    /**
     * 开始称重
     */
    void writeWeighing(String mac);

    /**
     * 查询版本
     */
    void writeVersionQuery(String mac);


    /**
     * 发送获取adc指令；
     */
    void writeGetAdc(String mac);

    /**
     * 发送设置adc指令；
     */
    void writeSetAdc(String mac);

    /**
     * Battery level of the trunk: the value read from the battery characteristic.
     */
    Observable<byte[]> observeBattery(String mac);

    /**
     * Answers a lock or unlock notification by asking for the lock state.
     */
    void confirmLock(String mac);

    /**
     * Answers a weighing result by ending the weighing.
     */
    void confirmWeighing(String mac);

    /**
     * 获取trunks
     */
    List<Trunk> getTrunks();


    /**
     * 设置trunks
     */
    void setTrunks(List<Trunk> trunks);

    /**
     * 获取Trunks
     */
    RxProperty<List<Trunk>> getTrunksProperty();
}
