/*
 * Runs one runtime-permission round for an Activity. requestPermissions() asks only for those
 * permissions from the PermissionInterface that are still denied, or reports success at once if
 * none are. The outcome arrives through requestPermissionsResult() or, for NOT_NOTICE_CODE,
 * onActivityResult(). Both recheck the current grant state and call one interface callback. The
 * isRequestPermission flag blocks overlapping requests and is cleared whenever a callback is
 * reported.
 */
package com.huawei.overseas_ah100.utils_permission;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.huawei.overseas_ah100.utils_permission.per_interface.PermissionInterface;

public class PermissionHelper {
	private static final String TAG = "PermissionHelper";
	/**
	 * Denied subset saved by requestPermissions(); onActivityResult() rechecks exactly this list.
	 */
	private String[] deniedPermissions;
	PermissionUtil permissionUtil = new PermissionUtil();
	private PermissionInterface mPermissionInterface;
	private Activity mActivity;
	/**
	 * True while a system request is pending, so a second requestPermissions() call is ignored
	 * until a result clears it.
	 */
	private boolean isRequestPermission;

	/**
	 * 
	 * 不在提示
	 */
	public static final int NOT_NOTICE_CODE = 9901;
	/**
	 * 定位
	 */
	public static final int LOCATION_CODE = 9902;

	public PermissionHelper(Activity activity,
			PermissionInterface permissionInterface) {
		mActivity = activity;
		mPermissionInterface = permissionInterface;

	}

	/**
	 * start to request permission
	 */
	public void requestPermissions() {
		if (mActivity != null && !isRequestPermission) {
			deniedPermissions = permissionUtil.getDeniedPermissions(mActivity,
					mPermissionInterface.getPermissions());
			// If nothing is denied, no system dialog appears: an already fully granted list gives
			// an empty array, and success is reported synchronously.
			if (deniedPermissions != null && deniedPermissions.length > 0) {
				isRequestPermission = true;
				permissionUtil.requestPermissions(mActivity, deniedPermissions,
						mPermissionInterface.getPermissionsRequestCode());
			} else {
				isRequestPermission = false;
				mPermissionInterface.requestPermissionsSuccess();
			}
		}
	}

	/**
	 * privilege application result callback method, the method will validate
	 * permissions requested
	 * 
	 * @param requestCode
	 *            current request code
	 * @param permissions
	 *            current system requested permissions
	 * @param grantResults
	 *            requested permission results
	 * @return Whether the current callback marks the request result for this
	 *         framework
	 */
	public boolean requestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			if (requestCode == mPermissionInterface.getPermissionsRequestCode()
					&& permissions != null && grantResults != null
					&& mPermissionInterface != null && mActivity != null) {
				boolean isHavePermission = false;
				// Reads the live grant state through hasPermission rather than grantResults and
				// stops at the first missing permission. An empty permissions array leaves the
				// flag false and reports failure.
				for (String p : permissions) {
					isHavePermission = permissionUtil.hasPermission(mActivity,
							p);
					if (!isHavePermission) {
						break;
					}
				}

				if (isHavePermission) {
					isRequestPermission = false;
					mPermissionInterface.requestPermissionsSuccess();
				} else {
					isRequestPermission = false;
					mPermissionInterface.requestNoPermissionsFail();
				}
				return true;
			}
		} catch (Exception e) {
		}

		// A different request code, or any exception thrown while checking, returns false so the
		// caller can handle the result itself.
		return false;
	}

	/**
	 * 因被禁用而开启设置界面回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == NOT_NOTICE_CODE) {
			if (deniedPermissions != null && deniedPermissions.length > 0) {
				boolean isHavePermission = false;
				for (String p : deniedPermissions) {
					isHavePermission = permissionUtil.hasPermission(mActivity,
							p);
					if (!isHavePermission) {
						break;
					}
				}

				if (isHavePermission) {
					isRequestPermission = false;
					mPermissionInterface.requestPermissionsSuccess();
				} else {
					isRequestPermission = false;
					mPermissionInterface.requestNoPermissionsFail();
				}
			} else {
				// With no saved denied list, for example when no requestPermissions() call came
				// first, the result is requestPermissionsFail rather than
				// requestNoPermissionsFail.
				isRequestPermission = false;
				mPermissionInterface.requestPermissionsFail();
			}

		}
	}
}
