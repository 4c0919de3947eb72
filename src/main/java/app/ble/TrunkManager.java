/*
 * Builds fixed byte frames and writes them over BLE through the inherited writeCharacteristic, and
 * keeps one trunk list for the whole process. Every frame starts with the two bytes from
 * newCommandStream. Most write methods subscribe to their own write, so callers get nothing back;
 * readWeighingResponse instead returns its chained writes unsubscribed. The trunk list lives in a
 * static RxProperty, seeded from the "trunk_info" JSON in Config and updated by setTrunks, which
 * stores it back. One lazily built instance is shared; close drops it but keeps the list, and
 * release drops both and clears the stored JSON.
 */
package app.ble;

import com.google.gson.reflect.TypeToken;
import com.zenrevia.app.model.Trunk;

import app.remote.TrunkModule;
import io.galvafen.library.Config;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.utils.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class TrunkManager extends BleRepositoryImpl implements TrunkRepository {

    /**
     * Reset to null by close and release, so the next getInstance builds and initialises a new
     * instance.
     */
    private static TrunkManager instance;
    private static Subscription requestSubscription;
    private static Subscription statusSubscription;
    /**
     * Static, so it outlives close and a new instance reuses it; only release sets it back to
     * null.
     */
    private static RxProperty<List<Trunk>> trunkListProperty;

    private TrunkManager() {
        // Seeds the property only the first time, or after release has nulled it. An instance
        // created after close keeps the list already in memory and does not re-read Config.
        if (trunkListProperty == null) {
            trunkListProperty = new RxProperty<>();
            String json = Config.getString("trunk_info");
            // With no stored JSON the property starts as an empty list rather than no value, so
            // getTrunks has something to return.
            if (Strings.isNotEmpty(json)) {
                List<Trunk> trunkInfo = Gsons.fromJson(json, new TypeToken<List<Trunk>>() {
                }.getType());
                trunkListProperty.setValue(trunkInfo);
            } else {
                List<Trunk> trunkList = new ArrayList<Trunk>();
                trunkListProperty.setValue(trunkList);
            }
        }
    }

    /**
     * Not synchronized. The first call builds the instance and runs initClient on it once; each
     * call after close or release builds and initialises another.
     */
    public static TrunkManager getInstance() {
        if (instance == null) {
            instance = new TrunkManager();
            instance.initClient();
        }
        return instance;
    }

    /**
     * Each frame gets its own stream. The caller appends the remaining bytes and sends
     * toByteArray.
     */
    private ByteArrayOutputStream newCommandStream() {
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        // 所有指令共用的前缀字节
        command.write(0x01);
        command.write(0x00);
        return command;
    }

    /**
     * Sends the nine-byte F6 frame 01 00 F6 09 FF FF FF FF 00, with FF in the four places where
     * sendAdcCommand puts 00 and its three ADC bytes.
     */
    public void sendAdcQuery(String macAddress) {
        /**
         * 添加数据
         */
        ByteArrayOutputStream command = newCommandStream();
        command.write(0xF6);
        command.write(0x09);
        command.write(0xFF);
        command.write(0xFF);
        command.write(0xFF);
        command.write(0xFF);
        command.write(0x00);
        // Fire and forget: the write is subscribed here on the main thread, any result is dropped,
        // and errors go to BluetoothHelper's handler. The other single-frame writes follow the
        // same pattern.
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Six-byte F1 frame 01 00 F1 06 01 F9. As in every six-byte frame here, the last byte is the
     * low byte of the sum of the bytes before it: 01+F1+06+01 = F9.
     */
    public void sendAdcStart(String macAddress) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0xF1);
        command.write(0x06);
        /**
         * 添加数据
         */
        command.write(0x01);
        command.write(0xF9);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        /**
         * 关闭数据流
         */
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list and stores it through setTrunks. It subscribes itself and only prints
     * errors, so callers see the result through the trunk property.
     */
    public void requestTrunkList() {
        TrunkModule.getInstance().listTrunks()
                   .doOnNext(new Action1<List<Trunk>>() {
                       @Override
                       public void call(List<Trunk> trunks) {
                           setTrunks(trunks);
                       }
                   })
                   .subscribe(Actions.empty(), RxActions.printThrowable("_requestTrunkList"));
    }

    /**
     * Same fetch as requestTrunkList, but returned unsubscribed: nothing is fetched or cached
     * until the caller subscribes, and errors reach the caller.
     */
    public Observable<List<Trunk>> observeTrunkList() {
        return TrunkModule.getInstance().listTrunks()
                          .doOnNext(new Action1<List<Trunk>>() {
                              @Override
                              public void call(List<Trunk> trunks) {
                                  setTrunks(trunks);
                              }
                          });
    }

    public void sendAdcCommand(String macAddress, String hex) {
        // An empty hex string is rejected with a NullPointerException before any frame is built.
        if (Strings.isEmpty(hex)) {
            throw new NullPointerException("adc is non null");
        }
        // The frame holds exactly three ADC bytes (length byte 09), so the hex is padded or cut to
        // its last six digits; "0" + toHexString can give an odd or shorter length.
        hex = ("000000" + hex).substring(hex.length());
        byte[] adc = HexUtils.hexToBytes(hex);
        /**
         * 添加数据
         */
        ByteArrayOutputStream command = newCommandStream();
        command.write(0xF6);
        command.write(0x09);
        command.write(0x00);
        // write(byte[]) comes from OutputStream and declares IOException, unlike write(int), hence
        // the catch.
        try {
            // The three ADC bytes sit between the 0x00 byte and the closing 0x00, giving a 9-byte
            // frame. For example, "0A0B" is sent as 00 0A 0B.
            command.write(adc);
        } catch (IOException e) {
            e.printStackTrace();
        }
        command.write(0x00);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same 02 frame as writeGetAdc.
     */
    public void sendStop(String macAddress) {
        writeGetAdc(macAddress);
    }

    @Override
    public void close() {
        super.close();
        if (instance != null) {
            instance = null;
        }
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
            statusSubscription = null;
        }
    }

    @Override
    public void writeLockCommand(String boxMac) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x06);
        command.write(0x06);
        command.write(0x00);
        command.write(0x0D);
        writeCharacteristic(boxMac, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame 04, on which the trunk weighs (the trunk tab's weigh button); the unlock code is 03,
     * see writeWeighing.
     */
    @Override
    public void writeUnlockCommand(String boxMac) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x04);
        command.write(0x06);
        command.write(0x00);
        command.write(0x0B);
        writeCharacteristic(boxMac, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<byte[]> readLockResponse(final String boxMac) {
        return readCharacteristic(boxMac);
    }

    @Override
    public Observable<byte[]> observeBattery(String mac) {
        return readCharacteristic(mac);
    }

    /**
     * No acknowledgement frame exists, so this sends the LockState code (05, the frame of
     * writeSetAdc); the trunk's LockState reply then brings the new lock state.
     */
    @Override
    public void confirmLock(String mac) {
        writeSetAdc(mac);
    }

    /**
     * Sends the EndWeighting code (02, the frame of writeGetAdc and sendStop) once a weight has
     * arrived.
     */
    @Override
    public void confirmWeighing(String mac) {
        writeGetAdc(mac);
    }

    @Override
    public void writeVerifyId(String boxMac) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x01);
        command.write(0x06);
        command.write(0x00);
        command.write(0x08);
        writeCharacteristic(boxMac, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        Logger.d("run here");
        super.release();
        if (instance != null) {
            instance = null;
        }
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
            statusSubscription = null;
        }
        if (trunkListProperty != null) {
            // Pushes null first, so current subscribers receive it before the property is
            // unsubscribed and dropped.
            trunkListProperty.setValue(null);
            trunkListProperty.unsubscribe();
            trunkListProperty = null;
            Config.putString("trunk_info", null);
        }
    }

    @Override
    public List<Trunk> getTrunks() {
        return trunkListProperty.asObservable().toBlocking().first();
    }

    @Override
    public void writeGetAdc(String macAddress) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x02);
        command.write(0x06);
        command.write(0x00);
        command.write(0x09);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeSetAdc(String macAddress) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x05);
        command.write(0x06);
        command.write(0x00);
        command.write(0x0C);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeVersionQuery(String macAddress) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0X06);
        command.write(0X06);
        command.write(0X01);
        command.write(0X0E);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTrunks(List<Trunk> trunks) {
        trunkListProperty.forceNotify(trunks);
        Config.putString("trunk_info", Gsons.toJson(trunks));
    }

    /**
     * Frame 03, NotifyType's Unlock code, on which the trunk unlocks (the trunk tab's lock button
     * while locked); the weighing code is 04, see writeUnlockCommand.
     */
    @Override
    public void writeWeighing(String macAddress) {
        // Frame 01 00 03 06 00 0A.
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x03);
        command.write(0x06);
        command.write(0x00);
        command.write(0x0A);
        writeCharacteristic(macAddress, command.toByteArray())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<byte[]> readWeighingResponse(final String macAddress) {
        ByteArrayOutputStream command = newCommandStream();
        command.write(0x00);
        command.write(0x06);
        command.write(0x00);
        command.write(0x07);
        // 第一条指令写入后，再写入由状态值的各字节两两相加得到的数据
        final Observable<byte[]> observable = writeCharacteristic(macAddress, command.toByteArray())
                                                    .flatMap(new Func1<byte[], Observable<byte[]>>() {
                                                        @Override
                                                        public Observable<byte[]> call(byte[] bytes) {
                                                            // The status is read when the first write emits, not
                                                            // when this method is called. After its colons are
                                                            // removed it must give at least six bytes, or the
                                                            // indexing below fails.
                                                            String status = getStatus().getValue();
                                                            status = status.replaceAll(":", "");
                                                            byte[] macBytes = HexUtils.hexToBytes(status);

                                                            // Eleven-byte frame: the 0B length byte, six mixed
                                                            // status bytes and a trailing 01.
                                                            ByteArrayOutputStream command = newCommandStream();
                                                            command.write(0x00);
                                                            command.write(0x0B);
                                                            // Each sum adds two signed bytes, and write keeps
                                                            // only the low eight bits, so carries wrap. For
                                                            // example, status bytes F0 and 20 give 10, since -16
                                                            // + 32 = 16.
                                                            command.write(macBytes[0] + macBytes[2]);
                                                            command.write(macBytes[1] + macBytes[4]);
                                                            command.write(macBytes[2] + macBytes[1]);
                                                            command.write(macBytes[3] + macBytes[0]);
                                                            command.write(macBytes[4] + macBytes[5]);
                                                            command.write(macBytes[5] + macBytes[3]);
                                                            command.write(0x01);
                                                            Observable<byte[]> secondWrite =
                                                                    writeCharacteristic(macAddress, command.toByteArray());
                                                            try {
                                                                command.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            return secondWrite;
                                                        }
                                                    });
        try {
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return observable;
    }

    @Override
    public RxProperty<List<Trunk>> getTrunksProperty() {
        return trunkListProperty;
    }
}
