package com.belvavex.btlibrary.ble.bluetooth;

import com.belvavex.btlibrary.ble.IBtMessageCallBack;

/**
 * What WeightDataHandle asks of the app: the scale's events, the bytes to write to the scale,
 * and the algorithm licence blob the scale sends.
 */
public interface IWeightMessageCallBack extends IBtMessageCallBack {

    void writeData(byte[] data);

    void onSDKAuthResult(byte[] data);

    /** the scale has forgotten its users and their records */
    void onClearBindUser();
}
