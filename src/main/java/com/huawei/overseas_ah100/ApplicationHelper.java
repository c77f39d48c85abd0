/*
 * Application object that sets up local databases at start-up and routes scale Bluetooth events to
 * whichever receiver registered last. initBluetoothListener wraps btMsgCallBack in a
 * WeightDataHandle and passes that handle to the shared BlueToothMessageListener. Incoming scale
 * events flow through btMsgCallBack, which forwards each to btMessageCallBack when one is set.
 * Outgoing packets are queued and written back through the listener. Authorization data from the
 * scale is checked by mBuilderEx before it is reported as a connection.
 */
package com.huawei.overseas_ah100;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.belvavex.btlibrary.BaseApplication;
import com.belvavex.btlibrary.ble.IBtMessageCallBack;
import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.IWeightMessageCallBack;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.overseas_ah100.common.AppStateSendAuxiliary;
import com.huawei.overseas_ah100.model.ModeAppInfo;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.overseas_ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.overseas_ah100.util.AssetsDatabaseManager;
import com.huawei.overseas_ah100.util.PP;
import com.huawei.overseas_ah100.util.UtilsOfficeDataHelp;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sqlcipher.database.SQLiteDatabase;

public class ApplicationHelper extends BaseApplication {
    public static ApplicationHelper instance;
    /**
     * Application context stored in onCreate and null until then; isChinaLanguage and language()
     * dereference it, so they require onCreate to have run.
     */
    private static Context mContext;
    private final String TAG = "ApplicationHelper";
    public boolean isBindSearch = false;
    public CsAlgoBuilderEx mBuilderEx;
    public boolean isSleep = false;
    public boolean isQueryHistory = false;
    public boolean mFamilyQuery = false;
    public int unit = 1;
    public boolean isUpdate = true;
    public ProviderFatOpenHelper mProviderFatOpenHelper;
    /**
     * Replaced with a fresh ModeAppInfo in onCreate.
     */
    public ModeAppInfo updateInfo;
    public String authKey = "NjZTOYGSImM5A7YGJGKFOlCPXOFvKSHLKQQ6BmOLGEtxIAA4ZmVmHKPaCBC5AaU7DUS0AYH5OnE=";
    public boolean isAddFamily = false;
    public UtilsOfficeDataHelp officeDataHelp;
    public boolean isOfficeData = false;
    public boolean isHaveData = false;
    public boolean isUserTo = false;
    public String userGeiHisId = "-1";
    public String timeGeiHis = "";
    private BlueToothMessageListener btMsgListener;
    private WeightDataHandle weightDataHandler = null;
    /**
     * Result of the last mBuilderEx.Authorize call; false until the scale sends authorization
     * data.
     */
    private boolean sdkAuthResult = false;
    /**
     * Current receiver of scale events; every forwarding method null-checks it, so events that
     * arrive before a receiver registers are dropped.
     */
    private IBtMessageCallBack btMessageCallBack = null;
    /**
     * Adapter between the data handler and the UI. Apart from writeData, onSDKAuthResult and the
     * empty onClearBindUser, each method passes its event unchanged to btMessageCallBack.
     */
    IWeightMessageCallBack btMsgCallBack = new IWeightMessageCallBack() {
        // One thread writes the packets, one after another, in the order they were sent.
        private final ExecutorService writer = Executors.newSingleThreadExecutor();

        @Override
        public void onDisConnected() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDisConnected();
            }
        }

        @Override
        public void writeData(final byte[] argData) {
            writer.execute(new Runnable() {
                public void run() {
                    try {
                        // Each queued packet waits 100 ms on the writer thread before it is sent,
                        // so consecutive writes are at least 100 ms apart; an interrupt only cuts
                        // the wait short, and the packet is still written.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Relies on initBluetoothListener having already set btMsgListener.
                    btMsgListener.writeLlsAlertLevel(argData);
                }

            });
        }

        @Override
        public void onDiscovered(BluetoothDevice device) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDiscovered(device);
            }
        }

        @Override
        public void onDeviceConnected() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDeviceConnected();
            }
        }

        @Override
        public void onScaleWake() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onScaleWake();
            }
        }

        @Override
        public void onScaleSleep() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onScaleSleep();
            }
        }

        @Override
        public void onGotAlarm(AlarmClockBean alarmClockBean) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotAlarm(alarmClockBean);
            }
        }

        @Override
        public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
            }
        }

        @Override
        public void onGotScaleClock(int y, int m, int d, int h, int mm, int s, int w) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotScaleClock(y, m, d, h, mm, s, w);
            }
        }

        @Override
        public void onFatMeasureResult(FatResultBean fatResult) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onFatMeasureResult(fatResult);
            }
        }

        @Override
        public void onWeightMeasureResult(WeightBean mBean) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onWeightMeasureResult(mBean);
            }
        }

        @Override
        public void onWeightOverLoad() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onWeightOverLoad();
            }
        }

        @Override
        public void onReceiveHistoryRecord(FatResultBean fatResult) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onReceiveHistoryRecord(fatResult);
            }
        }

        @Override
        public void onUpgradeResponse(int status, boolean endFlag) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUpgradeResponse(status, endFlag);
            }
        }

        @Override
        public void onUpgradeResult(int res, int type) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUpgradeResult(res, type);
            }
        }

        @Override
        public void onLowPower() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onLowPower();
            }
        }

        @Override
        public void onFatMeasureError(int result) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onFatMeasureError(result);
            }
        }

        @Override
        public void onSetClockAck() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onSetClockAck();
            }
        }

        @Override
        public void onOtaUpgradeReady(boolean status) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onOtaUpgradeReady(status);
            }
        }

        @Override
        public void onHistoryUploadDone() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onHistoryUploadDone();
            }
        }

        @Override
        public void onListUpdate() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onListUpdate();
            }
        }

        public void onClearBindUser() {

        }

        @Override
        public void onSDKAuthResult(byte[] data) {
            // mBuilderEx checks the scale's authorization bytes. Only a successful check produces
            // a callback here, and it is delivered as onDeviceConnected; a failed check reports
            // nothing from this method.
            sdkAuthResult = mBuilderEx.Authorize(data);
            if (sdkAuthResult && btMessageCallBack != null)
                btMessageCallBack.onDeviceConnected();
        }

        @Override
        public void onAuthFailed() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onAuthFailed();
            }
        }

        @Override
        public void onAuthSuccess() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onAuthSuccess();
            }
        }

        @Override
        public void onBindSuccess() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBindSuccess();
            }
        }

        @Override
        public void onReceiveSha256PkgOne() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onReceiveSha256PkgOne();
            }
        }

        @Override
        public void onReceiveSha256PkgTwo() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onReceiveSha256PkgTwo();
            }
        }

        @Override
        public void onUnitSet(WeightDataHandle.WeightUnit unitFlag) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUnitSet(unitFlag);
            }
        }

        @Override
        public void onGotLastRecordEmpty() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotLastRecordEmpty();
            }
        }

        @Override
        public void onBluetoothClosed() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBluetoothClosed();
            }
        }

        @Override
        public void onBluetoothOpened() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBluetoothOpened();
            }
        }

        @Override
        public void onBleVersionGot(int version) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBleVersionGot(version);
            }
        }
    };

    private ModelScaleData modelScaleData;
    public boolean isSystem = false;

    public ApplicationHelper() {
        super();
    }

    public static Context getContext() {
        return mContext;
    }

    public ModeAppInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(ModeAppInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {

        // Assigned before super.onCreate, so anything that runs during base start-up already finds
        // the instance set.
        instance = this;

        super.onCreate();
        updateInfo = new ModeAppInfo();
        mContext = getApplicationContext();
        AssetsDatabaseManager.initManager(getContext());
        // SQLCipher's native libraries must be loaded before its databases are used, so loadLibs
        // runs before the user database helper is fetched.
        SQLiteDatabase.loadLibs(getContext());
        //创建数据库
        ProviderUserOpenHelper.getHelper();
        initImageLoader();
        AppStateSendAuxiliary.getInstance().initAppState();
    }

    public ModelScaleData getModelScaleData() {
        return modelScaleData;
    }

    public void setModelScaleData(ModelScaleData modelScaleData) {
        this.modelScaleData = modelScaleData;
    }

    public static boolean isChinaLanguage() {
        Configuration config = mContext.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();
        // getLanguage returns only the language code, so any Chinese locale, for example zh_TW,
        // yields "zh" and returns true.
        if (language.equals("zh"))
            return true;
        else {
            return false;
        }
    }

    /**
     * Returns the bare language code of the current configuration, for example "en" for en_US.
     */
    public static String language() {
        Configuration config = mContext.getResources().getConfiguration();
        Locale locale = config.locale;
        return locale.getLanguage();
    }

    @Override
    protected void initVirtualBLE() {
        // initBluetoothListener also replaces mBuilderEx; whichever runs later supplies the
        // instance that onSDKAuthResult uses.
        mBuilderEx = new CsAlgoBuilderEx();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //退到后台时延迟断开连接
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && btMsgListener != null) {
            btMsgListener.delayDisconnectAndStopScan();
        }
    }

    @Override
    protected void initBluetoothListener() {
        officeDataHelp = new UtilsOfficeDataHelp();
        mBuilderEx = new CsAlgoBuilderEx();

        // The handler reports to btMsgCallBack, and the same handler is given to the listener
        // singleton, so both directions of traffic share it.
        weightDataHandler = new WeightDataHandle(btMsgCallBack);
        btMsgListener = BlueToothMessageListener.getInstance(this, weightDataHandler);
    }

    public WeightDataHandle getWeightDataHandler() {
        return weightDataHandler;
    }

    public BlueToothMessageListener getBtMsgListener() {
        return btMsgListener;
    }

    public void setCurrentCallBack(IBtMessageCallBack callBack) {
        // A null argument is ignored, so the previous receiver keeps getting events; registering
        // replaces the receiver, so one receiver gets events at a time.
        if (callBack != null) {
            this.btMessageCallBack = callBack;
        }
    }

    private void setTextStyle() {
    }

    @Override
    protected void initBtDbUtils() {
        super.initBtDbUtils();
        PP.init(null, null);
    }

    @Override
    protected void initBtHttp() {
        super.initBtHttp();
    }

    /**
     * The build-mode hooks below have empty bodies, so no mode adds behaviour at this level.
     */
    @Override
    protected void onProductMode() {
    }

    @Override
    protected void onPreproductMode() {
    }

    @Override
    protected void onDebugMode() {
    }

    @Override
    protected void onTestMode() {
    }

}
