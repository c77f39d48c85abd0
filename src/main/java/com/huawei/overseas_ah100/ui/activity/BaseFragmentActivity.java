package com.huawei.overseas_ah100.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.IBtMessageCallBack;
import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.AppStateSendAuxiliary;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.util.UtilsFat;
import com.huawei.overseas_ah100.util.UtilsOfficeDataHelp;
import com.huawei.overseas_ah100.utils_permission.per_interface.PermissionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every screen's base. onCreate sets initLayout()'s layout, binds the title bar when the layout
 * has one, then runs initView, initData and bindEvent. The screen in front receives the scale's
 * events; the defaults here keep the state that every screen reads: the scale awake or asleep,
 * its versions, the certification, the current user's measurements and the offline records.
 * While a scale is bound and not connected, the screen in front looks for it and connects.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, IBtMessageCallBack, PermissionInterface {

    /** the preferences file of the app's settings */
    public static final String PREFERENCES = "user";

    /** the activities open, oldest first */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** visitor (guest) mode */
    protected static boolean isLoginPattren;

    protected Context mContext;
    protected WeightDataHandle weightDataHandle;
    protected RelativeLayout mActionbarRelativeLayout;
    protected TextView mTitleTextView;
    protected View mLeftTextView_rl;
    protected ImageView ivTitleRight;
    private ImageView mLeftImageView;
    /** whether this screen is in front */
    private boolean resumed;
    private TextView mLeftText;

    /** what of the message that shows the next record in doubt of the user in obj */
    private static final int SHOW_NEXT_ERROR = 2;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_NEXT_ERROR) {
                // the last record in doubt answered: the screens refresh as after offline records
                if (!showError((String) msg.obj)) {
                    sendBroadcast(new Intent(ActivityMain.REFE_OFFICE_VIEW_DATA).addCategory(Intent.CATEGORY_DEFAULT),
                            "com.huawei.overseas_ah100.revice");
                }
            }
        }
    };

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        mContext = this;
        weightDataHandle = ((ApplicationHelper) getApplication()).getWeightDataHandler();
        initPreferences();
        setContentView(initLayout());
        mActionbarRelativeLayout = (RelativeLayout) findViewById(R.id.mainActionbarRrelativeLayout);
        mTitleTextView = (TextView) findViewById(R.id.mainTitleTextView);
        mLeftTextView_rl = findViewById(R.id.mainLeftTextView_rl);
        mLeftImageView = (ImageView) findViewById(R.id.mainLeftTextView);
        mLeftText = (TextView) findViewById(R.id.mainLeftText);
        ivTitleRight = (ImageView) findViewById(R.id.mainRightTextView_iv);
        initView();
        initData();
        bindEvent();
    }

    /**
     * The keys that screens read as text before anything writes them.
     */
    private void initPreferences() {
        String[][] defaults = {{"login_id", "-1"}, {"user_id", ""}, {"bt_id", ""}, {"isBind", "no"},
                {"unit", "kg"}, {"address", ""}};
        for (String[] pair : defaults) {
            if (getDataEditor(pair[0]) == null) {
                pullDataEditor(pair[0], pair[1]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ApplicationHelper.instance.setCurrentCallBack(this);
        AppStateSendAuxiliary.getInstance().setActivityName(getClass().getName());
        lookForBoundScale();
    }

    /**
     * Scans for the bound scale while not connected to it.
     */
    private static void lookForBoundScale() {
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        if (listener != null && !listener.getConnectState() && boundAddress() != null) {
            listener.startScanDevice();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * @return the bound scale's address, or null
     */
    private static String boundAddress() {
        ModelScaleData scale = ApplicationHelper.instance.getModelScaleData();
        String address = scale == null ? null : scale.getScaleAddress();
        return address == null || address.isEmpty() ? null : address;
    }

    // ------------------------------------------------------------------ title bar

    public void setTitleTextView(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setLeftTextViewBackground(int drawableRes) {
        if (mLeftImageView != null) {
            mLeftImageView.setBackgroundResource(drawableRes);
        }
    }

    public void setLeftTextView(String text) {
        if (mLeftText != null) {
            mLeftText.setText(text);
        }
    }

    public void setLeftTextView(String text, int drawableRes) {
        setLeftTextView(text);
        setLeftTextViewBackground(drawableRes);
    }

    /**
     * Makes the text beside the back arrow small, for long titles.
     */
    public void setLeftTextSize() {
        if (mLeftText != null) {
            mLeftText.setTextSize(14);
        }
    }

    // ------------------------------------------------------------------ preferences

    /**
     * @return the stored text, or null when there is none
     */
    public String getDataEditor(String key) {
        return getSharedPreferences(PREFERENCES, Context.MODE_APPEND).getString(key, null);
    }

    public void pullDataEditor(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFERENCES, Context.MODE_APPEND).edit();
        editor.putString(key, value);
        editor.commit();
    }

    // ------------------------------------------------------------------ the activity stack

    /**
     * Closes the activity on top.
     */
    public void removeTopActivity() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).finish();
        }
    }

    /**
     * Closes every open activity.
     */
    public void clearTask() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Stops the app's work that outlives the screens: the requests for offline records.
     */
    public void stopApp() {
        UtilsOfficeDataHelp help = ApplicationHelper.instance.officeDataHelp;
        if (help.mHandler != null) {
            help.mHandler.removeCallbacks(help.whereRunn);
        }
        help.stopTimeOutData();
        help.stopOfficeTimeOutData();
    }

    /**
     * Asks the user to keep or discard the first of the user's offline records in doubt; each
     * answer brings the next.
     *
     * @return whether a record was left to ask about
     */
    public boolean showError(String userId) {
        if (userId == null) {
            return false;
        }
        List<Map<String, String>> rows = ProviderControversyDao.queryByUser(userId);
        if (rows.isEmpty()) {
            return false;
        }
        ApplicationHelper.instance.officeDataHelp.context = this;
        UtilsFat.errorShow(CustomBean.getCurrentBean(), this, mHandler, getDataEditor("unit"), rows.get(0), rows.size());
        return true;
    }

    // ------------------------------------------------------------------ listeners

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void requestNoPermissionsFail() {
    }

    // ------------------------------------------------------------------ the scale

    @Override
    public void onDiscovered(BluetoothDevice device) {
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        if (listener != null && !listener.getConnectState() && device.getAddress().equals(boundAddress())) {
            listener.stopScanDevice();
            listener.startConnectDevice(device);
        }
    }

    /**
     * Starts asking the scale for the records it kept while the phone was away.
     */
    @Override
    public void onDeviceConnected() {
        UtilsOfficeDataHelp help = ApplicationHelper.instance.officeDataHelp;
        if (help.mHandler != null) {
            help.mHandler.removeCallbacks(help.whereRunn);
            help.mHandler.post(help.whereRunn);
        }
    }

    @Override
    public void onDisConnected() {
        ApplicationHelper.instance.isSleep = false;
        stopApp();
        // a link lost while in front is looked for again; one the app dropped in the background or
        // on its way out is not
        if (resumed && !isFinishing()) {
            lookForBoundScale();
        }
    }

    @Override
    public void onScaleWake() {
        ApplicationHelper.instance.isSleep = true;
        AppStateSendAuxiliary.getInstance().setScaleSleep(false);
    }

    @Override
    public void onScaleSleep() {
        ApplicationHelper.instance.isSleep = false;
        AppStateSendAuxiliary.getInstance().setScaleSleep(true);
    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        pullDataEditor("scaleVer", String.valueOf(scaleVer));
        pullDataEditor("bleVer", String.valueOf(bleVer));
    }

    /**
     * Stores the measurement of the registered user; a guest's is the screen's to show.
     */
    @Override
    public void onFatMeasureResult(FatResultBean fatResult) {
        if (!isLoginPattren && CustomBean.getCurrentBean().getUid() > 0) {
            UtilsFat.getUserMeasureFatValue(this, getApplicationContext(), fatResult,
                    ApplicationHelper.instance.mBuilderEx, getDataEditor("unit"));
        }
    }

    /**
     * Stores an offline record for the user they were asked for; 1.5 s after the last one the
     * records in doubt are shown.
     */
    @Override
    public void onReceiveHistoryRecord(FatResultBean r) {
        ApplicationHelper app = ApplicationHelper.instance;
        app.isOfficeData = true;
        app.officeDataHelp.stopOfficeTimeOutData();
        String fatTime = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", r.getYear(), r.getMonth(),
                r.getDate(), r.getHour(), r.getMinute(), r.getSecond());
        UtilsFat.asOfflineFatValue(getApplicationContext(), this, app.mBuilderEx, r, getDataEditor("unit"), fatTime,
                app.userGeiHisId);
        app.officeDataHelp.startOfficeTimeOutData();
    }

    @Override
    public void onAuthSuccess() {
        AppStateSendAuxiliary.getInstance().setCertificationState(true);
        AppStateSendAuxiliary.getInstance().sendCertificationState();
    }

    @Override
    public void onAuthFailed() {
        AppStateSendAuxiliary.getInstance().setCertificationState(false);
        AppStateSendAuxiliary.getInstance().sendCertificationState();
    }

    @Override
    public void onGotAlarm(AlarmClockBean alarmClockBean) {
    }

    @Override
    public void onGotScaleClock(int y, int m, int d, int h, int mm, int s, int w) {
    }

    @Override
    public void onWeightMeasureResult(WeightBean weightBean) {
    }

    /**
     * Shows a message of the scale's on the main thread.
     */
    private void showScaleMessage(final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UToast.ShowShort(mContext, getString(text));
            }
        });
    }

    @Override
    public void onWeightOverLoad() {
        showScaleMessage(R.string.measure_over_load);
    }

    @Override
    public void onUpgradeResponse(int seq, boolean isSuccess) {
    }

    @Override
    public void onUpgradeResult(int result, int type) {
    }

    @Override
    public void onLowPower() {
        showScaleMessage(R.string.admin_device_dl_low);
    }

    @Override
    public void onFatMeasureError(int result) {
        showScaleMessage(R.string.measure_fat_error);
    }

    @Override
    public void onSetClockAck() {
    }

    @Override
    public void onOtaUpgradeReady(boolean status) {
    }

    @Override
    public void onHistoryUploadDone() {
    }

    @Override
    public void onListUpdate() {
    }

    @Override
    public void onBindSuccess() {
    }

    @Override
    public void onReceiveSha256PkgOne() {
    }

    @Override
    public void onReceiveSha256PkgTwo() {
    }

    @Override
    public void onUnitSet(WeightDataHandle.WeightUnit unit) {
    }

    @Override
    public void onGotLastRecordEmpty() {
    }

    @Override
    public void onBluetoothClosed() {
    }

    @Override
    public void onBluetoothOpened() {
        lookForBoundScale();
    }

    @Override
    public void onBleVersionGot(int version) {
    }
}
