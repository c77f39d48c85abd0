/*
 * Switches the app's display language. showLanguageList shows a popup with the entries of
 * R.array.languages. The chosen row position is passed to changeLocaleLanguage, which maps it to a
 * Locale, stores it in the "IntFile" preferences and applies it to the application Resources.
 * ActivityMain is then started so the new language shows. getSetLanguageNumber reads the stored
 * index back, and getCurLanguage reports the language code of the current configuration.
 */
package com.huawei.overseas_ah100.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.belvavex.btlibrary.helper.SharePrefrenceHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.LanguageAdapter;
import com.huawei.overseas_ah100.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSwitcher {

	/**
	 * Returns only the language code of the current resources locale, for example "en" with no
	 * country part.
	 */
	public static String getCurLanguage(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getLanguage();
	}
	
	
	/**
	 * Reads the index that changeLocaleLanguage saved under "current_language" in "IntFile".
	 */
	public static int getSetLanguageNumber(Context ctx) {
		SharePrefrenceHelper sph = new SharePrefrenceHelper(ctx);
		sph.open("IntFile");
		return sph.getInt("current_language");
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean changeLocaleLanguage(Context ctx,int which_language){
		Locale locale;
		switch(which_language){
		case 0:
			locale = Locale.CHINESE;
			break;
		case 1:
			locale = Locale.ENGLISH;
			break;
		case 2:
			locale = Locale.forLanguageTag("ar");
			break;
		case 3:
			locale = Locale.forLanguageTag("cs");
			break;
		case 4:
			locale = Locale.GERMAN;
			break;
		case 5:
			locale = Locale.forLanguageTag("es");
			break;
		case 6:
			locale = Locale.FRENCH;
			break;
		case 7:
			locale = Locale.ITALIAN;
			break;
		case 8:
			locale = Locale.KOREA;
			break;
		case 9:
			locale = Locale.forLanguageTag("nl");
			break;
		case 10:
			locale = Locale.forLanguageTag("pl");
			break;
		case 11:
			locale = Locale.forLanguageTag("pt");
			break;
		case 12:
			locale = Locale.forLanguageTag("ro");
			break;
		case 13:
			locale = Locale.forLanguageTag("ru");
			break;
		case 14:
			locale = Locale.forLanguageTag("sk");
			break;
		case 15:
			locale = Locale.forLanguageTag("tr");
			break;
		case 16:
			locale = Locale.forLanguageTag("hu");
			break;
		default:
			// Any out-of-range index, such as 17 or -1, falls back to English and is stored as 1.
			// A later getSetLanguageNumber call therefore never returns the invalid value.
			locale = Locale.ENGLISH;
			which_language = 1;
			break;
		}
	    // The index is saved before the locale is applied, so the stored index changes even if the
	    // configuration update below fails.
	    SharePrefrenceHelper sph = new SharePrefrenceHelper(ctx);
	    sph.open("IntFile");
	    sph.putInt("current_language",which_language);
		// The locale is set on the application-level Resources, not on the calling activity.
		// Screens already shown keep their text until they are recreated.
		Resources resources = ctx.getApplicationContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		locale.getDisplayLanguage();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
		return true;
	}
	
	public static void showLanguageList(final Activity activity) {
		// The string array is copied into a List for LanguageAdapter. Each row's position doubles
		// as the language index.
		String[] stringArray = activity.getResources().getStringArray(R.array.languages);
		List<String> languageList = new ArrayList<String>(); 
		for(String language:stringArray){
			languageList.add(language);
		}
		PopupWindowUtil.showListView(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, new LanguageAdapter(languageList), new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean success = LanguageSwitcher.changeLocaleLanguage(activity, position);
				// changeLocaleLanguage returns true on every path, so ActivityMain is started
				// after any selection.
				if(success){
					activity.startActivity(new Intent(activity, ActivityMain.class));
				}
			}
		});
	}
	
	
}
