/*
 * Stands in for the phone's side of Bluetooth around the app under test: the adapter switched on,
 * the permissions and location the user granted, the system's adapter broadcasts, the clock of the
 * app's timed polling, and the trunks (TrunkDevice) lying near the phone.
 */
package device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import rx.subscriptions.Subscriptions;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test rule: before the test, Bluetooth is on, the app holds the Bluetooth and location
 * permissions and location is on; after it, the trunks placed are switched off.
 * <p>
 * The app polls the trunk's RSSI once a second (Observable.interval on RxJava's computation
 * scheduler). That scheduler is a clock the test moves with seconds(n), so that walking a trunk
 * away takes no real time; everything else in the app runs on its own threads as usual. The
 * timeouts RxAndroidBle keeps on that scheduler (operations, its scan throttle of five scans in
 * 30 s) follow the same clock.
 * <pre>
 * &#64;Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();
 * TrunkDevice trunk = bluetooth.place("AA:BB:CC:DD:EE:01");
 * bluetooth.await(trunk::isConnected);
 * trunk.moveTo(-80);
 * bluetooth.seconds(4);
 * </pre>
 */
public class PhoneBluetooth extends ExternalResource {
    private final Clock clock = new Clock();
    private final List<TrunkDevice> trunks = new ArrayList<>();

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // RxAndroidBle's scan throttle compares with this clock's time: start it at the wall clock.
        clock.advance(System.currentTimeMillis());
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @Override
    protected void after() {
        for (TrunkDevice trunk : trunks) {
            trunk.shutdown();
        }
        RxJavaHooks.setOnComputationScheduler(null);
    }

    /**
     * A trunk next to the phone: advertising as "SL", battery 80 %, locked, empty.
     */
    public TrunkDevice place(String mac) {
        TrunkDevice trunk = new TrunkDevice(mac);
        trunks.add(trunk);
        return trunk;
    }

    /**
     * Lets this many seconds of the app's timers pass, one at a time, and what they start run
     * (the RSSI reads of each second answered) before the next.
     */
    public void seconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            int reads = rssiReads();
            clock.advance(1000);
            await(() -> rssiReads() > reads || trunks.stream().noneMatch(TrunkDevice::isConnected));
        }
    }

    /**
     * The user switches Bluetooth off; the system broadcasts the change.
     */
    public void turnOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        broadcast(BluetoothAdapter.STATE_OFF);
        for (TrunkDevice trunk : trunks) {
            trunk.dropConnection();
        }
    }

    /**
     * The user switches Bluetooth on again; the system broadcasts the change.
     */
    public void turnOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        broadcast(BluetoothAdapter.STATE_ON);
    }

    /**
     * Runs the main looper until the condition holds (the app's Bluetooth work runs on other
     * threads and posts its results there); fails after five seconds.
     */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the trunk");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private int rssiReads() {
        int reads = 0;
        for (TrunkDevice trunk : trunks) {
            reads += trunk.rssiReads();
        }
        return reads;
    }

    /**
     * Virtual time for RxJava's computation scheduler: work scheduled on it runs when the test
     * moves the time, on the test's thread. RxAndroidBle schedules and cancels its operation
     * timeouts here from its own threads, so every use of the time line is under one lock.
     */
    private static class Clock extends Scheduler {
        private final TestScheduler time = new TestScheduler();

        void advance(long millis) {
            synchronized (time) {
                time.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public long now() {
            synchronized (time) {
                return time.now();
            }
        }

        @Override
        public Worker createWorker() {
            final Worker worker;
            synchronized (time) {
                worker = time.createWorker();
            }
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    synchronized (time) {
                        Subscription scheduled = worker.schedule(action, delay, unit);
                        return Subscriptions.create(() -> {
                            synchronized (time) {
                                scheduled.unsubscribe();
                            }
                        });
                    }
                }

                @Override
                public long now() {
                    return Clock.this.now();
                }

                @Override
                public void unsubscribe() {
                    synchronized (time) {
                        worker.unsubscribe();
                    }
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
    }

    /**
     * Only the final state is broadcast, with no EXTRA_PREVIOUS_STATE; Android first broadcasts
     * STATE_TURNING_OFF or STATE_TURNING_ON and puts the previous state in every change.
     */
    private void broadcast(int state) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
