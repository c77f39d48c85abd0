/*
 * Translates between the app's commands and the scale's frames. Each send method packs its
 * arguments into a payload, frame wraps it with head, command, length and check byte, and the
 * result goes out through the callback's writeData. In the other direction,
 * BlueToothMessageListener passes each notification to parse, which validates the frame through
 * payload, checks the length lengthOf expects for the command, decodes the fields and calls the
 * matching callback. Link and adapter events from the listener are forwarded to the same callback.
 */
package com.belvavex.btlibrary.ble.bluetooth.device;

import android.bluetooth.BluetoothDevice;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.IWeightMessageCallBack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encodes the app's commands for the scale and decodes what the scale sends.
 *
 * Every frame, both ways: HEAD (0xAA), command, payload length, payload, check byte. The check
 * byte is the XOR of the command, the length and every payload byte. Multi-byte numbers are
 * big-endian. A frame with another head, a wrong length or check byte, or an unknown command is
 * dropped.
 */
public class WeightDataHandle {

    /**
     * Sent as 0 for UNIT_KG and 1 for UNIT_POWND; on receipt, any non-zero byte maps to
     * UNIT_POWND.
     */
    public enum WeightUnit {
        UNIT_KG, UNIT_POWND
    }

    public static final int HEAD = 0xAA;

    // app -> scale
    public static final int CMD_USER_INFO = 0x01;       // btId length, btId, height cm, weight x10 (2), impedance (2), sex, age
    public static final int CMD_GET_RECORD = 0x02;      // btId
    public static final int CMD_BIND = 0x03;            // scale key
    public static final int CMD_SET_UNIT = 0x04;        // 0 kg, 1 lb
    public static final int CMD_GET_ALARM = 0x05;       // slot
    public static final int CMD_SET_ALARM = 0x06;       // slot, hour, minute, weekday bits, on, lanClock
    public static final int CMD_OTA_REQUEST = 0x07;     // type, package count (2), xor
    public static final int CMD_OTA_REQUEST_NEW = 0x08; // type, package count (2), crc8
    public static final int CMD_SHA_ONE = 0x09;         // first SHA-256 packet
    public static final int CMD_SHA_TWO = 0x0A;         // second SHA-256 packet
    public static final int CMD_OTA_PACKAGE = 0x0B;     // seq (2), 16 bytes
    public static final int CMD_OTA_FINISH = 0x0C;
    public static final int CMD_CLEAR_USERS = 0x0D;     // forget every user and record

    // scale -> app
    public static final int EVT_WAKE = 0x81;
    public static final int EVT_SLEEP = 0x82;
    public static final int EVT_WEIGHT = 0x83;          // weight x10 (2)
    public static final int EVT_RESULT = 0x84;          // a record, see readRecord
    public static final int EVT_OVERLOAD = 0x85;
    public static final int EVT_FAT_ERROR = 0x86;       // code
    public static final int EVT_HISTORY = 0x87;         // a record
    public static final int EVT_HISTORY_DONE = 0x88;
    public static final int EVT_HISTORY_EMPTY = 0x89;
    public static final int EVT_ALARM = 0x8A;           // as CMD_SET_ALARM
    public static final int EVT_CLOCK_ACK = 0x8B;
    public static final int EVT_UNIT = 0x8C;            // 0 kg, 1 lb
    public static final int EVT_BIND_SUCCESS = 0x8D;
    public static final int EVT_AUTH_SUCCESS = 0x8E;
    public static final int EVT_AUTH_FAILED = 0x8F;
    public static final int EVT_SDK_AUTH = 0x90;        // the algorithm licence blob
    public static final int EVT_VERSIONS = 0x91;        // ble, scale, coefficient, arithmetic (2 each)
    public static final int EVT_BLE_VERSION = 0x92;     // (2)
    public static final int EVT_CLOCK = 0x93;           // year (2), month, day, hour, minute, second, weekday
    public static final int EVT_LOW_POWER = 0x94;
    public static final int EVT_OTA_READY = 0x95;       // 1 ready
    public static final int EVT_SHA_ONE_ACK = 0x96;
    public static final int EVT_SHA_TWO_ACK = 0x97;
    public static final int EVT_UPGRADE_RESPONSE = 0x98; // seq (2), 1 ok
    public static final int EVT_UPGRADE_RESULT = 0x99;  // result (0 ok), type
    public static final int EVT_LIST_UPDATE = 0x9A;
    public static final int EVT_USERS_CLEARED = 0x9B;

