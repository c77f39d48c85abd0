/*
 * Process-wide singleton holding a version-update flag and checking whether the background
 * Bluetooth listener from ApplicationHelper exists and reports a connection. When either check
 * fails it shows a long toast asking the user to scan for the device and returns false. The flag
 * is only stored and read back, so every caller shares one value.
 */
package com.huawei.overseas_ah100.common;

import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;

/**
 * 相关信息辅助类
 */

public class AppStateAuxiliary {
    private static final String TAG = "BaseStateAuxiliary";

    /**
     * Starts false and changes only through setVersionUpdate.
     */
    private boolean isVersionUpdate;// 版本是否更新

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppStateAuxiliary baseStateAuxiliary; // 单例

    private AppStateAuxiliary() {

    }

    public static synchronized AppStateAuxiliary getInstance() {

        if (baseStateAuxiliary == null) {
            synchronized (AppStateAuxiliary.class) {
                if (baseStateAuxiliary == null) {
                    baseStateAuxiliary = new AppStateAuxiliary();
                }
            }
        }
        return baseStateAuxiliary;
    }
    /**
     * 获取与ble连接等信息
     */
    public boolean getBleObjectState() {
        boolean isBleState = true;

        //获取后台监听服务
        BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
        // 没有监听或未连接时，提示扫描设备
        if (btMessageListener == null) {
            // Toast.makeText needs a thread with a Looper, so this check belongs on the main
            // thread whenever it can fail.
            Toast.makeText(ApplicationHelper.getContext(), ApplicationHelper.getContext().getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
            isBleState = false;

        } else {
            // A listener that exists but reports no connection gets the same prompt and result as
            // a missing one.
            if (btMessageListener.getConnectState() == false) {
                Toast.makeText(ApplicationHelper.getContext(), ApplicationHelper.getContext().getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                isBleState = false;
            }
        }
        // True only when the listener exists and its connect state is true.
        return isBleState;
    }

    /**
     * 版本是否更新
     */
    public boolean isVersionUpdate() {
        return isVersionUpdate;
    }

    /**
     * 版本是否更新
     */
    public void setVersionUpdate(boolean versionUpdate) {
        isVersionUpdate = versionUpdate;
    }
}
