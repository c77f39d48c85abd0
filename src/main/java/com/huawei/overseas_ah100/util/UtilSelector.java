/*
 * Opens picker popups and writes the chosen value into a TextView. For height,
 * PopupWindowUtil.showHeight receives a matcher over the starting text and a listener that copies
 * the picked int into tvHeight.
 */
package com.huawei.overseas_ah100.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilSelector {
	/**身高拾取器**/
	public static void selectorHeight(Activity act, String normalHeight,
			final String[] heightValue, int pupoHeight, final TextView tvHeight) {
		String sWeight = normalHeight;
		// The pattern matches each non-digit character. The matcher is only created here and never
		// advanced, so PopupWindowUtil decides how it is used.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher mHeight = p.matcher(sWeight);
		PopupWindowUtil.showHeight(act, mHeight,
				new PopupWindowUtil.OnHeightClickListener() {
					@Override
					public void onHeightClick(View v, int value) {
					}
				}, new PopupWindowUtil.OnHeightClickListener() {
					// This second listener updates the text view. The first listener and the
					// dismiss callback do nothing.
					@Override
					public void onHeightClick(View v, int value) {
						tvHeight.setText(String.valueOf(value));
					}
				}, new PopupWindowUtil.PopuWindow() {

					@Override
					public void popuDims() {

					}
				});
	}
	
	/**生日拾取器**/
	public static void selectorBirthday(Context context, String normalBirthday, 
			final String[] yearValue, final String[] monthValue, final String[] dayValue, 
			int pupoHeight, final TextView tvHeight){
	}
	
}
