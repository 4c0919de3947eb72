/*
 * Stands in for the Bluetooth trunk (the smart luggage): its radio, its GATT server and its
 * firmware's answers, on Robolectric's Bluetooth shadows, so that the app's RxAndroidBle runs
 * unchanged against it.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ble.BleUuids;

import static org.robolectric.Shadows.shadowOf;

/**
 * One trunk near the phone. It advertises under its name and MAC while no phone is connected,
 * accepts a GATT connection, offers its three characteristics (commands written to
 * BleUuids.commandUuid; reply frames notified on replyUuid; battery level read and notified on
 * batteryUuid) and answers the app's frames:
 * <pre>
 * 01 00 00 06 00 07          verify, step 1: no answer
 * 01 00 00 0B k0..k5 01      verify, step 2: VerifyID 01 00 00 08 00 00 09 12 (05 for a wrong
 *                            key); k = [m0+m2, m1+m4, m2+m1, m3+m0, m4+m5, m5+m3] of the MAC
 *                            bytes m, each its low byte
 * 01 00 02 06 00 09          stop: ends weighing and the ADC stream, no answer
 * 01 00 03 06 00 0A          unlock (NotifyType.Unlock): Unlock 01 00 03 06 00 0A
 * 01 00 04 06 00 0B          weigh: weight 01 00 01 09 01 g2 g1 g0 chk (grams, big-endian)
 * 01 00 05 06 00 0C          lock state query: LockState 01 00 05 08 00 00 s chk, s = 0F unlocked,
 *                            00 locked
 * 01 00 06 06 00 0D          lock: Lock 01 00 04 06 00 0B
 * 01 00 06 06 01 0E          app state (bind): AppState 01 00 06 07 00 01 0F
 * 01 00 F1 06 01 F9          ADC stream: GetADC 01 00 F2 09 00 a2 a1 a0 chk every 200 ms until stop
 * 01 00 F6 09 v3 v2 v1 v0 x  set ADC zero to v (FF FF FF FF only asks): SetADC 01 00 F6 09 v3..v0 chk
 * </pre>
 * chk is the low byte of the sum of the bytes before it; answers come in the link's next
 * connection event (30 ms). Battery changes are notified as one byte, percent. The RSSI the phone
 * reads is the trunk's current one; moveTo changes it.
 * <p>
 * Its radio runs on its own thread, as a real GATT server's callbacks reach the phone on a
 * Bluetooth thread. Create it with PhoneBluetooth.place(mac).
 */
public class TrunkDevice {

    /**
     * The service that holds the three characteristics (the app looks them up by their own UUIDs).
     */
    public static final UUID SERVICE_UUID = UUID.fromString("654dca3a-9a87-416f-9f43-d4b0743d0000");

    static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The link's connection interval: the trunk answers a frame in the next connection event.
     */
    static final int CONNECTION_INTERVAL_MS = 30;

    private final String mac;
    private final BluetoothDevice device;
    private final ScheduledExecutorService radio;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile String name = "SL";
    private volatile int rssi = -55;
    private volatile int battery = 80;
    private volatile boolean locked = true;
    private volatile int grams = 0;
    private volatile int[] adc = {0x01E240};
    private volatile int adcZero = 0;
    private volatile boolean inRange = true;
    private volatile boolean verifies = true;
    private final AtomicInteger rssiReads = new AtomicInteger();
    private ScheduledFuture<?> adcStream;

