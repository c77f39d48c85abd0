package com.huawei.overseas_ah100.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.math.BigInteger;

public class UtilsSystem {

	/**
	 * Binary string to decimal text: "101" gives "5"; other digits throw NumberFormatException.
	 */
	public static String eTo10(String str) {
		 BigInteger src1 = new BigInteger(str, 2);  
		 return  src1.toString(); 
	}
	
	/**
	 * Hex string to decimal text: "ff" gives "255".
	 */
	public static String TestBigInteger(String str) {
		String show = new BigInteger(str, 16).toString(10);
		return show;

	}
	
	/**
	 * Bases other than 2, 8 and 16 return null; negative numbers come out in two's complement.
	 */
	public static String shiTo(int aa, int sum) {
		String s = null;
		switch (aa) {
		case 2:
			s = Integer.toBinaryString(sum);
			break;
		case 8:
			s = Integer.toOctalString(sum);
			break;
		case 16:
			s = Integer.toHexString(sum);
			break;
		}
		return s;
	}

	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns getDeviceId(), which needs the READ_PHONE_STATE permission.
		String imsi = mTelephonyMgr.getDeviceId();
		return imsi;
	}
}
