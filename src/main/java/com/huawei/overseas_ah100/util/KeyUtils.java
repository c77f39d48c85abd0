/*
 * Computes a Base64 fingerprint of the app's signing certificate by reading the package's
 * signatures from PackageManager and hashing each one with the "SHA" MessageDigest. printKeyHash
 * is a single static call and returns null if the lookup or hashing fails.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyUtils {
	private static final String TAG = "KeyUtils";

	public static String printKeyHash(Activity context){
		// Stays null if there are no signatures or if any exception is thrown, because every catch
		// block is empty.
		String key = null;
		String packageName = null;
		try {
			packageName = context.getApplicationContext().getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			// Base64 of the SHA digest of each signing certificate; the last one wins
			for (Signature sig : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(sig.toByteArray());
				// Flag 0 is Base64.DEFAULT, so the returned string ends with a line break.
				key = new String(Base64.encode(md.digest(), 0));
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}
		return key;
	}

}
