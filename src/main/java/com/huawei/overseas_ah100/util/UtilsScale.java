/*
 * Scale version handling. checkOta compares firmware and Bluetooth version numbers with the
 * FieldNames thresholds on a pool thread, then posts SCALE_NEED_UPDATE or SCALE_NO_UPDATE.
 * getScaleVersion, which runs on the caller's thread, turns a packed integer version into "a.b.c"
 * and posts it as SCALE_VERSION. Results go through the caller's Handler. isNeedUpdate is a single
 * static shared by every call, and its outcome is also copied into AppStateAuxiliary.
 */
package com.huawei.overseas_ah100.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.overseas_ah100.common.AppStateAuxiliary;
import com.huawei.overseas_ah100.common.FieldNames;

import java.util.Locale;

public class UtilsScale {

	private static final String TAG = "UtilsScale";

	public static final int SCALE_VERSION = 100;
	public static final int SCALE_NEED_UPDATE = 101;
	public static final int SCALE_NO_UPDATE = 102;
	public static final int APP_NEED_UPDATE = 103;
	public static final int APP_NO_UPDATE = 104;
	
	/**
	 * 用来标志最新的软件是否需要更新
	 */
	public static boolean isNeedUpdate = false;
	
	/**
	 * 获取版本是否需要升级
	 * @param mHandler
	 * @param otaVersion
	 * @param bleVersion
	 */
	public static void checkOta(final Handler mHandler, final String otaVersion, final String bleVersion)
	{
		UtilsThreadPoll.addFixedThreadPool(new Runnable() {
			@Override
			public void run() {
				//如果秤的版本号不需要升级，则提升ble版本号是否需要更新
				if (otaVersion == null || otaVersion.equals("")) {
					isNeedUpdate = false;
				} else {
					// Version strings are parsed as decimal integers.
					if ((Integer.parseInt(otaVersion) < FieldNames.OTA_SCALE_VERSION)) {
						isNeedUpdate = true;
					} else {
						isNeedUpdate = false;
					}
				}
				
				// An empty bleVersion clears the result from otaVersion, so an update is needed
				// only when bleVersion is present and either bleVersion < OTA_BLE_VERSION or
				// otaVersion < OTA_SCALE_VERSION. Non-numeric input throws NumberFormatException on the
				// pool thread.
				if (bleVersion == null || bleVersion.equals("")) {
					isNeedUpdate = false;
				} else {
					if (Integer.parseInt(bleVersion) < FieldNames.OTA_BLE_VERSION) {
						isNeedUpdate = true;
					} else {
						if(!isNeedUpdate){
							isNeedUpdate = false;
						}
					}
				}
				
				Message msg = Message.obtain();
				if (isNeedUpdate) {
					msg.what = SCALE_NEED_UPDATE;
					AppStateAuxiliary.getInstance().setVersionUpdate(true);
				} else {
					msg.what = SCALE_NO_UPDATE;
					AppStateAuxiliary.getInstance().setVersionUpdate(false);
				}
				
				// Without a handler, the result is kept only in isNeedUpdate and
				// AppStateAuxiliary.
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}	
	
	/**
	 * otaVer is parsed as decimal and then read as hexadecimal digits. For example, 0x1100 (4352)
	 * takes the first branch and gives "1.1.0". 0x2305 (8965) takes the last branch and gives
	 * "2.3.5". 0x9001 (36865), less 0x8000, is 0x1001 and gives "1.0.1".
	 */
	public static void getScaleVersion(final Handler mHandler, String otaVer) {
		
		if(otaVer == null || "".equals(otaVer)){
			return;
		}
		int scale = Integer.parseInt(otaVer);
		String scaleVersionStr;
		
		if (scale <= 0x1100){
			scaleVersionStr = String.format(Locale.ENGLISH, "%d.%d.%d", scale / 0x1000, (scale / 0x100) % 0x10, (scale % 0x100) / 0x10);
		}
		else if (scale >= 0x9001){
			scale = scale - 0x8000;
			scaleVersionStr = String.format(Locale.ENGLISH, "%d.%d.%d", scale / 0x1000, (scale / 0x100) % 0x10, scale % 0x100);
		}
		else{
			scaleVersionStr = String.format(Locale.ENGLISH, "%d.%d.%d", scale / 0x1000, (scale / 0x100) % 0x10, scale % 0x100);
		}

		// mHandler must be non-null here, because the message is sent without the null check used
		// in checkOta.
		Message msg = Message.obtain();
		msg.what = SCALE_VERSION;
		msg.obj = scaleVersionStr;
		mHandler.sendMessage(msg);
	}
}