    /** bytes of a record: weight x10 (2), impedance (2), fat x10 (2), year (2), month, day, hour, minute, second, suspect */
    public static final int RECORD_LENGTH = 14;

    /**
     * Receives both the outgoing frames, through writeData, and every decoded event.
     */
    private final IWeightMessageCallBack callBack;

    public WeightDataHandle(IWeightMessageCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @return the frame that carries the command and its payload
     */
    public static byte[] frame(int cmd, byte[] payload) {
        // A frame is four bytes longer than its payload: head, command, length and check. For
        // example, frame(0x04, {0x01}) gives AA 04 01 01 04, where the check is 04 ^ 01 ^ 01 = 04.
        byte[] out = new byte[payload.length + 4];
        out[0] = (byte) HEAD;
        out[1] = (byte) cmd;
        out[2] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 3, payload.length);
        out[out.length - 1] = check(out, payload.length);
        return out;
    }

    /**
     * XORs indices 1 through payloadLength + 2. This covers the command, the length and the
     * payload, but not the head or the check byte itself, so frame and payload can share this
     * method.
     */
    private static byte check(byte[] frame, int payloadLength) {
        int x = 0;
        for (int i = 1; i < payloadLength + 3; i++) {
            x ^= frame[i];
        }
        return (byte) x;
    }

    /**
     * @return the payload of a well-formed frame, or null
     */
    public static byte[] payload(byte[] frame) {
        // Four bytes is the shortest possible frame, one with an empty payload.
        if (frame == null || frame.length < 4 || (frame[0] & 0xFF) != HEAD) {
            return null;
        }
        int length = frame[2] & 0xFF;
        // The declared length must match the whole array exactly, so a frame split across
        // notifications, or one with trailing bytes, is rejected rather than reassembled.
        if (frame.length != length + 4 || frame[frame.length - 1] != check(frame, length)) {
            return null;
        }
        byte[] payload = new byte[length];
        System.arraycopy(frame, 3, payload, 0, length);
        return payload;
    }

    /**
     * Reads an unsigned big-endian 16-bit value: bytes 0x02 0xC1 give 2 * 256 + 193 = 705.
     */
    public static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    private void send(int cmd, byte[] payload) {
        callBack.writeData(frame(cmd, payload));
    }

    /**
     * Keeps the low 8 bits of each value, which is how the send methods split 16-bit numbers: for
     * 705, 705 >> 8 gives 0x02 and 705 itself gives 0xC1.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    public void sendUserInfo(CustomBean user) {
        // A null btId sends an id length of zero, so the payload is just that length byte plus the
        // seven fields.
        byte[] id = user.getBtId() == null ? new byte[0] : user.getBtId().getBytes(StandardCharsets.US_ASCII);
        // Weight is sent in tenths of a kilogram, rounded, so 70.54 kg becomes 705; impedance
        // loses its fraction.
        int weight = Math.round(user.getWeight() * 10);
        int impedance = (int) user.getImpedance();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id.length);
        out.write(id, 0, id.length);
        // Height, sex and age take one byte each, so only their low 8 bits are sent.
        out.write(bytes(user.getHeight(), weight >> 8, weight, impedance >> 8, impedance, user.getSex(), user.getAge()), 0, 7);
        send(CMD_USER_INFO, out.toByteArray());
    }

    public void sendGetRecord(String btId) {
        send(CMD_GET_RECORD, btId == null ? new byte[0] : btId.getBytes(StandardCharsets.US_ASCII));
    }

    public void sendBindUserCmd(byte[] key) {
        send(CMD_BIND, key);
    }

    public void sendSetUnit(WeightUnit unit) {
        send(CMD_SET_UNIT, bytes(unit == WeightUnit.UNIT_KG ? 0 : 1));
    }

    public void sendGetAlarmClockByNo(int no) {
        send(CMD_GET_ALARM, bytes(no));
    }

    public void sendSetAlarmClock(AlarmClockBean bean) {
        int week = 0;
        int[] repeat = bean.getWeekRepeatNum();
        // Sets bit i for each non-zero weekday entry, so {1,0,1,0,0,0,0} gives 0b101 = 5. A null
        // array sends 0, and any entries past the seventh are ignored.
        for (int i = 0; repeat != null && i < repeat.length && i < 7; i++) {
            if (repeat[i] != 0) {
                week |= 1 << i;
            }
        }
        send(CMD_SET_ALARM, bytes(bean.getNo(), bean.getHour(), bean.getMinute(), week,
                bean.isOnOff() ? 1 : 0, bean.isLanClock() ? 1 : 0));
    }

    public void sendOTAUpdateRequest(int otaType, int pkgCount, byte xor) {
        // The package count is sent big-endian in two bytes, so 300 packages go as 0x01 0x2C.
        send(CMD_OTA_REQUEST, bytes(otaType, pkgCount >> 8, pkgCount, xor));
    }

    public void sendOTAUpdateRequestNew(int otaType, int pkgCount, byte crc8) {
        send(CMD_OTA_REQUEST_NEW, bytes(otaType, pkgCount >> 8, pkgCount, crc8));
    }

    public void sendSha256PkgOne(byte[] data) {
        send(CMD_SHA_ONE, data);
    }

    public void sendSha256PkgTwo(byte[] data) {
        send(CMD_SHA_TWO, data);
    }

    /**
     * The two-byte sequence number comes first; EVT_UPGRADE_RESPONSE reports a seq in the same
     * form.
     */
    public void sendOTAPackage(byte[] pkg, int seq) {
        byte[] payload = new byte[pkg.length + 2];
        payload[0] = (byte) (seq >> 8);
        payload[1] = (byte) seq;
        System.arraycopy(pkg, 0, payload, 2, pkg.length);
        send(CMD_OTA_PACKAGE, payload);
    }

