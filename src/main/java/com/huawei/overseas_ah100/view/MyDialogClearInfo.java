/*
 * Builds a confirmation dialog with a message and optional positive and negative buttons, sized
 * from the screen width. Builder setters only store values; create() inflates the layout, applies
 * them and records the new dialog in the static mWeightError, so dialogDismiss() can close it from
 * elsewhere. A tap on either button only calls the supplied listener with this dialog and never
 * closes it, so the listener must dismiss it, for instance through dialogDismiss(). The static
 * Builder.listener is shared by all builders and runs after the positive listener.
 */
package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.UtilUnit;

public class MyDialogClearInfo extends Dialog {

    private static final String TAG = "MyDialogWeightError";
    /**
     * Set by create() and cleared by dialogDismiss(). A new create() replaces the reference
     * without dismissing the dialog it pointed to.
     */
    public static MyDialogClearInfo mWeightError;

    /**
     * Does nothing when no dialog is recorded, so a second call in a row is a no-op.
     */
    public static void dialogDismiss() {
        if (mWeightError != null) {
            mWeightError.dismiss();
            mWeightError = null;
        }
    }

    public MyDialogClearInfo(Context context, int theme) {
        super(context, theme);
    }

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
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;
        private Context context;
        private int backgroundRes;
        private int type;
        private int userId;
        /**
         * Static, so setOnCustomDialogChangedListener on any Builder replaces it for all builders,
         * and it outlives the builder that set it.
         */
        public static OnCustomDialogChangedListener listener = null;

        public interface OnCustomDialogChangedListener {
            public void onCustomDialogChanged();
        }

        public void setOnCustomDialogChangedListener(
                OnCustomDialogChangedListener listener) {
            this.listener = listener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public void setDeleteType(int type) {
            this.type = type;
        }

        public Builder setMessage(int message) {
            // getText resolves the string resource through the builder's context when the setter
            // runs.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public void setBack(int back) {
            this.backgroundRes = back;

        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can
         * create several dialogs; only the last one is kept in mWeightError.
         */
        public MyDialogClearInfo create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialogClearInfo dialog = new MyDialogClearInfo(context, R.style.Dialog);
            mWeightError = dialog;
            View layout = inflater.inflate(R.layout.weight_dialog_clear_info_layout,
                    null);
            // The message is set even when null, which leaves the TextView empty.
            TextView weight_error_message = (TextView) layout.findViewById(R.id.weight_error_message);
            weight_error_message.setText(message);
            // A null text hides the button; text without a listener shows a button whose tap does
            // nothing here.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.weight_error_positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.weight_error_positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the dialog whose button was tapped.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    // Read at tap time, so a listener registered after create()
                                    // still runs.
                                    if (listener != null) {
                                        listener
                                                .onCustomDialogChanged();
                                    }
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.weight_error_positiveButton)
                        .setVisibility(View.GONE);
            }
            RelativeLayout groud_ll = (RelativeLayout) layout
                    .findViewById(R.id.ll_weightError_dialog_tanchuang);
            // A resource id of 0 keeps the background defined in the layout.
            if (backgroundRes != 0) {
                groud_ll.setBackgroundResource(backgroundRes);
            }
            // Width is the screen width from UtilUnit minus 120, so a width of 1080 gives 960.
            // Height is the dp_468 dimension in pixels, truncated to int.
            RelativeLayout.LayoutParams paramsGroud = new RelativeLayout.LayoutParams(
                    (UtilUnit.getScreenWidth(context) - 120),
                    (int) context.getResources().getDimension(R.dimen.dp_468));
            groud_ll.setLayoutParams(paramsGroud);

            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.weight_error_negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.weight_error_negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The negative button forwards only to its own listener and
                                    // does not notify the shared change listener.
                                    negativeButtonClickListener
                                            .onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.weight_error_negativeButton)
                        .setVisibility(View.GONE);
            }
            // The dialog is not shown here; the caller calls show() on the returned instance.
            mWeightError.setContentView(layout);
            // Outside taps do not cancel the dialog, so it closes through a button listener, the
            // back key or dialogDismiss().
            mWeightError.setCanceledOnTouchOutside(false);
            return mWeightError;
        }
    }
}
