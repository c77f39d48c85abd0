/*
 * Shows the terms screen and moves on to the permission request once the user agrees. initData
 * makes the window fullscreen and pins the button bar to the bottom with 24dp margins. If
 * agreement is already stored, it goes straight to ActivityPermissionRequst. The next button
 * stores agreement and does the same, while cancel only finishes. Each onResume rebuilds the
 * seventh paragraph with a link that opens ActivityTrenmContent, and the back key is consumed so
 * it does not close the screen.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

public class ActivityTerms extends BaseFragmentActivity
{
	private TextView tvTitleTerms;

	private TextView tv_termsContent_two;
	private TextView tv_termsContent_three;
	private TextView tv_termsContent_serven;

	private LinearLayout ll_terms_groud;

	private TextView termsCancel_tv;
	private TextView termsNext_tv;


	@Override
    protected int initLayout() {
	     return R.layout.view_terms_back;
    }

    @Override
	protected void initView() {

		tvTitleTerms = (TextView) findViewById(R.id.tv_title_terms);
		tv_termsContent_two= (TextView) findViewById(R.id.tv_termsContent_two);
		tv_termsContent_three= (TextView) findViewById(R.id.tv_termsContent_three);
		tv_termsContent_serven = (TextView) findViewById(R.id.tv_termsContent_serven);
		ll_terms_groud = (LinearLayout) findViewById(R.id.ll_terms_groud);

		termsCancel_tv = (TextView) findViewById(R.id.termsCancel_tv);
		termsNext_tv = (TextView) findViewById(R.id.termsNext_tv);

	};

	@Override
	protected void initData() {
		// FLAG_FULLSCREEN hides the status bar while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tvTitleTerms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


		// These params replace the button bar's own, so its parent must be a RelativeLayout for
		// ALIGN_PARENT_BOTTOM and the margins to apply.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_24);
		layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_24);
		layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_24);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll_terms_groud.setLayoutParams(layoutParams);

		// Any non-null stored value counts as agreement, not only "true". finish() keeps this
		// screen off the back stack.
		String agree_privacy = getDataEditor("AGREE_PRIVACY");
		if (agree_privacy != null) {
			startActivity(new Intent(this, ActivityPermissionRequst.class));
			finish();
		}
	}

	@Override
	protected void bindEvent() {
		termsCancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		termsNext_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stores the flag that initData checks, so later launches skip this screen.
				pullDataEditor("AGREE_PRIVACY", "true");
				startActivity(new Intent(ActivityTerms.this, ActivityPermissionRequst.class));
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		resetData();

	}

	/**
	 * Returns true for back so the key is consumed. All other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bFlag = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				bFlag = true;
				break;
			default:
				bFlag = super.onKeyDown(keyCode, event);
				break;
		}
		return bFlag;
	}

	/**
	 * Runs on every resume, so the span is rebuilt each time the screen returns.
	 * LinkMovementMethod is what lets the spans receive taps.
	 */
	private void resetData() {

		SpannableString markdown_serven = new SpannableString(getResources()
				.getString(R.string.terms_content_serevn));
		tv_termsContent_serven.setText(markdown_serven);
		tv_termsContent_serven.setText(getClickableSpan());
		tv_termsContent_serven.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Makes the first occurrence of the treams_content_7_span_1 text a link and bolds the whole
	 * paragraph. The array has one entry, so the loop runs once. If the phrase is absent, indexOf
	 * gives -1 and both spans are skipped.
	 */
	private SpannableString getClickableSpan() {
		// Does nothing; the navigation lives in FatClickable.onClick.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 点击事件
			}
		};
		SpannableString spanableInfo = new SpannableString(getResources()
				.getString(R.string.terms_content_serevn));
		String strTerms = getString(R.string.terms_content_serevn);
		String fatTypeString[] = new String[] {getString(R.string.treams_content_7_span_1) };
		for (int i = 0; i < fatTypeString.length; i++) {// 点击关键字的事件
			int fat_start = strTerms.indexOf(fatTypeString[0]);
			int fat_end = fat_start+fatTypeString[0].length();
			if (fat_start == -1 || fat_end == -1) {
				continue;
			}
			spanableInfo.setSpan(new FatClickable(listener), fat_start, fat_end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), 0,strTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}

	/**
	 * Bolds the treams_content_7_span_4 phrase in terms_content_two and makes it tappable with
	 * uninstallClickable. There is no -1 check, so the phrase must occur in the text.
	 */
	private SpannableString getClickablePermissionSpan() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {// 点击事件
			}
		};
		String strContent = getResources().getString(R.string.terms_content_two);
		SpannableString spanableInfo = new SpannableString(strContent);
		String keyWord[] = new String[]{getResources().getString(R.string.treams_content_7_span_4)
		};
		for (int i = 0; i < keyWord.length; i++) {// 点击关键字的事件
			int uninstall_start = strContent.indexOf(keyWord[0]);
			int uninstall_end = uninstall_start+keyWord[0].length();
			spanableInfo.setSpan(new uninstallClickable(listener), uninstall_start, uninstall_end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), uninstall_start, uninstall_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}

	/**
	 * Same as getClickablePermissionSpan, but for treams_content_7_span_3 in terms_content_three,
	 * using permissionClickable.
	 */
	private SpannableString getClickableUninstallSpan() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {// 点击事件
			}
		};
		String strContent = getResources().getString(R.string.terms_content_three);
		SpannableString spanableInfo = new SpannableString(strContent);
		String keyWord[] = new String[]{getResources().getString(R.string.treams_content_7_span_3)
		};
		for (int i = 0; i < keyWord.length; i++) {// 点击关键字的事件
			int permission_start = strContent.indexOf(keyWord[0]);
			int permission_end = permission_start+keyWord[0].length();
			spanableInfo.setSpan(new permissionClickable(listener), permission_start, permission_end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), permission_start, permission_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return spanableInfo;
	}

	/**
	 * Tapping runs the wrapped listener and then opens ActivityTrenmContent with contentType "1".
	 * The link is drawn in lianjie_color and underlined.
	 */
	class FatClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public FatClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
			Intent in = new Intent(ActivityTerms.this, ActivityTrenmContent.class);
			in.putExtra("contentType", "1");
			startActivity(in);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 修改文字颜色
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.lianjie_color));
			ds.setUnderlineText(true); // 设置下划线
		}
	}

	/**
	 * Behaves like FatClickable, but passes contentType "2".
	 */
	class HuaweiClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public HuaweiClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
			Intent in = new Intent(ActivityTerms.this, ActivityTrenmContent.class);
			in.putExtra("contentType", "2");
			startActivity(in);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 修改文字颜色
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.lianjie_color));
			ds.setUnderlineText(true); // 设置下划线
		}
	}

	/**
	 * Only forwards taps to the wrapped listener. It is drawn without underline in
	 * main_measure_jiu.
	 */
	class uninstallClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public uninstallClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 修改文字颜色
			super.updateDrawState(ds);
			ds.setUnderlineText(false); // 设置下划线
			ds.setColor(getResources().getColor(R.color.main_measure_jiu));
		}
	}

	/**
	 * Only forwards taps. FILL_AND_STROKE thickens the glyphs, drawn in lianjie_color without
	 * underline.
	 */
	class permissionClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public permissionClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 修改文字颜色
			super.updateDrawState(ds);
			ds.setStyle(Paint.Style.FILL_AND_STROKE);
			ds.setUnderlineText(false); // 设置下划线
			ds.setColor(getResources().getColor(R.color.lianjie_color));
		}
	}
}
