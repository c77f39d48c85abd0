/*
 * Shows the current user's settings screen: a kg/lb unit toggle, the user's name and avatar, and
 * rows that open the family, reminder, target, device, about, help and language screens. Each
 * onResume reads the stored unit and login id and either loads that user or stops scanning and
 * disconnects the scale. It then refreshes the name and avatar from CustomBean.getCurrentBean()
 * and attaches a new unit listener. A unit change is saved and sent to the scale only while a
 * Bluetooth listener reports connected; otherwise the toggle is flipped back. Scale version
 * reports go to UtilsScale.checkOta, whose answers reach mHandler and show or hide the update
 * badges.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.AppStateAuxiliary;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.ui.view.BTToggleBtn;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.UtilsBitmap;
import com.huawei.overseas_ah100.util.UtilsScale;
import com.huawei.overseas_ah100.util.UtilsText;

public class ActivityUserSetting extends BaseFragmentActivity {

    private static final String TAG = ActivityUserSetting.class.getSimpleName();

    private BTToggleBtn mUserSetting_unit_tv;
    private ImageView mUserSetting_icon;
    private TextView mUserSetting_name;
    /**
     * Taken from the application in initData; the unit listener uses it to send the chosen unit to
     * the scale.
     */
    private WeightDataHandle weightDataHandle;
    /**
     * Replaced on every resume by the bean from CustomBean.getCurrentBean(), after its nickname
     * has been rewritten through UtilsText.getNewName.
     */
    private CustomBean mCustomBean;
    private ImageView iv_userSettingDeviceRound;
    private ImageView iv_userSettingAppRound;
    private UtilsScale utilsScale;

    @Override
    protected int initLayout() {
        return R.layout.view_user_setting;
    }

    @Override
    protected void initView() {

        // The toggle shows kg when checked and lb when unchecked. The unit listener in reloadSettings
        // relies on this mapping.
        mUserSetting_unit_tv = (BTToggleBtn) findViewById(R.id.userSettingSwitch_btn);
        String txtKg = getString(R.string.unit_weight_kg);
        String txtLb = getString(R.string.unit_weight_lb);
        mUserSetting_unit_tv.setTextTrueAndFalse(txtKg, txtLb);
        int colorWhite = getResources().getColor(R.color.text_color_white);
        int colorGray = getResources().getColor(R.color.text_color_unit_selector);
        mUserSetting_unit_tv.setTextColorTrueAndFalse(colorWhite, colorGray);

        findViewById(R.id.userSetting_family_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_remind_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_target_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_device_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_system_about_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_system_help_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_system_bbs_rl).setOnClickListener(this);
        findViewById(R.id.userSetting_system_sc_rl).setOnClickListener(this);
        View languageSelectView = findViewById(R.id.userSetting_system_language_rl);
        languageSelectView.setOnClickListener(this);

        mUserSetting_icon = (ImageView) findViewById(R.id.userSetting_icon);
        mUserSetting_name = (TextView) findViewById(R.id.userSetting_name);
        iv_userSettingDeviceRound = (ImageView) findViewById(R.id.iv_userSettingDeviceRound);
        iv_userSettingAppRound = (ImageView) findViewById(R.id.iv_userSettingAppRound);
        // setVisibility is only called here to show the row, so in PRODUCT and PRE_PRODUCT modes
        // it keeps the visibility given by the layout.
        if (AppConfig.mode != AppConfig.AppMode.PRODUCT && AppConfig.mode != AppConfig.AppMode.PRE_PRODUCT) {
            languageSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        setLeftTextViewBackground(R.drawable.view_left);
        setTitleTextView(getResources().getString(R.string.user_setting));
        // The cast requires the application object to be an ApplicationHelper; any other
        // application class throws ClassCastException here.
        weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();
        utilsScale = new UtilsScale();
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserSetting_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String getLoginId = getDataEditor("login_id");
                // Short-circuit order matters: null and the "userId" placeholder are rejected
                // before parseInt runs, so only a numeric id of 1 or more opens the profile. The
                // name click below applies the same check.
                if (getLoginId != null && !getLoginId.equals("userId") && Integer.parseInt(getLoginId) >= 1) {
                    setUserInfoToMap();
                }
            }
        });

        mUserSetting_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String getLoginId = getDataEditor("login_id");
                if (getLoginId != null && !getLoginId.equals("userId") && Integer.parseInt(getLoginId) >= 1) {
                    setUserInfoToMap();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Show the device badge when a version update is available
        iv_userSettingDeviceRound.setVisibility(View.GONE);
        if (AppStateAuxiliary.getInstance().isVersionUpdate()) {
            iv_userSettingDeviceRound.setVisibility(View.VISIBLE);
        }
        reloadSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userSetting_family_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivityAddFamily.class));
                break;
            case R.id.userSetting_remind_rl:
                // In AUTO_TEST mode the clock screen opens without needing a connected scale.
                if(AppConfig.mode == AppConfig.AppMode.AUTO_TEST){
                    startActivity(new Intent(ActivityUserSetting.this, ActivityClock.class));
                    break;
                }
                BlueToothMessageListener btMsMessageListener = ApplicationHelper.instance.getBtMsgListener();
                // A missing listener counts as disconnected, so the toast is shown instead of
                // opening the clock screen.
                if (btMsMessageListener != null && btMsMessageListener.getConnectState()) {
                    startActivity(new Intent(ActivityUserSetting.this, ActivityClock.class));
                } else {
                    UToast.ShowShort(mContext, (mContext.getResources()
                            .getString(R.string.user_setting_please_connect)));
                }
                break;
            case R.id.userSetting_target_rl:
                CustomBean mTargetBean = CustomBean.getCurrentBean();
                // A current user with uid 0 or below gets a toast and the method returns, so the
                // target screen never opens without a stored user.
                if (mTargetBean.getUid() <= 0) {
                    UToast.ShowShort(ActivityUserSetting.this, this.getResources().getString(R.string.target_selector_family));
                    return;
                }
                startActivity(new Intent(ActivityUserSetting.this, ActivityTarget.class));
                break;
            case R.id.userSetting_device_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivitySystem.class));
                break;
            case R.id.userSetting_system_about_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivitySystemAbout.class));
                break;
            case R.id.userSetting_system_help_rl:
                Intent bIntent = new Intent(this, ActivityTrenmContent.class);
                // The help row reuses ActivityTrenmContent, which receives the kind of content to
                // show as the string extra contentType.
                bIntent.putExtra("contentType", "7");
                startActivity(bIntent);
                break;
            case R.id.userSetting_system_language_rl:
                LanguageSwitcher.showLanguageList(ActivityUserSetting.this);
                break;
        }
    }

    private void reloadSettings() {
        // Any stored unit other than LB checks the toggle (kg), and LB unchecks it. A null unit
        // leaves the toggle as it was.
        final String unit = getDataEditor("unit");
        if (unit != null) {
            if (!unit.equals(WeightUnit.LB.toString())) {
                mUserSetting_unit_tv.setChecked(true);
            } else {
                mUserSetting_unit_tv.setChecked(false);
            }
        }

        // An id of 1 or more loads that user. A missing id, the "userId" placeholder or one below
        // 1 stops scanning and disconnects the scale.
        final String getLoginId = getDataEditor("login_id");
        if (getLoginId != null) {
            if (!getLoginId.equals("userId") && Float.parseFloat(getLoginId) >= 1) {
                // The return value is not used here; the name and avatar below are read from
                // CustomBean.getCurrentBean().
                ProviderUserDao.queryFirst(getLoginId);
            } else {
                BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                if (btMessageListener != null) {
                    btMessageListener.stopScanDevice();
                    btMessageListener.disConnectDevice();
                }
            }
        } else {
            BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
            if (btMessageListener != null) {
                btMessageListener.stopScanDevice();
                btMessageListener.disConnectDevice();
            }
        }

        mCustomBean = null;
        mCustomBean = CustomBean.getCurrentBean();
        String nike = mCustomBean.getNike();
        if (nike != null) {
            // The converted nickname is written back into the bean from getCurrentBean, so later
            // reads of that bean see the new form.
            nike = UtilsText.getNewName(nike);
            mCustomBean.setNike(nike);
        }

        Bitmap icon = mCustomBean.getIcon();
        nike = mCustomBean.getNike();
        // A nickname of "-1" is treated like a missing one and shows an empty name.
        if (nike != null && !mCustomBean.getNike().equals("-1")) {
            mUserSetting_name.setText(mCustomBean.getNike());
        } else {
            mUserSetting_name.setText("");
        }
        if (icon != null) {
            // Clearing both the image and the background first keeps an earlier avatar or default
            // drawable from showing with the new picture.
            mUserSetting_icon.setImageBitmap(null);
            mUserSetting_icon.setBackgroundResource(0);
            // A stored photo is drawn as a circular bitmap built by UtilsBitmap.createCircleImage.
            mUserSetting_icon.setImageBitmap(UtilsBitmap.createCircleImage(icon, 70));
        } else {
            mUserSetting_icon.setImageBitmap(null);
            mUserSetting_icon.setBackgroundResource(0);
            int getMSex = mCustomBean.getSex();
            // Without a photo, sex 1 gets one default avatar and every other value, including 0,
            // gets the other.
            if (getMSex == 1) {
                mUserSetting_icon.setImageResource(R.drawable.view_fimaly_icon_nv);
            } else {
                mUserSetting_icon.setImageResource(R.drawable.view_fimaly_icon_nan);
            }
        }
        // A new listener is built on each resume so it captures the unit string read at the start
        // of that resume.
        mUserSetting_unit_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                BlueToothMessageListener btMsMessageListener = ApplicationHelper.instance.getBtMsgListener();
                if (btMsMessageListener != null && btMsMessageListener.getConnectState()) {
                    // unitChange is true when the new state differs from the unit at resume.
                    // Example: stored KG, user switches to lb, so unitChange is true.
                    if (WeightUnit.KG.toString().equals(unit)) {
                        if (isChecked) {
                            UnitBean.unitChange = false;
                        } else {
                            UnitBean.unitChange = true;
                        }
                    } else if (!isChecked) {
                        UnitBean.unitChange = false;
                    } else {
                        UnitBean.unitChange = true;
                    }

                    // The same order holds for both units: save the preference, set the static
                    // UnitBean.unit, then send the unit command to the scale.
                    if (isChecked) {
                        pullDataEditor("unit", WeightUnit.KG.toString());
                        UnitBean.unit = WeightUnit.KG.toString();
                        weightDataHandle.sendSetUnit(WeightDataHandle.WeightUnit.UNIT_KG);
                    } else {
                        pullDataEditor("unit", WeightUnit.LB.toString());
                        UnitBean.unit = WeightUnit.LB.toString();
                        weightDataHandle.sendSetUnit(WeightDataHandle.WeightUnit.UNIT_POWND);
                    }
                } else {
                    UToast.ShowShort(mContext,
                            (mContext.getResources().getString(R.string.user_setting_please_connect)));
                    // Sets the toggle to the opposite of the new state so the screen keeps showing
                    // the unit that was not sent to the scale.
                    if (isChecked) {
                        mUserSetting_unit_tv.setChecked(false);
                    } else {
                        mUserSetting_unit_tv.setChecked(true);
                    }
                }
            }
        });
    }

    //Open the user info page
    private void setUserInfoToMap() {
        // mCustomBean is set only by reloadSettings, so nothing opens before the first resume.
        if (mCustomBean != null) {
            Intent intent = new Intent(this, ActivityUserInfo.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        if (mHandler != null) {
            // Compares the stored scale and BLE versions. Results come back through mHandler as
            // codes 101-104.
            UtilsScale.checkOta(mHandler, getDataEditor("scaleVer"), getDataEditor("bleVer"));
        }
    }

    /**
     * SCALE_NEED_UPDATE and SCALE_NO_UPDATE show and hide the device badge, APP_NEED_UPDATE and
     * APP_NO_UPDATE the app badge. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case UtilsScale.SCALE_NEED_UPDATE:
                    // The null checks cover a message that arrives before initView has looked up
                    // the badge views.
                    if (iv_userSettingDeviceRound != null) {
                        iv_userSettingDeviceRound.setVisibility(View.VISIBLE);
                    }
                    break;
                case UtilsScale.SCALE_NO_UPDATE:
                    if (iv_userSettingDeviceRound != null) {
                        iv_userSettingDeviceRound.setVisibility(View.GONE);
                    }
                    break;
                case UtilsScale.APP_NEED_UPDATE:
                    if (iv_userSettingAppRound != null) {
                        iv_userSettingAppRound.setVisibility(View.VISIBLE);
                    }
                    break;
                case UtilsScale.APP_NO_UPDATE:
                    if (iv_userSettingAppRound != null) {
                        iv_userSettingAppRound.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


}