    TrunkDevice(String mac) {
        this.mac = mac;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::accept);
        radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "trunk " + mac);
            thread.setDaemon(true);
            return thread;
        });
        radio.scheduleAtFixedRate(this::advertise, 0, 100, TimeUnit.MILLISECONDS);
    }

    public String getMac() {
        return mac;
    }

    /**
     * Advertises under another name from now on ("SL" by default; the app also accepts
     * "Smart Luggage").
     */
    public TrunkDevice named(String name) {
        this.name = name;
        shadowOf(device).setName(name);
        return this;
    }

    /**
     * From now on the trunk rejects every verify key (answers 05), as one whose firmware keys
     * differently would.
     */
    public TrunkDevice refusingVerify() {
        verifies = false;
        return this;
    }

    /**
     * The trunk is carried to where the phone reads this RSSI (dBm; -55 next to the phone).
     */
    public void moveTo(int rssi) {
        this.rssi = rssi;
        for (Link link : links) {
            link.shadow().setRssi(rssi);
        }
    }

    /**
     * The battery drains or charges to this percent; a subscribed phone is notified.
     */
    public void setBattery(int percent) {
        battery = percent;
        radio.execute(() -> {
            for (Link link : links) {
                link.notify(link.battery, new byte[]{(byte) percent});
            }
        });
    }

    /**
     * Puts luggage of this weight in the trunk; the next weighing reports it.
     */
    public void putWeight(int grams) {
        this.grams = grams;
    }

    /**
     * The scale's ADC readings from now on: the ADC stream sends them in turn, over and over
     * (0x01E240 steadily by default).
     */
    public void readAdc(int... readings) {
        adc = readings;
    }

    /**
     * Sends a raw frame as a notification on the reply characteristic (e.g. a broken one).
     */
    public void send(byte[] frame) {
        radio.execute(() -> {
            for (Link link : links) {
                link.notify(link.replies, frame);
            }
        });
    }

    /**
     * The link breaks from the trunk's side (out of range, power cycle); the trunk advertises again.
     */
    public void dropConnection() {
        radio.execute(() -> {
            for (Link link : links) {
                link.drop();
            }
        });
    }

    /**
     * Takes the trunk out of radio range (no advertising, no new connection; a live link drops)
     * or brings it back.
     */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropConnection();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Whether a phone is connected.
     */
    public boolean isConnected() {
        for (Link link : links) {
            if (link.open()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The frames the phone has written, oldest first, as hex ("01 00 03 06 00 0A").
     */
    public List<String> commands() {
        return new ArrayList<>(received);
    }

    /**
     * How many times the phone has read the RSSI of a link to this trunk.
     */
    public int rssiReads() {
        return rssiReads.get();
    }

    /**
     * The verify key a phone must send for this MAC.
     */
    private static byte[] verifyKey(String mac) {
        byte[] m = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            m[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return new byte[]{(byte) (m[0] + m[2]), (byte) (m[1] + m[4]), (byte) (m[2] + m[1]),
                (byte) (m[3] + m[0]), (byte) (m[4] + m[5]), (byte) (m[5] + m[3])};
    }

    /**
     * A frame: the bytes given and the checksum, the low byte of their sum.
     */
    public static byte[] frame(int... bytes) {
        byte[] frame = new byte[bytes.length + 1];
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
            sum += bytes[i];
        }
        frame[bytes.length] = (byte) sum;
        return frame;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(text.length() == 0 ? "" : " ").append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return text.toString();
    }

    void shutdown() {
        radio.shutdownNow();
        shadowOf(device).setGattConnectionInterceptor(null);
    }

    /**
     * While nobody is connected and the trunk is in range, each scan of the phone sees it.
     */
    private void advertise() {
        if (!inRange || isConnected()) {
            return;
        }
        byte[] nameBytes = name.getBytes();
        byte[] record = new byte[3 + 2 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
    }

    /**
     * The phone called connectGatt: the trunk takes the link, serves its characteristics and
     * reports the connection shortly after, from its radio thread.
     */
    private void accept(BluetoothGatt gatt) {
        if (!inRange) {
            return;
        }
        Link link = new Link(gatt);
        links.add(link);
        radio.schedule(() -> link.shadow().notifyConnection(mac), 20, TimeUnit.MILLISECONDS);
    }

    /**
     * The firmware: one frame the phone wrote.
     */
    private void receive(Link link, byte[] frame) {
        if (frame.length < 5) {
            return;
        }
        switch (frame[2] & 0xff) {
            case 0x00:
                if (frame.length == 11) {
                    byte[] key = Arrays.copyOfRange(frame, 4, 10);
                    link.notify(link.replies, frame(0x01, 0x00, 0x00, 0x08, 0x00, 0x00,
                            verifies && Arrays.equals(key, verifyKey(mac)) ? 0x09 : 0x05));
                }
                break;
            case 0x02:
                stopAdc();
                break;
            case 0x03:
                locked = false;
                link.notify(link.replies, frame(0x01, 0x00, 0x03, 0x06, 0x00));
                break;
            case 0x04:
                link.notify(link.replies, frame(0x01, 0x00, 0x01, 0x09, 0x01,
                        grams >> 16 & 0xff, grams >> 8 & 0xff, grams & 0xff));
                break;
            case 0x05:
                link.notify(link.replies, frame(0x01, 0x00, 0x05, 0x08, 0x00, 0x00, locked ? 0x00 : 0x0F));
                break;
            case 0x06:
                if (frame[4] == 0x00) {
                    locked = true;
                    link.notify(link.replies, frame(0x01, 0x00, 0x04, 0x06, 0x00));
                } else {
                    link.notify(link.replies, frame(0x01, 0x00, 0x06, 0x07, 0x00, 0x01));
                }
                break;
            case 0xF1:
                stopAdc();
                AtomicInteger count = new AtomicInteger();
                adcStream = radio.scheduleAtFixedRate(() -> {
                    int[] readings = adc;
                    int value = readings[count.getAndIncrement() % readings.length];
                    link.notify(link.replies, frame(0x01, 0x00, 0xF2, 0x09, 0x00,
                            value >> 16 & 0xff, value >> 8 & 0xff, value & 0xff));
                }, 200, 200, TimeUnit.MILLISECONDS);
                break;
            case 0xF6:
                if (frame.length >= 8) {
                    int value = (frame[4] & 0xff) << 24 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8 | frame[7] & 0xff;
                    if (value != 0xFFFFFFFF) {
                        adcZero = value;
                    }
                    link.notify(link.replies, frame(0x01, 0x00, 0xF6, 0x09, adcZero >>> 24, adcZero >> 16 & 0xff,
                            adcZero >> 8 & 0xff, adcZero & 0xff));
                }
                break;
            default:
                break;
        }
    }

    private void stopAdc() {
        if (adcStream != null) {
            adcStream.cancel(false);
            adcStream = null;
        }
    }

    /**
     * One GATT connection from the phone. It sits between the phone's BluetoothGattCallback and
     * the shadow GATT: what the phone writes reaches the trunk, everything else passes through.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback phone;
        final BluetoothGattCharacteristic commands;
        final BluetoothGattCharacteristic replies;
        final BluetoothGattCharacteristic battery;
        volatile boolean connected;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            phone = shadow.getGattCallback();
            shadow.setGattCallback(this);
            BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            commands = new BluetoothGattCharacteristic(BleUuids.commandUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            replies = notifying(new BluetoothGattCharacteristic(BleUuids.replyUuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
            battery = notifying(new BluetoothGattCharacteristic(BleUuids.batteryUuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ));
            battery.setValue(new byte[]{(byte) TrunkDevice.this.battery});
            service.addCharacteristic(commands);
            service.addCharacteristic(replies);
            service.addCharacteristic(battery);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(replies);
            shadow.allowCharacteristicNotification(battery);
            shadow.setRssi(rssi);
        }

        private BluetoothGattCharacteristic notifying(BluetoothGattCharacteristic characteristic) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            return characteristic;
        }

        ShadowBluetoothGatt shadow() {
            return shadowOf(gatt);
        }

        boolean open() {
            return connected && !shadow().isClosed();
        }

        /**
         * Notifies the phone if it enabled notifications of this characteristic.
         */
        void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
            if (characteristic == battery) {
                battery.setValue(value);
            }
            byte[] cccd = characteristic.getDescriptor(CCCD_UUID).getValue();
            if (!open() || cccd == null || cccd.length == 0 || (cccd[0] & 0x01) == 0) {
                return;
            }
            characteristic.setValue(value);
            // Only the two-argument form is called here; Android 13 and later calls the form that
            // also takes the value, whose default passes on to this one, so a callback overriding
            // only that form gets nothing from this stub.
            phone.onCharacteristicChanged(gatt, characteristic);
        }

        void drop() {
            if (open()) {
                shadow().notifyDisconnection(mac);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connected = newState == BluetoothGatt.STATE_CONNECTED;
            if (!connected) {
                links.remove(this);
            }
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            phone.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic == commands) {
                received.add(hex(frame));
                radio.schedule(() -> receive(this, frame), CONNECTION_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            rssiReads.incrementAndGet();
            phone.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            phone.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            phone.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            phone.onConnectionUpdated(gatt, interval, latency, timeout, status);
        }
    }
}
