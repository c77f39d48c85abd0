/*
 * Carries scale and link events to the app. WeightDataHandle calls these methods from parse for
 * the scale's frames, and from its link-event methods for discovery, connection and Bluetooth
 * switching on or off; BlueToothMessageListener posts each of these to the main thread first.
 */
package com.belvavex.btlibrary.ble;

import android.bluetooth.BluetoothDevice;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

/**
 * What the scale tells the screen in front.
 */
public interface IBtMessageCallBack {

    void onDisConnected();

    void onDiscovered(BluetoothDevice device);

    void onDeviceConnected();

    void onScaleWake();

    void onScaleSleep();

    void onGotAlarm(AlarmClockBean alarmClockBean);

    /**
     * Each version is a 16-bit big-endian value taken from one EVT_VERSIONS frame.
     */
    void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer);

    /**
     * The year is built from two bytes; month through weekday each come from one byte.
     */
    void onGotScaleClock(int y, int m, int d, int h, int mm, int s, int w);

    void onFatMeasureResult(FatResultBean fatResult);

    void onWeightMeasureResult(WeightBean weightBean);

    void onWeightOverLoad();

    void onReceiveHistoryRecord(FatResultBean fatResult);

    void onUpgradeResponse(int seq, boolean isSuccess);

    /**
     * A result of 0 means the upgrade succeeded.
     */
    void onUpgradeResult(int result, int type);

    void onLowPower();

    void onFatMeasureError(int result);

    void onSetClockAck();

    void onOtaUpgradeReady(boolean status);

    void onHistoryUploadDone();

    void onListUpdate();

    void onAuthFailed();

    void onAuthSuccess();

    void onBindSuccess();

    void onReceiveSha256PkgOne();

    void onReceiveSha256PkgTwo();

    void onUnitSet(WeightDataHandle.WeightUnit unit);

    void onGotLastRecordEmpty();

    void onBluetoothClosed();

    void onBluetoothOpened();

    void onBleVersionGot(int version);
}
