/*
 * Builds a message-only dialog that an outside touch or the first back press cannot close. Builder
 * keeps the text, and create() inflates the layout, fills in the message and attaches the key
 * listener.
 */
package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

public class MyDialogCertification extends Dialog {

	/**
	 * Replaced by every create() call, so it refers only to the most recently built dialog.
	 */
	public static MyDialogCertification myDialogCertification;

	/**
	 * Returning true consumes a back key event whose repeat count is 0, so the dialog does not
	 * close on it; every other key event goes to default handling.
	 */
	static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	public static class Builder {
		private String message;
		private Context context;
		private int backgroundRes;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(int message) {
			// The resource id is resolved through the builder's context when this setter runs, not
			// in create().
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public void setBack(int back) {
			this.backgroundRes = back;

		}

		public MyDialogCertification create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myDialogCertification = new MyDialogCertification(context,
					R.style.Dialog);
			View layout = inflater.inflate(
					R.layout.weight_dialog_certification_layout, null);
			TextView textView = (TextView) layout
					.findViewById(R.id.certification_message);
			textView.setText(message);
			myDialogCertification.setCanceledOnTouchOutside(false);
			myDialogCertification.setContentView(layout);
			myDialogCertification.setOnKeyListener(keylistener);
			myDialogCertification
					.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
						}
					});
			return myDialogCertification;
		}
	}

	public MyDialogCertification(Context context) {
		super(context);
	}

	public MyDialogCertification(Context context, int theme) {
		super(context, theme);
	}
}
