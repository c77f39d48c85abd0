/*
 * Supplies the permissions and request code to PermissionHelper and receives its three outcome
 * callbacks.
 */
package com.huawei.overseas_ah100.utils_permission.per_interface;

public interface PermissionInterface {

	String[] getPermissions();

	int getPermissionsRequestCode();

	void requestPermissionsSuccess();

	void requestPermissionsFail();

	void requestNoPermissionsFail();

}
