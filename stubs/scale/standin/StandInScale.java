/*
 * Stand-in for the body-fat scale (the device, advertising as "CH100S"). It is not the scale's
 * firmware: a plain stand-in that plays the scale for the app's code through Robolectric's
 * Bluetooth shadows. It advertises while on, takes the GATT connection, reads the frames that
 * WeightDataHandle writes and answers with the frames WeightDataHandle parses: bind and auth,
 * versions and clock after connecting, measurements when someone steps on (fat % from the user it
 * was last sent, by Deurenberg's BMI formula), offline records, five alarm slots, the unit, low
 * power and the firmware-update exchange.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the scale through Robolectric's Bluetooth shadows. Connection attempts are taken only
 * while the scale is on. The connected, disconnected and greeting steps are posted to the main
 * looper, so the app sees them only once that looper runs. Frames from the app arrive through the
 * wrapped callback's onCharacteristicWrite and are handled only after the app's own callback has
 * run. Every answer goes through send, which calls the app's onCharacteristicChanged at once.
 * While no GATT connection is open, send drops the frame, so a scale that is off or not connected
 * stays silent.
 */
public class StandInScale {

    public static final String NAME = "CH100S";
    /** how often the scale advertises while on, ms */
    public static final long ADVERTISE_INTERVAL = 500;
    /** the heaviest weight the scale measures, kg */
    public static final float MAX_WEIGHT = 180;

    /** the user the app sent last */
    public static class User {
        public String btId;
        public int height;
        public float weight;
        public int impedance;
        public int sex;
        public int age;
    }

    /** one alarm slot; 255 is an empty hour and minute */
    public static class Alarm {
        public int hour = 255;
        public int minute = 255;
        public int week;
        public boolean on;
        public boolean lanClock;
    }