    public void sendOtaFinishCmd() {
        send(CMD_OTA_FINISH, new byte[0]);
    }

    /**
     * Asks the scale to forget every user and the records it keeps for them.
     */
    public void sendClearUsers() {
        send(CMD_CLEAR_USERS, new byte[0]);
    }

    // link events from BlueToothMessageListener

    public void onDiscovered(BluetoothDevice device) {
        callBack.onDiscovered(device);
    }

    public void onLinkConnected() {
        callBack.onDeviceConnected();
    }

    public void onLinkDisconnected() {
        callBack.onDisConnected();
    }

    public void onBluetoothState(boolean on) {
        if (on) {
            callBack.onBluetoothOpened();
        } else {
            callBack.onBluetoothClosed();
        }
    }

    /**
     * Follows the layout in RECORD_LENGTH. Weight and fat are divided by 10, and impedance and
     * year are read as 16-bit values. Month, day, hour, minute and second each come from one byte,
     * and the suspect flag comes from the last byte.
     */
    private static FatResultBean readRecord(byte[] p) {
        return new FatResultBean(u16(p, 0) / 10f, u16(p, 2), u16(p, 4) / 10f, u16(p, 6),
                p[8], p[9], p[10], p[11], p[12], p[13] != 0);
    }

    /**
     * Decodes one frame from the scale into its callback.
     *
     * @return false when the frame was dropped
     */
    public boolean parse(byte[] data) {
        // A null array, a wrong head, a wrong length or a wrong check byte all end here with
        // false, before any callback runs.
        byte[] p = payload(data);
        if (p == null) {
            return false;
        }
        // Reads the command byte from the frame, since payload returns only the payload bytes.
        int cmd = data[1] & 0xFF;
        int need = lengthOf(cmd);
        // A result of -1 drops unknown commands, including the app's own command codes 0x01 to
        // 0x0D. A result of -2 fails the need >= 0 test, so the length check is skipped.
        if (need == -1 || (need >= 0 && p.length != need)) {
            return false;
        }
        switch (cmd) {
            case EVT_WAKE:
                callBack.onScaleWake();
                break;
            case EVT_SLEEP:
                callBack.onScaleSleep();
                break;
            case EVT_WEIGHT:
                // A raw 705 becomes a live weight of 70.5.
                callBack.onWeightMeasureResult(new WeightBean(u16(p, 0) / 10f));
                break;
            case EVT_RESULT:
                callBack.onFatMeasureResult(readRecord(p));
                break;
            case EVT_OVERLOAD:
                callBack.onWeightOverLoad();
                break;
            case EVT_FAT_ERROR:
                callBack.onFatMeasureError(p[0] & 0xFF);
                break;
            case EVT_HISTORY:
                callBack.onReceiveHistoryRecord(readRecord(p));
                break;
            case EVT_HISTORY_DONE:
                callBack.onHistoryUploadDone();
                break;
            case EVT_HISTORY_EMPTY:
                callBack.onGotLastRecordEmpty();
                break;
            case EVT_ALARM:
                AlarmClockBean bean = new AlarmClockBean();
                bean.setNo(p[0] & 0xFF);
                bean.setHour(p[1] & 0xFF);
                bean.setMinute(p[2] & 0xFF);
                int[] week = new int[7];
                for (int i = 0; i < 7; i++) {
                    // Unpacks the weekday bits in the same order sendSetAlarmClock packs them, so
                    // a byte of 5 gives {1,0,1,0,0,0,0}.
                    week[i] = (p[3] >> i) & 1;
                }
                bean.setWeekRepeat(week);
                bean.setOnOff(p[4] != 0);
                bean.setLanClock(p[5] != 0);
                callBack.onGotAlarm(bean);
                break;
            case EVT_CLOCK_ACK:
                callBack.onSetClockAck();
                break;
            case EVT_UNIT:
                callBack.onUnitSet(p[0] == 0 ? WeightUnit.UNIT_KG : WeightUnit.UNIT_POWND);
                break;
            case EVT_BIND_SUCCESS:
                callBack.onBindSuccess();
                break;
            case EVT_AUTH_SUCCESS:
                callBack.onAuthSuccess();
                break;
            case EVT_AUTH_FAILED:
                callBack.onAuthFailed();
                break;
            case EVT_SDK_AUTH:
                // Passes on the payload as the new array that payload built, whatever its length.
                callBack.onSDKAuthResult(p);
                break;
            case EVT_VERSIONS:
                callBack.onGotScaleVersion(u16(p, 0), u16(p, 2), u16(p, 4), u16(p, 6));
                break;
            case EVT_BLE_VERSION:
                callBack.onBleVersionGot(u16(p, 0));
                break;
            case EVT_CLOCK:
                // The year spans two bytes; month through weekday take one byte each.
                callBack.onGotScaleClock(u16(p, 0), p[2], p[3], p[4], p[5], p[6], p[7]);
                break;
            case EVT_LOW_POWER:
                callBack.onLowPower();
                break;
            case EVT_OTA_READY:
                callBack.onOtaUpgradeReady(p[0] != 0);
                break;
            case EVT_SHA_ONE_ACK:
                callBack.onReceiveSha256PkgOne();
                break;
            case EVT_SHA_TWO_ACK:
                callBack.onReceiveSha256PkgTwo();
                break;
            case EVT_UPGRADE_RESPONSE:
                // For example, payload 00 05 01 reports that seq 5 was accepted.
                callBack.onUpgradeResponse(u16(p, 0), p[2] != 0);
                break;
            case EVT_UPGRADE_RESULT:
                // Both bytes are read unsigned, from 0 to 255.
                callBack.onUpgradeResult(p[0] & 0xFF, p[1] & 0xFF);
                break;
            case EVT_LIST_UPDATE:
                callBack.onListUpdate();
                break;
            case EVT_USERS_CLEARED:
                callBack.onClearBindUser();
                break;
        }
        // This is reached only for commands that lengthOf knows, and each of them has a case
        // above.
        return true;
    }

