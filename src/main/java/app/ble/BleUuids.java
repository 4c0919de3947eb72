package app.ble;

import java.util.UUID;

/**
 * The trunk's GATT characteristics. The RxAndroidBle calls take characteristic UUIDs, so all three
 * are characteristics: command frames are written to commandUuid, the trunk's reply frames arrive
 * as notifications on replyUuid, and the battery level (one byte, percent) is read and notified on
 * batteryUuid.
 */
public class BleUuids {

    /**
     * Command frames are written here.
     */
    public static final UUID commandUuid = UUID.fromString("654dca3a-9a87-416f-9f43-d4b0743d0001");

    /**
     * The trunk's reply frames are notified here.
     */
    public static final UUID replyUuid = UUID.fromString("654dca3a-9a87-416f-9f43-d4b0743d0002");

    /**
     * Battery level, read and notified (the standard Battery Level characteristic).
     */
    public static final UUID batteryUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
}
