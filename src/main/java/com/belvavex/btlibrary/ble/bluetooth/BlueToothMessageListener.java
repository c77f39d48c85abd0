/*
 * Runs the phone side of the BLE link. startScanDevice reports each scan result.
 * startConnectDevice opens a GATT connection, and its callback discovers the scale's service,
 * enables notifications and marks the link connected; only then does writeLlsAlertLevel write
 * frames. Notification bytes, scan results and link changes are posted to the main looper and
 * handed to WeightDataHandle. getInstance keeps a single instance and replaces it when a different
 * handle is passed.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

import java.util.UUID;

/**
 * The BLE link to the scale: LE scan, GATT connection, writes to the scale's write
 * characteristic, and its notifications handed to WeightDataHandle. Events reach the app on the
 * main thread.
 */
public class BlueToothMessageListener {

    /**
     * This is the scale's GATT service; onServicesDiscovered gives up when the device lacks it.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    /**
     * This is the standard Client Characteristic Configuration descriptor, written to switch
     * notifications on at the scale.
     */
    public static final UUID CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** how long delayDisconnectAndStopScan waits */
    public static final long DISCONNECT_DELAY = 3000;

    private static BlueToothMessageListener instance;

    private final Context context;
    private final WeightDataHandle handle;
    /**
     * Moves scan results, link changes and notification data from Bluetooth threads onto the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Becomes true only after services are found and notifications are set up, and becomes false
     * through lost; both changes run on the main thread.
     */
    private boolean connected;
    private boolean scanning;
    private boolean listening;

    /**
     * Runs disConnectAndStopScan when the delay posted by delayDisconnectAndStopScan expires.
     */
    private final Runnable delayedDisconnect = new Runnable() {
        @Override
        public void run() {
            disConnectAndStopScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops results that were already queued when stopScanDevice cleared scanning.
                    if (scanning) {
                        handle.onDiscovered(result.getDevice());
                    }
                }
            });
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Connecting alone does not make the scale usable: services are discovered first, and
            // only onServicesDiscovered reports the link as connected.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                g.close();
                // A gatt that startConnectDevice replaced, or that disConnectDevice dropped, can
                // still report its own disconnect; only the current one clears the field and
                // reports the loss.
                if (g == gatt) {
                    gatt = null;
                    lost();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // Without both characteristics the link is never reported, so connected stays false
            // for this device.
            if (writeCharacteristic == null || notify == null) {
                return;
            }
            g.setCharacteristicNotification(notify, true);
            // setCharacteristicNotification only affects the phone side; writing this descriptor
            // asks the scale itself to send notifications.
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CONFIG_DESCRIPTOR_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    handle.onLinkConnected();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (!NOTIFY_UUID.equals(characteristic.getUuid())) {
                return;
            }
            // Copies the value so that the posted parse reads this notification's bytes even if
            // the characteristic's value changes before the parse runs.
            final byte[] data = characteristic.getValue().clone();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handle.parse(data);
                }
            });
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                handle.onBluetoothState(true);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                // When Bluetooth turns off, the scan and the connection are dropped locally. lost
                // only posts its report, so onBluetoothClosed reaches the app before the
                // disconnect does.
                scanning = false;
                if (gatt != null) {
                    gatt.close();
                    gatt = null;
                }
                lost();
                handle.onBluetoothState(false);
            }
        }
    };

    private BlueToothMessageListener(Context context, WeightDataHandle handle) {
        // Keeps the application context, so this long-lived instance holds no activity.
        this.context = context.getApplicationContext();
        this.handle = handle;
    }

    public static synchronized BlueToothMessageListener getInstance(Context context, WeightDataHandle handle) {
        // A different handle builds a new instance that replaces the stored one; its gatt and
        // flags start fresh.
        if (instance == null || instance.handle != handle) {
            instance = new BlueToothMessageListener(context, handle);
        }
        return instance;
    }

    private void lost() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The connected check makes the loss reported once per connection, however many
                // paths call lost: the disconnect callback, disConnectDevice or Bluetooth turning
                // off.
                if (connected) {
                    connected = false;
                    handle.onLinkDisconnected();
                }
            }
        });
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = adapter();
        // Null while the adapter is off, so the scan methods then do nothing.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * @return true while connected to the scale and able to write to it
     */
    public boolean getConnectState() {
        return connected;
    }

    public void startScanDevice() {
        mainHandler.removeCallbacks(delayedDisconnect);
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return;
        }
        // A scan that is already running is stopped first, so the same callback is not started
        // twice.
        if (scanning) {
            scanner.stopScan(scanCallback);
        }
        scanning = true;
        scanner.startScan(scanCallback);
    }

    public void stopScanDevice() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    public void startConnectDevice(BluetoothDevice device) {
        mainHandler.removeCallbacks(delayedDisconnect);
        if (device == null) {
            return;
        }
        if (gatt != null) {
            gatt.close();
        }
        // With autoConnect false, the connection is one direct attempt rather than a wait for the
        // device to appear.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disConnectDevice() {
        if (gatt != null) {
            // The field is cleared here, so the later disconnect callback for this gatt fails the
            // g == gatt test; in this case lost runs only from this method.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
        lost();
    }

    public void disConnectAndStopScan() {
        mainHandler.removeCallbacks(delayedDisconnect);
        stopScanDevice();
        disConnectDevice();
    }

    public void delayDisconnectAndStopScan() {
        // Each call restarts the 3-second timer; startScanDevice, startConnectDevice and
        // disConnectAndStopScan cancel it.
        mainHandler.removeCallbacks(delayedDisconnect);
        mainHandler.postDelayed(delayedDisconnect, DISCONNECT_DELAY);
    }

    /**
     * Turns reporting of the phone's Bluetooth being switched on or off on or off.
     */
    public void setListenerBluetoothState(boolean listen) {
        // listening keeps the receiver registered at most once, since unregistering a receiver
        // that is not registered throws.
        if (listen && !listening) {
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } else if (!listen && listening) {
            context.unregisterReceiver(stateReceiver);
        }
        listening = listen;
    }

    /**
     * Writes one frame to the scale.
     */
    public void writeLlsAlertLevel(byte[] data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeCharacteristic;
        // Frames written before service discovery finishes, or after the link is lost, are dropped
        // without notice.
        if (g == null || c == null || !connected) {
            return;
        }
        c.setValue(data);
        g.writeCharacteristic(c);
    }
}