    /**
     * @return the payload length a frame from the scale must have, -2 for any, -1 for an unknown command
     */
    private static int lengthOf(int cmd) {
        // These lengths are the only guard before parse indexes into the payload, so each one must
        // cover the highest index its case reads. A new event needs a matching entry here, or it
        // is dropped as unknown.
        switch (cmd) {
            case EVT_WAKE:
            case EVT_SLEEP:
            case EVT_OVERLOAD:
            case EVT_HISTORY_DONE:
            case EVT_HISTORY_EMPTY:
            case EVT_CLOCK_ACK:
            case EVT_BIND_SUCCESS:
            case EVT_AUTH_SUCCESS:
            case EVT_AUTH_FAILED:
            case EVT_LOW_POWER:
            case EVT_SHA_ONE_ACK:
            case EVT_SHA_TWO_ACK:
            case EVT_LIST_UPDATE:
            case EVT_USERS_CLEARED:
                return 0;
            case EVT_FAT_ERROR:
            case EVT_UNIT:
            case EVT_OTA_READY:
                return 1;
            case EVT_WEIGHT:
            case EVT_BLE_VERSION:
            case EVT_UPGRADE_RESULT:
                return 2;
            case EVT_UPGRADE_RESPONSE:
                return 3;
            case EVT_ALARM:
                return 6;
            case EVT_VERSIONS:
            case EVT_CLOCK:
                return 8;
            case EVT_RESULT:
            case EVT_HISTORY:
                return RECORD_LENGTH;
            case EVT_SDK_AUTH:
                // EVT_SDK_AUTH is the only variable-length event, and its blob is passed on whole.
                return -2;
            default:
                return -1;
        }
    }
}
