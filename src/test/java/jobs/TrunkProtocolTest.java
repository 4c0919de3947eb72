package jobs;

import com.zenrevia.app.AppContext;
import com.zenrevia.app.bean.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.TrunkConnector;
import app.ble.TrunkManager;
import device.PhoneBluetooth;
import device.TrunkDevice;
import io.galvafen.library.rx.bus.RxBus;

import static org.junit.Assert.assertEquals;

/**
 * The rules the trunk tab rests on, between the app's connector and the trunk: the frames the app
 * writes, how it reads the trunk's notifications, and how it turns RSSI readings into a distance.
 */
@RunWith(RobolectricTestRunner.class)
public class TrunkProtocolTest {
    @Rule public Backend backend = new Backend();
    @Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();

    @Test
    public void framesEndInTheirChecksumAndVerifyCarriesTheKeyOfTheMac() {
        // Six different bytes, so each byte of the key comes from a different pair.
        String mac = "F1:82:C3:94:E5:A6";
        TrunkDevice trunk = bluetooth.place(mac);
        connect(trunk);
        TrunkManager manager = TrunkManager.getInstance();

        manager.writeVerifyId(mac);
        manager.writeGetAdc(mac);
        manager.writeSetAdc(mac);
        manager.writeVersionQuery(mac);
        manager.writeLockCommand(mac);
        manager.writeUnlockCommand(mac);
        manager.writeWeighing(mac);
        manager.sendAdcStart(mac);
        // 0x1E240 is 123456, sent as the four bytes 00 01 E2 40.
        manager.sendAdcCommand(mac, "1E240");
        manager.sendAdcQuery(mac);
        // Twelve frames in all, the two connect waited for included.
        bluetooth.await(() -> trunk.commands().size() == 12);

        // key: F1+C3, 82+E5, C3+82, 94+F1, E5+A6, A6+94, each its low byte
        assertEquals(Arrays.asList("01 00 00 06 00 07", "01 00 00 0B B4 67 45 85 8B 3A 01",
                "01 00 01 06 00 08", "01 00 02 06 00 09", "01 00 05 06 00 0C", "01 00 06 06 01 0E",
                "01 00 06 06 00 0D", "01 00 04 06 00 0B", "01 00 03 06 00 0A", "01 00 F1 06 01 F9",
                "01 00 F6 09 00 01 E2 40 00", "01 00 F6 09 FF FF FF FF 00"), trunk.commands());
    }

    @Test
    public void notificationsAreParsedAndShortFramesDropped() {
        TrunkDevice trunk = bluetooth.place(TrunkTabTest.MAC);
        connect(trunk);
        List<Object> events = new ArrayList<>();
        // Integer and String events go into one list, so the order of weights and lock states
        // across types is kept.
        RxBus.getDefault().receiveEvent(Integer.class, "key_weighting_" + TrunkTabTest.MAC).subscribe(events::add);
        RxBus.getDefault().receiveEvent(String.class, "key_lock_state_" + TrunkTabTest.MAC).subscribe(events::add);
        List<String> battery = new ArrayList<>();
        RxBus.getDefault().receiveEvent(String.class, "key_battery_" + TrunkTabTest.MAC).subscribe(battery::add);

        // Only three of these six frames reach the bus, in the order asserted below.
        trunk.send(new byte[]{0x01, 0x00});
        trunk.send(new byte[]{0x01, 0x00, 0x05, 0x06, 0x00, 0x0C});
        // 0x30 0x39 is 0x3039, that is 12345.
        trunk.send(TrunkDevice.frame(0x01, 0x00, 0x01, 0x09, 0x00, 0x00, 0x30, 0x39));
        trunk.send(TrunkDevice.frame(0x01, 0x00, 0x01, 0x09, 0x01, 0x00, 0x30, 0x39));
        trunk.send(TrunkDevice.frame(0x01, 0x00, 0x05, 0x08, 0x00, 0x00, 0x0F));
        trunk.send(TrunkDevice.frame(0x01, 0x00, 0x05, 0x08, 0x00, 0x00, 0x00));
        trunk.setBattery(100);
        // The battery list may hold an earlier read, so only its last entry is checked.
        bluetooth.await(() -> events.size() == 3 && battery.contains("100"));

        assertEquals(Arrays.asList(12345, "state_unlock", "state_lock"), events);
        // one byte, percent (the connection's first read may come before it)
        assertEquals("100", battery.get(battery.size() - 1));
    }

    @Test
    public void distanceIsTheTrimmedMeanOfFourCloseReadingsScaledByItsBand() {
        AppContext.getInstance().setDistanceUnit(Constants.ALARM_SHUT_OFF);
        TrunkDevice trunk = bluetooth.place(TrunkTabTest.MAC);
        TrunkConnector connector = connect(trunk);
        List<Double> distances = new ArrayList<>();
        RxBus.getDefault().receiveEvent(Double.class, "key_rssi_" + TrunkTabTest.MAC).subscribe(distances::add);
        // the readings so far end with a full group
        while (distances.isEmpty()) {
            readings(connector, trunk, -55);
        }
        distances.clear();

        readings(connector, trunk, -64, -65, -66, -67);
        // a spread of 7 m or more: dropped
        readings(connector, trunk, -55, -55, -55, -80);
        // 15 m or more (-90 dBm, 35 m) never enters a group
        readings(connector, trunk, -90, -70, -70, -70, -70);
        readings(connector, trunk, -75, -75, -75, -75);

        // (2.00 + 2.24) / 2 * 0.9; 3.55 * 0.8; 6.31 * 0.7
        assertEquals(3, distances.size());
        assertEquals(1.905, distances.get(0), 0.001);
        assertEquals(2.839, distances.get(1), 0.001);
        assertEquals(4.417, distances.get(2), 0.001);
    }

    /**
     * The app's connector for the trunk, connected and verified.
     */
    TrunkConnector connect(TrunkDevice trunk) {
        TrunkConnector connector = new TrunkConnector(trunk.getMac(), false);
        connector.start();
        // Connected, with the two handshake frames written.
        bluetooth.await(() -> connector.getConnected().getValue() && trunk.commands().size() == 2);
        return connector;
    }

    /**
     * One RSSI reading a second at each of these RSSIs, each read by the app to its end: a read of
     * the test's own behind it on the same connection runs only once the app's is done.
     */
    void readings(TrunkConnector connector, TrunkDevice trunk, int... rssis) {
        for (int rssi : rssis) {
            trunk.moveTo(rssi);
            bluetooth.seconds(1);
        }
        connector.getConnection().getValue().readRssi().toBlocking().first();
        bluetooth.await(() -> true);
    }
}
