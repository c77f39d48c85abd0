/*
 * Returns the default display's width in pixels when a is 1, its height when a is 2, and 0 for any
 * other value.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UtilWindowHeight {
	public static int getDisplayMetrics(Activity activity,int a)
	{
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int i = 0;
		if (a == 1) 
		{
			i = metric.widthPixels;
		}
		else if (a == 2)
		{
			i= metric.heightPixels;
		}
		return i;
	}
}
