/*
 * Shows one bundled HTML page in a WebView, chosen by the "contentType" intent extra, with
 * scripting, saved passwords, file and content access and geolocation turned off. initData maps
 * the type to an asset file and a title. bindEvent sets the title-bar click handler and sends
 * http, https and mailto links out to other apps instead of loading them. onKeyDown lets type "7"
 * step back through page history before leaving.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.AssetsLoader;

public class ActivityTrenmContent extends BaseFragmentActivity {
	private WebView wv_treams_content;
	/**
	 * Holds the last URL passed to shouldOverrideUrlLoading.
	 */
	private String loadUrl = "";
	private String type;
	private static final String TAG = "ActivityTrenmContent";

	/**
	 * Set for types "1", "8" and "9". onKeyDown lets the back key close only those types, besides
	 * type "7"; for any other type the key is swallowed.
	 */
	private boolean isShowNotification;

	@Override
	protected int initLayout() {
		return R.layout.activity_treams_content_layout;
	}

	@Override
	protected void initView() {
		wv_treams_content = (WebView) findViewById(R.id.wv_treams_content);
		wv_treams_content.getSettings().setSavePassword(false);// WebView是否应该保存表单数据。
		wv_treams_content.getSettings().setAllowFileAccess(false);// 设置是否可以访问文件
		wv_treams_content.getSettings().setJavaScriptEnabled(false);// 启用或禁用JavaScript。
		wv_treams_content.getSettings().setGeolocationEnabled(false);// 启用或禁用该站点进行地理定位
		wv_treams_content.getSettings().setAllowContentAccess(false);
	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("contentType");
		if (type != null) {
			String title_text = "";
			String fileXmlName = null;
			setLeftTextSize();
			if (type.equals("1")) {
				isShowNotification = true;
				title_text = getResources().getString(R.string.treams_content_7_span_2);
				fileXmlName = "user_agreement.htm";
			} else if (type.equals("7")) {
				title_text = getResources().getString(R.string.measure_model_help);
				setLeftTextViewBackground(R.drawable.view_left);
				fileXmlName = "index.htm";
				mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wv_treams_content.canGoBack()) {
							wv_treams_content.goBack();
						} else {
							finish();
						}

					}
				});
			} else if (type.equals("8")) {
				isShowNotification = true;
				title_text = getResources().getString(R.string.system_about_lbs_open_demo);
				fileXmlName = "open_source_software_notice.htm";
			} else if (type.equals("9")) {
				isShowNotification = true;
				title_text = getResources().getString(R.string.terms_app_name);
				fileXmlName = "notification.htm";
			}
			// Type "7" gets a plain title, and its back arrow is drawn by
			// setLeftTextViewBackground above. Every other type gets its title next to the back
			// arrow.
			if (!type.equals("7")) {
				setLeftTextView(title_text, R.drawable.view_left);
			} else {
				setTitleTextView(title_text);
			}
			// For a type outside "1", "7", "8" and "9", fileXmlName stays null and the title
			// empty, and both are passed on as they are.
			String urlPath = AssetsLoader.getHtmlPath(this, fileXmlName);
			wv_treams_content.loadUrl(urlPath);
		}
	}

	@Override
	protected void bindEvent() {
		mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type "7" walks back through page history. Other types close on any tap.
				if ("7".equals(type) && wv_treams_content.canGoBack()) {
					wv_treams_content.goBack();
				} else {
					finish();
				}
			}
		});
		wv_treams_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself.
				boolean isConsumed = true;
				loadUrl = url;
				// The title changes only when type is "4" and the link is exactly the asset path
				// built for privacy_policy.htm.
				if (type != null && type.equals("4")
						&& loadUrl.equals(AssetsLoader.getHtmlPath(ActivityTrenmContent.this, "privacy_policy.htm"))) {
					setLeftTextView(getResources().getString(R.string.system_about_lbs_privacy));
				}
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					String[] strUrl = loadUrl.split(":");
					if (strUrl[0].equals("http") || strUrl[0].equals("https")) {
						Uri content_url = Uri.parse(loadUrl);
						intent.setData(content_url);
						startActivity(intent);
					} else if (strUrl[0].equals("mailto")) {
						Intent dataEmail = new Intent(Intent.ACTION_SENDTO);
						dataEmail.setData(Uri.parse(loadUrl));
						startActivity(dataEmail);

					} else {
						// Other schemes, such as the asset paths, get the default WebViewClient
						// result, so the WebView loads them in place.
						isConsumed = super.shouldOverrideUrlLoading(view, url);
					}
				} catch (Exception e) {
					// If no app can take the intent, startActivity throws. Returning false then
					// lets the WebView try the URL itself.
					isConsumed = false;
				}
				return isConsumed;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.mode != AppConfig.AppMode.AUTO_TEST) {
			// Back presses in AUTO_TEST mode, and all other keys, get default handling below.
			if ("7".equals(type)) {
				// 处理网页返回
				if (wv_treams_content.canGoBack()) {
					wv_treams_content.goBack();
				} else {
					eventConsumed = super.onKeyDown(keyCode, event);
				}
			} else if (isShowNotification) {
				eventConsumed = super.onKeyDown(keyCode, event);
			}
		} else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}
}
