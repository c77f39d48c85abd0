/*
 * Reads details about the app and the device: the app's version name, the wlan0 hardware address
 * (got by spawning cat on its sysfs file and returned as a trimmed string or as six ints), and the
 * class name of the top activity. getMacs, getMac and getDeviceMac share the same read loop, and
 * getMac passes its string through getMax. Lookup and I/O failures print a stack trace and return
 * null.
 */
package com.huawei.overseas_ah100.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

public class UtilPackage
{
	/**
	 * <方法说明> 取得版本号
	 * @param context
	 * @return	 版本号
	 */
	public static String getVersionName(Context context)
	{
		// 1.1获取PackageManager管理对象
		PackageManager packageManager = context.getPackageManager();

		// 1.2根据包的信息
		PackageInfo packInfo;

		try
		{
			// Flags 0 fetches only the basic package info, which is enough to read versionName.
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packInfo != null)
			{
				return packInfo.versionName;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getMacs()
	{
		String str = "";
		String macSerial = null;
		try
		{
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// str starts as "" so the loop body runs at least once. Only the first line is kept.
			// If the process prints nothing, readLine returns null, the loop ends and macSerial
			// stays null.
			for (; null != str;)
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			// Destroying the process ends the spawned cat even if it has not exited yet.
			pp.destroy();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return macSerial;
	}
	
	public static int[] getMac() {
		String str = "";
		String macSerial = null;
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Returns null when no address line was read.
		return getMax(macSerial);
	}

	/**
	 * Splits on ':' into a six-element array, so more than six parts overflow it. Each part goes
	 * through UtilsSystem.hexToDecimal, and the result must parse as a decimal int.
	 */
	private static int[] getMax(String macSerial) {
		if (macSerial == null) {
			return null;
		} else {
			int[] intMaxData = new int[6];
			String[] maxData = macSerial.split(":");
			for (int i = 0; i < maxData.length; i++) {
				intMaxData[i] = Integer.parseInt(UtilsSystem
						.hexToDecimal(maxData[i]));
			}
			return intMaxData;

		}
	}

	public static String getDeviceMac()
	{
		String str = "";
		String macSerial = null;
		try
		{
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			
			for (; null != str;)
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return macSerial;
	}
	
	public static String getRunningActivityName(Context context)
	{
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for a single task returns only the most recent one, and its topActivity is the
        // activity in front.
        List<ActivityManager.RunningTaskInfo> rtInfos = manager.getRunningTasks(1);
        if (rtInfos == null || rtInfos.isEmpty())
        {
			return null;
		}
        
        return rtInfos.get(0).topActivity.getClassName();
	}
	
}
