/*
 * Asks for location, storage and Bluetooth permissions as soon as the screen loads, through a
 * PermissionHelper. If they are granted, the screen opens the logo screen. If any request fails,
 * it shows a panel with an exit button and a button to the app's system settings page. The result
 * of that settings page and the permission results are passed to the helper. The back key is
 * disabled, so the panel's exit button finishes the screen.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.utils_permission.PermissionHelper;

public class ActivityPermissionRequst extends BaseFragmentActivity{

    private static final String TAG = ActivityPermissionRequst.class.getSimpleName();
    private PermissionHelper mPermissionHelper = new PermissionHelper(this, this);
    /**
     * Hidden by layout until one of the failure callbacks makes it visible.
     */
    private LinearLayout ll_permission_groud;
    private TextView tv_permission_exit, tv_permission_setting;

    @Override
    protected int initLayout() {
        return R.layout.activity_permission_layout;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        ll_permission_groud = (LinearLayout) findViewById(R.id.ll_permission_groud);
        tv_permission_exit = (TextView) findViewById(R.id.tv_permission_exit);
        tv_permission_setting = (TextView) findViewById(R.id.tv_permission_setting);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission request starts as part of initData.
        mPermissionHelper.requestPermissions();
    }

    /**
     * event
     */
    @Override
    protected void bindEvent() {
        tv_permission_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_permission_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //GUIDE A USER TO GO TO SETTING PAGE TO GET THE PERMISSION
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name opens this app's own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // NOT_NOTICE_CODE is forwarded to the helper through onActivityResult, so the helper can
                // react on return from settings.
                startActivityForResult(intent, PermissionHelper.NOT_NOTICE_CODE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed, so the exit button is the way to close this screen.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the helper sees the NOT_NOTICE_CODE result when the user returns from
        // settings.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results go to the helper; the boolean it returns is not acted on here.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)){
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Kept different from NOT_NOTICE_CODE, the settings request code, so the two results are not
        // confused.
        return PermissionHelper.LOCATION_CODE;
    }

    @Override
    public String[] getPermissions() {
        // The four permissions requested together under LOCATION_CODE.
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Opens the logo screen but does not finish this one.
        startActivity(new Intent(this,ActivityLogo.class));
    }

    @Override
    public void requestNoPermissionsFail() {
        // Both failure paths show the same exit/settings panel.
        ll_permission_groud.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestPermissionsFail() {
        ll_permission_groud.setVisibility(View.VISIBLE);
    }

}
