/*
 * Streams a firmware image from app assets to the connected scale over Bluetooth in 16-byte
 * packets, and shows progress. initData splits the chosen asset into packets, keeping a running
 * XOR and CRC-8, then sends an update request with the packet count and one checksum. The device's
 * callbacks drive a fixed order: onOtaUpgradeReady sends the first Sha256 packet,
 * onReceiveSha256PkgOne the second, and onReceiveSha256PkgTwo the first data packet. Each
 * onUpgradeResponse then sends the next packet, or resends the current one. mHandler carries
 * progress, result and low-power messages to the UI thread, and two timers finish the activity if
 * the device goes quiet.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.AppStateAuxiliary;
import com.huawei.overseas_ah100.common.FieldNames;
import com.huawei.overseas_ah100.util.HuaweiAccountUtil;
import com.huawei.overseas_ah100.util.PP;
import com.huawei.overseas_ah100.util.UtilsScale;
import com.huawei.overseas_ah100.view.ViewUpdateProgress;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityUpdateOta extends BaseFragmentActivity {
	private static final String TAG = "ActivityUpdateOta";
	private TextView updateFirmware_version;
	private ViewUpdateProgress firmwareProgressView;
	private Handler mHandler;
	/**
	 * Holds every packet in order: the scale segment first (otaPkgLen1 entries), then the BLE
	 * segment (otaPkgLen2 entries).
	 */
	private List<byte[]> otaByteList;
	private byte[] updatePkg;
	/**
	 * Total packet count. onUpgradeResponse compares it with otaPkgLen1 to detect that BLE packets
	 * follow the scale ones.
	 */
	private int pkgLen;
	private long upgradeStart = 0;

	/**
	 * Board code sent in the update request: 2 for the scale board, 1 for BLE. This is the reverse
	 * of the intent's "type" extra.
	 */
	private int otaType = 2; // 2为秤板
	private int curr_scale_ota_version = 0;
	private int curr_scale_ble_version = 0;
	private int firmwarePro = 0;
	/**
	 * Highest percentage already given to the progress view. The view is fed only the increase, so
	 * it must never go down.
	 */
	private int nowPro = 0;
	private int proSize = 0;
	private String cacheMac = "";
	private boolean isCrc8Check = false; // 是否是Crc8校验

	private byte[] firstBleByte = null;
	private byte[] secondBleByte = null;
	private byte[] firstOtaByte = null;
	private byte[] secondOtaByte = null;
	private String[] otaUpdateFilesArr = null; // 包含升级秤板文件和ble文件，index=0为秤，index=1为ble

	private byte xorByte = 0;
	private byte xorByte1 = 0;
	private byte xorByte2 = 0;

	/**
	 * Packet counts of the scale and BLE segments. They are sent in the update request and used to
	 * map device packet numbers to list indexes.
	 */
	private int otaPkgLen1 = 0;
	private int otaPkgLen2 = 0;

	private byte otaCheckCrc8_1 = 0;
	private byte otaCheckCrc8_2 = 0;

	/**
	 * Index in otaByteList of the current segment's first packet. It is 0 for the scale segment
	 * and otaPkgLen1 once a combined run moves to BLE.
	 */
	private int firstPkgDataIdx = 0;
	private boolean isUpgradeOtaAndBle = false;

	private EnumUpgradeType currUpgradeType; // 当前升级的OTA类型

	/**
	 * Posted 3 s after the update request. The first progress message cancels it; otherwise it
	 * shows a toast and closes.
	 */
	private Runnable connectRunn = new Runnable() {
		@Override
		public void run() {
			ActivityUpdateOta.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UToast.ShowShort(ActivityUpdateOta.this,
							ActivityUpdateOta.this.getResources().getString(R.string.admin_guj_sub));
					ActivityUpdateOta.this.finish();
				}
			});

		}
	};

	/**
	 * Re-armed by every progress message, so it fires only after 8 s with no new packet
	 * acknowledged.
	 */
	private Runnable updateRunn = new Runnable() {
		@Override
		public void run() {
			ActivityUpdateOta.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UToast.ShowShort(ActivityUpdateOta.this,
							ActivityUpdateOta.this.getResources().getString(R.string.admin_sj_sub));
					ActivityUpdateOta.this.finish();
				}
			});
		}
	};

	private int otaScaleVer = 0;

	@Override
	protected int initLayout() {
		return R.layout.activity_update_ota;
	}

	@Override
	protected void initView() {
		setTitleTextView(getResources().getString(R.string.admin_app_gj_update));
		updateFirmware_version = (TextView) findViewById(R.id.updateFirmware_version);
		firmwareProgressView = (ViewUpdateProgress) findViewById(R.id.firmwareProgressView);
		firmwareProgressView.beginContinue(true);
		firmwareProgressView.setInterpolator(new AccelerateInterpolator());
		firmwareProgressView.setmValue(0.0F);
	}

	@Override
	protected void initData() {
		// parseInt throws if the stored value is not a decimal integer.
		otaScaleVer = Integer.parseInt(getDataEditor("scaleVer"));
		if (ApplicationHelper.instance.officeDataHelp.mHandler != null) {
			ApplicationHelper.instance.officeDataHelp.mHandler.removeCallbacks(ApplicationHelper.instance.officeDataHelp.whereRunn);
			ApplicationHelper.instance.officeDataHelp.stopTimeOutData();
		}
		// For example, a stored 4305 selects CRC-8, while 4304 keeps the XOR checksum.
		if (otaScaleVer > 4304) {
			isCrc8Check = true;
		}

		otaUpdateFilesArr = FieldNames.otaUpdateFilesArr;

		firstOtaByte = HuaweiAccountUtil.stringToByte(PP.x(FieldNames.a));
		secondOtaByte = HuaweiAccountUtil.stringToByte(PP.x(FieldNames.b));
		firstBleByte = HuaweiAccountUtil.stringToByte(PP.x(FieldNames.c));
		secondBleByte = HuaweiAccountUtil.stringToByte(PP.x(FieldNames.d));

		// Type 1 loads file index 0 (scale), and type 2 loads file index 1 (BLE). Any other value
		// is treated like 1. Only one file is read, so the other segment count stays 0.
		int type_int = getIntent().getIntExtra("type", 1); // 1是秤板，2是蓝牙板
		if (type_int == 1) {
			currUpgradeType = EnumUpgradeType.OTA_SCALE;
			otaType = 2;
			setScaleOtaByte3(otaUpdateFilesArr[type_int - 1], "");
		} else if (type_int == 2) {
			currUpgradeType = EnumUpgradeType.OTA_BLE;
			otaType = 1;
			setScaleOtaByte3("", otaUpdateFilesArr[type_int - 1]);
		} else {
			currUpgradeType = EnumUpgradeType.OTA_SCALE;
			otaType = 2;
			setScaleOtaByte3(otaUpdateFilesArr[0], "");
		}

		weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();
		mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case 1:
					mHandler.removeCallbacks(connectRunn);
					mHandler.removeCallbacks(updateRunn);
					// 8秒内没有收到新的进度则视为升级超时
					mHandler.postDelayed(updateRunn, 8000);
					// obj is the list index of the acknowledged packet. With proSize 200 and index
					// 50: 50/200*100 = 25. If nowPro was 10, the view gets 15 and nowPro becomes
					// 25.
					float m = Float.parseFloat((String) msg.obj);
					firmwarePro = (int) ((m / proSize) * 100);
					if (firmwarePro > nowPro) {
						firmwareProgressView.setmValue(firmwarePro - nowPro);
						nowPro = firmwarePro;
					}
					break;
				case 2:
					// arg1 carries the ret value from onUpgradeResult; 0 means success.
					Toast.makeText(ActivityUpdateOta.this, msg.arg1 == 0
							? mContext.getResources().getString(R.string.firmware_updatesuccess)
							: mContext.getResources().getString(R.string.firmware_updatefail), Toast.LENGTH_LONG)
							.show();
					BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
					if (btMessageListener != null) {
						// Drops the current link and scans again, so the device is found afresh
						// after the upgrade.
						btMessageListener.disConnectAndStopScan();
						btMessageListener.startScanDevice();
					}
					// 升级成功时发送广播
					if (msg.arg1 == 0) {
						sendBroadcast(new Intent("update_scale_scoue").addCategory(Intent.CATEGORY_DEFAULT),
								"com.huawei.overseas_ah100.revice");
					}
					// Cancels the no-progress timer so it cannot toast again after this result.
					mHandler.removeCallbacks(updateRunn);
					finish();
					break;
				case 3:
					Toast.makeText(ActivityUpdateOta.this,
							ActivityUpdateOta.this.getResources().getString(R.string.admin_device_dl_low),
							Toast.LENGTH_LONG).show();
					AppStateAuxiliary.getInstance().setVersionUpdate(false);
					mHandler.removeCallbacks(connectRunn);
					mHandler.removeCallbacks(updateRunn);
					finish();
					break;
				case UtilsScale.SCALE_VERSION:
					String string = (String) msg.obj;
					if (string != null && !string.equals("")) {
						updateFirmware_version.setText(string);
					}
					break;
				default:
					break;
				}
			}
		};
		String json = getDataEditor("scaleVer");
		UtilsScale.getScaleVersion(mHandler, json);

		BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
		// The packet count and checksum sent belong to the segment actually loaded. Which checksum
		// is sent depends on isCrc8Check.
		if (btMessageListener != null && btMessageListener.getConnectState()) {
			if (isCrc8Check) {
				if (type_int == 2) {
					weightDataHandle.sendOTAUpdateRequestNew(otaType, otaPkgLen2, otaCheckCrc8_2); // OTA升级前包头，包含包数和校验和和校验Crc8
				} else {
					weightDataHandle.sendOTAUpdateRequestNew(otaType, otaPkgLen1, otaCheckCrc8_1); // OTA升级前包头，包含包数和校验和和校验Crc8
				}
			} else {
				if (type_int == 2) {
					weightDataHandle.sendOTAUpdateRequest(otaType, otaPkgLen2, xorByte2); // OTA升级前包头，包含包数和校验和
				} else {
					weightDataHandle.sendOTAUpdateRequest(otaType, otaPkgLen1, xorByte1); // OTA升级前包头，包含包数和校验和
				}
			}
		} else {
			Toast.makeText(ActivityUpdateOta.this, mContext.getResources().getString(R.string.measure_model_tap_on),
					Toast.LENGTH_LONG).show();
		}
		mHandler.postDelayed(connectRunn, 3000);
	}

	@Override
	public void onDiscovered(BluetoothDevice dev) {
		super.onDiscovered(dev);
	}

	@Override
	protected void bindEvent() {
		mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onUpgradeResponse(int data, boolean isSuccess) {
		// data is the device's packet number, counted from the start of the current segment.
		int data_1 = data;
		// 第二段升级时，包序号需加上第一段的包数才是列表中的索引
		if (pkgLen > otaPkgLen1 && (firstPkgDataIdx == otaPkgLen1)) {
			data_1 = otaPkgLen1 + data;
		}
		Message msg = mHandler.obtainMessage();
		msg.obj = String.valueOf(data_1);
		msg.what = 1;
		msg.arg1 = data_1;
		mHandler.sendMessage(msg);

		// After the last packet nothing more is sent, and the device is expected to report through
		// onUpgradeResult. The list index and the device number advance together.
		if ((data_1 + 1) < otaByteList.size()) {
			if (isSuccess)// 连续发送下一个包
			{
				weightDataHandle.sendOTAPackage(otaByteList.get(data_1 + 1), data + 1);
			} else {
				// On failure the same packet is sent again, with the same device number.
				weightDataHandle.sendOTAPackage(otaByteList.get(data_1), data);
			}
		}
	}

	@Override
	public void onUpgradeResult(int ret, int data2) {
		// 重置第一个包的索引位置
		firstPkgDataIdx = 0;

		if (isUpgradeOtaAndBle) // OTA和BLE一起升级的情况下 可执行的命令分开
		{
			// Moves the start index to the BLE segment and requests a board-1 upgrade, so
			// onReceiveSha256PkgTwo then sends list index otaPkgLen1 first.
			firstPkgDataIdx = otaPkgLen1; // 给秤板切换到蓝牙任务分配好第一包数据的其实索引位置, 升级Ble用
			isUpgradeOtaAndBle = false;
			currUpgradeType = EnumUpgradeType.OTA_BLE;
			if (isCrc8Check) {
				weightDataHandle.sendOTAUpdateRequestNew(1, otaPkgLen2, otaCheckCrc8_2); // OTA升级前包头，包含包数和校验Crc8
			} else {
				weightDataHandle.sendOTAUpdateRequest(1, otaPkgLen2, xorByte2); // OTA升级前包头，包含包数和校验和
			}

			// On success the scale version is recorded before the BLE segment starts.
			if (ret == 0) {
				pullDataEditor("scaleVer", String.valueOf(FieldNames.OTA_SCALE_VERSION));
				AppStateAuxiliary.getInstance().setVersionUpdate(false);
			}
		} else {
			weightDataHandle.sendOtaFinishCmd(); // 向蓝牙板发送升级完成
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = ret;
			mHandler.sendMessage(msg);
			AppStateAuxiliary.getInstance().setVersionUpdate(false);
			// The stored version key follows the board of the segment just finished.
			if (currUpgradeType == EnumUpgradeType.OTA_BLE) {
				pullDataEditor("bleVer", String.valueOf(FieldNames.OTA_BLE_VERSION));
			} else if (currUpgradeType == EnumUpgradeType.OTA_SCALE) {
				pullDataEditor("scaleVer", String.valueOf(FieldNames.OTA_SCALE_VERSION));
			}
		}
	}

	@Override
	public void onLowPower() {
		Message msg = mHandler.obtainMessage();
		msg.what = 3;
		msg.obj = getResources().getString(R.string.admin_device_dl_low);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onOtaUpgradeReady(boolean ret) {
		// Picks the Sha256 packet pair from the intent type, the same rule initData used.
		int type_int = getIntent().getIntExtra("type", 1); // 1是秤板，2是蓝牙板
		upgradeStart = System.currentTimeMillis();
		if (type_int == 2) {
			weightDataHandle.sendSha256PkgOne(firstBleByte);
		} else {
			weightDataHandle.sendSha256PkgOne(firstOtaByte);
		}

	}

	@Override
	public void onReceiveSha256PkgOne() {
		super.onReceiveSha256PkgOne();
		int type_int = getIntent().getIntExtra("type", 1); // 1是秤板，2是蓝牙板
		if (type_int == 2) {
			weightDataHandle.sendSha256PkgTwo(secondBleByte);
		} else {
			weightDataHandle.sendSha256PkgTwo(secondOtaByte);
		}

	}

	@Override
	public void onReceiveSha256PkgTwo() {
		super.onReceiveSha256PkgTwo();
		upgradeStart = System.currentTimeMillis();
		// Starts the segment at firstPkgDataIdx, with device packet number 0.
		weightDataHandle.sendOTAPackage(otaByteList.get(firstPkgDataIdx), 0);
	}

    @Override
    public void onGotScaleVersion(int ble, int main, int coefficient, int arithmetic) {
        super.onGotScaleVersion(ble, main, coefficient, arithmetic);
    }

	/**
	 * Splits one asset into 16-byte packets and folds them into xorByte. xorByte is not reset
	 * here, so a second call continues from the previous value.
	 */
	private void setScaleOtaByte(String whichOneFile) {
		otaByteList = new ArrayList<>();
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(whichOneFile);
			byte[] buffer = new byte[16];
			int n;
			while ((n = is.read(buffer)) != -1) {
				// The buffer is reused. Padding from n clears stale bytes from the previous read,
				// and the clone keeps each stored packet separate. For example, n = 5 sets bytes 5
				// to 15 to 0xFF.
				Arrays.fill(buffer, n, 16, (byte) 0xff); // 最后一个包的数据不够的情况,全部以FF填充
				byte[] bs = (byte[]) buffer.clone();
				xorByte = getXor(bs, xorByte);
				otaByteList.add(bs);
			}
			pkgLen = otaByteList.size();
			proSize = pkgLen;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * XORs all 16 bytes into the running value. The 0xFF branch applies only to arrays shorter
	 * than 16, folding in one 0xFF per missing byte.
	 */
	private byte getXor(byte[] encryBytes, byte xorByte) {
		int bsLen = encryBytes.length;
		for (int i = 0, j = 0; i < 16; i++, j++) {
			if (j >= bsLen) {
				xorByte = (byte) (0xff ^ xorByte); // 最后一个包的数据不够的情况,全部以FF填充
			} else {
				xorByte = (byte) (encryBytes[j] ^ xorByte);
			}
		}
		return xorByte;
	}

	/**
	 * Chains a most-significant-bit-first CRC-8 with polynomial 0x07 across packets, starting from
	 * the passed crc, with no final XOR. For example, one byte 0x01 from 0 shifts seven times to
	 * 0x80, then gives 0x00 ^ 7 = 0x07.
	 */
	private byte getCrc8Check(byte[] inbuff, byte crc) {
		int i, j, len = inbuff.length;

		for (i = 0; i < len; i++) {
			crc ^= inbuff[i];
			for (j = 0; j < 8; ++j) {
				// crc is a signed byte. Masking with 0x80 after int promotion still isolates the
				// top bit; for example, (byte)0x80 gives 0x80, which is greater than 0.
				if ((crc & 0x80) > 0) {
					crc = (byte) ((byte) (crc << 1) ^ 7);
				} else {
					crc = (byte) (crc << 1);
				}
			}

		}
		return crc;
	}

	/**
	 * Loads up to two assets into one list, scale file first, each with its own count, XOR and
	 * CRC-8. A null or empty name skips that segment.
	 */
	private void setScaleOtaByte3(String whichOneFile1, String whichOneFile2) {
		otaPkgLen1 = 0;
		otaPkgLen2 = 0;
		xorByte1 = 0;
		xorByte2 = 0;

		otaCheckCrc8_1 = 0;
		otaCheckCrc8_2 = 0;

		otaByteList = new ArrayList<>();
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		try {
			byte[] bs = null; // 循环缓存数据到bs
			byte[] buffer = new byte[16];
			int n;
			if (whichOneFile1 != null && !whichOneFile1.equals("")) {
				is = am.open(whichOneFile1);
				while ((n = is.read(buffer)) != -1) {
					Arrays.fill(buffer, n, 16, (byte) 0xff); // 最后一个包的数据不够的情况,全部以FF填充
					bs = (byte[]) buffer.clone();
					xorByte1 = getXor(bs, xorByte1);
					otaCheckCrc8_1 = getCrc8Check(bs, otaCheckCrc8_1);
					otaByteList.add(bs);
					otaPkgLen1++;
				}
				// Closes the first stream before is is reassigned, since finally closes only the
				// last one opened.
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (whichOneFile2 != null && !whichOneFile2.equals("")) {
				xorByte2 = 0x0;
				is = am.open(whichOneFile2);
				while ((n = is.read(buffer)) != -1) {
					Arrays.fill(buffer, n, 16, (byte) 0xff); // 最后一个包的数据不够的情况,全部以FF填充
					bs = (byte[]) buffer.clone();
					xorByte2 = getXor(bs, xorByte2);
					otaCheckCrc8_2 = getCrc8Check(bs, otaCheckCrc8_2);
					otaByteList.add(bs);
					otaPkgLen2++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// proSize covers both segments, so the percentage spans the whole combined run.
		pkgLen = otaByteList.size();
		proSize = pkgLen;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside AUTO_TEST mode, every key, back included, is swallowed with a toast. The
		// title-bar click in bindEvent still calls finish().
		boolean eventConsumed = true;

		if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
			eventConsumed = super.onKeyDown(keyCode, event);
		} else {
			UToast.ShowShort(this, getResources().getString(R.string.system_update_please));
		}
		return eventConsumed;
	}

	@Override
	public void onBluetoothClosed() {
		// Finishes on the UI thread and cancels the connect and no-progress timers, so they don't
		// report a second failure.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(connectRunn);
				mHandler.removeCallbacks(updateRunn);
				AppStateAuxiliary.getInstance().setVersionUpdate(false);
				finish();
			}
		});
	}

	/**
	 * The board the current segment targets. It chooses the version key stored when the upgrade
	 * finishes.
	 */
	enum EnumUpgradeType {
		OTA_SCALE, // 升级主板
		OTA_BLE // 升级蓝牙
	}
}
