/*
 * Converts numbers between bases using BigInteger and Integer, and reads the telephony device id.
 */
package com.huawei.overseas_ah100.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.math.BigInteger;

public class UtilsSystem {

	public static String binaryToDecimal(String str) {
		 return new BigInteger(str, 2).toString();
	}
	
	public static String hexToDecimal(String str) {
		return new BigInteger(str, 16).toString(10);

	}
	
	public static String decimalToBase(int base, int value) {
		String s = null;
		// Bases other than 2, 8 and 16 return null. Negative values come out as their 32-bit
		// two's-complement digits.
		switch (base) {
		case 2:
			s = Integer.toBinaryString(value);
			break;
		case 8:
			s = Integer.toOctalString(value);
			break;
		case 16:
			s = Integer.toHexString(value);
			break;
		}
		return s;
	}

	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the phone-state permission at run time.
		return mTelephonyMgr.getDeviceId();
	}
}