    public final String address;
    public final BluetoothDevice device;
    /** false: the scale never answers the bind command */
    public boolean answerBind = true;
    public int scaleVersion = 0x1000;
    public int bleVersion = 1021;
    public byte[] boundKey;
    /** true: the scale no longer knows the phone and fails its certification until bound again */
    public boolean refusesPhone;
    public User user;
    /** 0 kg, 1 lb */
    public int unit;
    public final Alarm[] alarms = {new Alarm(), new Alarm(), new Alarm(), new Alarm(), new Alarm()};
    /** records kept while the phone was away, by user btId; each a record payload */
    private final Map<String, List<byte[]>> records = new HashMap<String, List<byte[]>>();
    /** commands received, for who watches */
    public final List<Integer> received = new ArrayList<Integer>();
    private long lastWeighing;
    /** the last firmware header: board type (2 scale, 1 BLE), package count, check byte */
    public int otaType;
    public int otaCount;
    public byte otaCheck;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean on;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyCharacteristic;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!on) {
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled() && !isConnected()) {
                // The scan record is null and the signal strength is fixed at -50 dBm, whereas a
                // real advertisement carries its own record and a measured strength.
                ScanResult result = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                    callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
            main.postDelayed(this, ADVERTISE_INTERVAL);
        }
    };

    public StandInScale(String address) {
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                accept(g);
            }
        });
    }

    /** the scale wakes and advertises; connected, it says it is awake */
    public synchronized void turnOn() {
        if (isConnected()) {
            send(WeightDataHandle.EVT_WAKE, new byte[0]);
            return;
        }
        on = true;
        main.removeCallbacks(advertise);
        main.post(advertise);
    }

    /** the scale goes quiet, dropping any connection */
    public synchronized void turnOff() {
        on = false;
        main.removeCallbacks(advertise);
        if (isConnected()) {
            final BluetoothGatt g = gatt;
            final BluetoothGattCallback callback = appCallback;
            gatt = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
    }

    public synchronized boolean isOn() {
        return on;
    }

    public synchronized boolean isConnected() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    private synchronized void accept(final BluetoothGatt g) {
        if (!on) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(BlueToothMessageListener.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlueToothMessageListener.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(BlueToothMessageListener.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BlueToothMessageListener.CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyCharacteristic);
        appCallback = shadow.getGattCallback();
        final BluetoothGattCallback app = appCallback;
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gt, int status, int newState) {
                app.onConnectionStateChange(gt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gt, int status) {
                app.onServicesDiscovered(gt, status);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        greet();
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(gt, c, status);
                receive(c.getValue());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gt, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(gt, d, status);
            }
        });
        gatt = g;
        main.post(new Runnable() {
            @Override
            public void run() {
                app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    /** what the scale says once the phone listens: versions, clock, the algorithm blob, auth */
    private void greet() {
        send(WeightDataHandle.EVT_VERSIONS, u16(bleVersion, scaleVersion, 1, 1));
        send(WeightDataHandle.EVT_BLE_VERSION, u16(bleVersion));
        Calendar now = Calendar.getInstance();
        send(WeightDataHandle.EVT_CLOCK, new byte[]{(byte) (now.get(Calendar.YEAR) >> 8), (byte) now.get(Calendar.YEAR),
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                (byte) ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)});
        send(WeightDataHandle.EVT_SDK_AUTH, address.getBytes(StandardCharsets.US_ASCII));
        if (refusesPhone) {
            send(WeightDataHandle.EVT_AUTH_FAILED, new byte[0]);
        } else if (boundKey != null) {
            send(WeightDataHandle.EVT_AUTH_SUCCESS, new byte[0]);
        }
    }

    /** sends one frame to the phone, if connected */
    public synchronized void send(int cmd, byte[] payload) {
        if (!isConnected()) {
            return;
        }
        notifyCharacteristic.setValue(WeightDataHandle.frame(cmd, payload));
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic);
    }

    private static byte[] u16(int... values) {
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) (values[i] >> 8);
            b[2 * i + 1] = (byte) values[i];
        }
        return b;
    }

    private synchronized void receive(byte[] frame) {
        byte[] p = WeightDataHandle.payload(frame);
        if (p == null) {
            return;
        }
        int cmd = frame[1] & 0xFF;
        received.add(cmd);
        switch (cmd) {
            case WeightDataHandle.CMD_USER_INFO:
                User u = new User();
                int n = p[0] & 0xFF;
                u.btId = new String(p, 1, n, StandardCharsets.US_ASCII);
                u.height = p[n + 1] & 0xFF;
                u.weight = WeightDataHandle.u16(p, n + 2) / 10f;
                u.impedance = WeightDataHandle.u16(p, n + 4);
                u.sex = p[n + 6];
                u.age = p[n + 7];
                user = u;
                break;
            case WeightDataHandle.CMD_GET_RECORD:
                List<byte[]> kept = records.remove(new String(p, StandardCharsets.US_ASCII));
                if (kept == null || kept.isEmpty()) {
                    send(WeightDataHandle.EVT_HISTORY_EMPTY, new byte[0]);
                } else {
                    for (byte[] r : kept) {
                        send(WeightDataHandle.EVT_HISTORY, r);
                    }
                    send(WeightDataHandle.EVT_HISTORY_DONE, new byte[0]);
                }
                break;
            case WeightDataHandle.CMD_BIND:
                if (answerBind) {
                    boundKey = p;
                    refusesPhone = false;
                    send(WeightDataHandle.EVT_BIND_SUCCESS, new byte[0]);
                }
                break;
            case WeightDataHandle.CMD_SET_UNIT:
                unit = p[0];
                send(WeightDataHandle.EVT_UNIT, new byte[]{p[0]});
                break;
            case WeightDataHandle.CMD_GET_ALARM:
                Alarm a = alarms[p[0]];
                send(WeightDataHandle.EVT_ALARM, new byte[]{p[0], (byte) a.hour, (byte) a.minute, (byte) a.week,
                        (byte) (a.on ? 1 : 0), (byte) (a.lanClock ? 1 : 0)});
                break;
            case WeightDataHandle.CMD_SET_ALARM:
                Alarm s = alarms[p[0]];
                s.hour = p[1] & 0xFF;
                s.minute = p[2] & 0xFF;
                s.week = p[3];
                s.on = p[4] != 0;
                s.lanClock = p[5] != 0;
                send(WeightDataHandle.EVT_CLOCK_ACK, new byte[0]);
                break;
            case WeightDataHandle.CMD_OTA_REQUEST:
            case WeightDataHandle.CMD_OTA_REQUEST_NEW:
                otaType = p[0];
                otaCount = WeightDataHandle.u16(p, 1);
                otaCheck = p[3];
                send(WeightDataHandle.EVT_OTA_READY, new byte[]{1});
                break;
            case WeightDataHandle.CMD_SHA_ONE:
                send(WeightDataHandle.EVT_SHA_ONE_ACK, new byte[0]);
                break;
            case WeightDataHandle.CMD_SHA_TWO:
                send(WeightDataHandle.EVT_SHA_TWO_ACK, new byte[0]);
                break;
            case WeightDataHandle.CMD_OTA_PACKAGE:
                int seq = WeightDataHandle.u16(p, 0);
                send(WeightDataHandle.EVT_UPGRADE_RESPONSE, new byte[]{p[0], p[1], (byte) (p.length == 18 ? 1 : 0)});
                if (seq == otaCount - 1) {
                    // type 2 is the scale board, 1 the BLE board
                    if (otaType == 2) {
                        scaleVersion = 0x1000;
                    } else {
                        bleVersion = 1021;
                    }
                    send(WeightDataHandle.EVT_UPGRADE_RESULT, new byte[]{0, (byte) otaType});
                }
                break;
            case WeightDataHandle.CMD_CLEAR_USERS:
                records.clear();
                user = null;
                send(WeightDataHandle.EVT_USERS_CLEARED, new byte[0]);
                break;
            default:
                break;
        }
    }

    /** fat % of the user sent last, by Deurenberg's formula from BMI, age and sex */
    private float fat(float kg) {
        float bmi = kg / (user.height * user.height / 10000f);
        float fat = 1.2f * bmi + 0.23f * user.age - 10.8f * (user.sex == 0 ? 1 : 0) - 5.4f;
        return Math.max(5, Math.min(60, Math.round(fat * 10) / 10f));
    }

    private byte[] frameRecord(float kg, int impedance, Calendar t, boolean suspect) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int w = Math.round(kg * 10);
        int f = Math.round(fat(kg) * 10);
        int y = t.get(Calendar.YEAR);
        byte[] b = {(byte) (w >> 8), (byte) w, (byte) (impedance >> 8), (byte) impedance, (byte) (f >> 8), (byte) f,
                (byte) (y >> 8), (byte) y, (byte) (t.get(Calendar.MONTH) + 1), (byte) t.get(Calendar.DAY_OF_MONTH),
                (byte) t.get(Calendar.HOUR_OF_DAY), (byte) t.get(Calendar.MINUTE), (byte) t.get(Calendar.SECOND),
                (byte) (suspect ? 1 : 0)};
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /**
     * Someone steps on: the scale wakes, shows the weight, and sends the result for the user it
     * holds; past its limit it reports overload. Then it sleeps.
     */
    public synchronized void weigh(float kg, int impedance) {
        send(WeightDataHandle.EVT_WAKE, new byte[0]);
        send(WeightDataHandle.EVT_WEIGHT, u16(Math.round(kg * 10)));
        if (kg > MAX_WEIGHT) {
            send(WeightDataHandle.EVT_OVERLOAD, new byte[0]);
        } else if (user == null) {
            send(WeightDataHandle.EVT_FAT_ERROR, new byte[]{1});
        } else {
            // a weighing takes seconds: the clock of one is never that of the last
            Calendar now = Calendar.getInstance();
            if (now.getTimeInMillis() < lastWeighing + 1000) {
                now.setTimeInMillis(lastWeighing + 1000);
            }
            lastWeighing = now.getTimeInMillis();
            send(WeightDataHandle.EVT_RESULT, frameRecord(kg, impedance, now, false));
        }
        send(WeightDataHandle.EVT_SLEEP, new byte[0]);
    }

    /**
     * A record weighed while the phone was away, kept for the user the scale holds.
     */
    public synchronized void record(float kg, int impedance, Calendar time, boolean suspect) {
        if (user == null) {
            throw new IllegalStateException("the scale holds no user");
        }
        List<byte[]> kept = records.get(user.btId);
        if (kept == null) {
            kept = new ArrayList<byte[]>();
            records.put(user.btId, kept);
        }
        kept.add(frameRecord(kg, impedance, time, suspect));
    }

    public synchronized void lowPower() {
        send(WeightDataHandle.EVT_LOW_POWER, new byte[0]);
    }

    /** the scale forgets the phone it was bound to */
    public synchronized void forgetBinding() {
        boundKey = null;
        refusesPhone = true;
    }
}
