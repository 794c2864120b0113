/*
 * Stand-in for FastBle's BleManager (com.clj.fastble, served by no registry here): the members this
 * app calls, done on Android's Bluetooth LE API. Every callback of the stack reaches the caller
 * posted to the main thread, never inline.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private Handler handler;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private Scan scan;
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Starts afresh: no scan and no connection. */
    public void init(Application application) {
        context = application;
        handler = new Handler(Looper.getMainLooper());
        scan = null;
        connections.clear();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
        reConnectInterval = intervalMillis;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** A new scan ends the one running, if any. */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            log("scan: Bluetooth is off or missing");
            callback.onScanStarted(false);
            return;
        }
        // FastBle instead refuses a new scan while one is running and calls onScanStarted(false).
        cancelScan();
        scan = new Scan(scanner, callback);
        scanner.startScan(scan);
        log("scan started");
        callback.onScanStarted(true);
        // Only the rule's time-out is used here. The rule's names, MAC and service UUIDs, which
        // FastBle filters results by, are ignored.
        if (scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scan, scanRule.getScanTimeOut());
        }
    }

    public void cancelScan() {
        if (scan != null) {
            scan.finish();
        }
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // There is no Bluetooth-off check here, whereas FastBle's connect reports onConnectFail at
        // once when Bluetooth is off.
        Connection previous = connections.get(bleDevice.getMac());
        if (previous != null) {
            previous.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.open();
        return connection.gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onNotifyFailure(new BleException("characteristic " + characteristicUuid + " not found"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("notification of " + characteristicUuid + " refused"));
            return;
        }
        connection.notifications.put(characteristic.getUuid(), callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        log("enabling notification of " + characteristicUuid);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifications.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException("descriptor write of " + characteristicUuid + " refused"));
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("characteristic " + characteristicUuid + " not found"));
            return;
        }
        // Null data throws in Write's constructor here, whereas FastBle's write reports
        // onWriteFailure for null data.
        connection.write = new Write(connection, characteristic, data, callback);
        connection.write.next();
    }

    private void log(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }

    private void onMain(Runnable runnable) {
        handler.post(runnable);
    }

    /** One LE scan; it runs as its own time-out. */
    private final class Scan extends ScanCallback implements Runnable {
        private final BluetoothLeScanner scanner;
        private final BleScanCallback callback;
        private final Map<String, BleDevice> found = new LinkedHashMap<>();

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> {
                if (scan != this) {
                    return;
                }
                String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                        ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
                BleDevice device = new BleDevice(result.getDevice(), name, result.getRssi());
                found.put(device.getKey(), device);
                // Called for every result in this stub, so a device seen again is reported again;
                // FastBle calls onScanning only once for each new device.
                callback.onScanning(device);
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            onMain(this::finish);
        }

        @Override
        public void run() {
            finish();
        }

        void finish() {
            if (scan != this) {
                return;
            }
            scan = null;
            handler.removeCallbacks(this);
            scanner.stopScan(this);
            log("scan finished, " + found.size() + " found");
            callback.onScanFinished(new ArrayList<>(found.values()));
        }
    }

    /** One device's GATT link, with its notifications and the write under way. */
    private final class Connection extends BluetoothGattCallback {
        private final BleDevice device;
        private final BleGattCallback callback;
        private final Map<UUID, BleNotifyCallback> notifications = new HashMap<>();
        private final Runnable timeout = () -> failed("no connection within " + connectOverTime + " ms");
        private final Runnable retry = this::open;
        private BluetoothGatt gatt;
        private Write write;
        private int attempts;
        private boolean connected;
        private boolean closed;
        private boolean activeDisconnect;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            attempts++;
            log("connecting " + device.getMac() + ", attempt " + attempts);
            handler.postDelayed(timeout, connectOverTime);
            gatt = device.getDevice().connectGatt(context, false, this);
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        /** Before success: retried up to the reconnect count, then reported. */
        void failed(String why) {
            handler.removeCallbacks(timeout);
            log(device.getMac() + ": " + why);
            gatt.close();
            gatt = null;
            if (attempts <= reConnectCount) {
                handler.postDelayed(retry, reConnectInterval);
            } else {
                close();
                callback.onConnectFail(device, new BleException(why));
            }
        }

        /** A connected link closes when the stack answers STATE_DISCONNECTED; any other at once. */
        void disconnect() {
            activeDisconnect = true;
            if (connected) {
                gatt.disconnect();
            } else {
                close();
            }
        }

        void close() {
            closed = true;
            handler.removeCallbacks(timeout);
            handler.removeCallbacks(retry);
            if (gatt != null) {
                gatt.close();
            }
            if (connections.get(device.getMac()) == this) {
                connections.remove(device.getMac());
            }
            if (write != null) {
                write.failed("link closed");
            }
        }

        private boolean isCurrent(BluetoothGatt from) {
            return from == gatt && !closed;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt from, int status, int newState) {
            onMain(() -> {
                if (!isCurrent(from)) {
                    return;
                }
                log(device.getMac() + ": state " + newState + ", status " + status);
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!from.discoverServices()) {
                        failed("service discovery did not start");
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        close();
                        callback.onDisConnected(activeDisconnect, device, from, status);
                    } else if (!activeDisconnect) {
                        failed("connection failed, status " + status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt from, int status) {
            onMain(() -> {
                if (!isCurrent(from)) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed("service discovery failed, status " + status);
                    return;
                }
                handler.removeCallbacks(timeout);
                connected = true;
                log(device.getMac() + ": connected");
                callback.onConnectSuccess(device, from, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt from, BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> {
                UUID uuid = descriptor.getCharacteristic().getUuid();
                BleNotifyCallback notifyCallback = notifications.get(uuid);
                if (!isCurrent(from) || notifyCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifications.remove(uuid);
                    notifyCallback.onNotifyFailure(new BleException("descriptor write failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic, byte[] value) {
            onMain(() -> {
                BleNotifyCallback notifyCallback = notifications.get(characteristic.getUuid());
                if (isCurrent(from) && notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(value);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(from, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt from, BluetoothGattCharacteristic characteristic, int status) {
            onMain(() -> {
                if (isCurrent(from) && write != null && write.characteristic == characteristic) {
                    write.written(status);
                }
            });
        }
    }

    /** Data written in chunks of the split size, one after the other; it runs as its own time-out. */
    private final class Write implements Runnable {
        private final Connection connection;
        private final BluetoothGattCharacteristic characteristic;
        private final BleWriteCallback callback;
        private final List<byte[]> chunks = new ArrayList<>();
        private int index;

        Write(Connection connection, BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback callback) {
            this.connection = connection;
            this.characteristic = characteristic;
            this.callback = callback;
            for (int start = 0; start < data.length; start += splitWriteNum) {
                chunks.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + splitWriteNum)));
            }
        }

        void next() {
            characteristic.setValue(chunks.get(index));
            handler.postDelayed(this, operateTimeout);
            if (!connection.gatt.writeCharacteristic(characteristic)) {
                failed("write refused");
            }
        }

        void written(int status) {
            handler.removeCallbacks(this);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failed("write failed, status " + status);
                return;
            }
            byte[] chunk = chunks.get(index++);
            boolean last = index == chunks.size();
            if (last) {
                connection.write = null;
            }
            callback.onWriteSuccess(index, chunks.size(), chunk);
            if (!last) {
                next();
            }
        }

        void failed(String why) {
            handler.removeCallbacks(this);
            if (connection.write == this) {
                connection.write = null;
            }
            log("write: " + why);
            callback.onWriteFailure(new BleException(why));
        }

        @Override
        public void run() {
            failed("no answer within " + operateTimeout + " ms");
        }
    }
}
