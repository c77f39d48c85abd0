/*
 * Builds a fixed-size dialog with a title whose next-to-last character is colored red, two message
 * lines and optional positive and negative buttons. create() records the new dialog in the static
 * offlineTimeErrorStyleDialog before building its layout, so clearDialog() can later dismiss it
 * from any caller. A second create() replaces that reference without dismissing the earlier
 * dialog. Button taps only forward to the supplied listeners with this dialog, so a listener must
 * dismiss it, for example through clearDialog(). The dialog is returned unshown.
 */
package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

public class MyDialogOfflineErrorTime extends Dialog{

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


    /**
     * Holds the last dialog built by create(), or null after clearDialog().
     */
    public static MyDialogOfflineErrorTime offlineTimeErrorStyleDialog;

    /**
     * Closes the dialog shown last, if any.
     */
    public static void clearDialog() {
        if (offlineTimeErrorStyleDialog != null) {
            offlineTimeErrorStyleDialog.dismiss();
            // Nulling the field makes a repeated call a no-op and drops the reference to the
            // dialog and its context.
            offlineTimeErrorStyleDialog = null;
        }
    }

    /**
     * Setters only store values, and views are built in create(); the int overloads resolve string
     * resources through the context right away.
     */
    public static class Builder {

        private View contentView;
        private String messageTwo;
        private String messageOne;
        private String num;
        private String positiveButtonText;
        private String negativeButtonText;
        private String title;
        private DialogInterface.OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;
        private Context context;
        private int backl;
        private int type;
        private int userId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessageOne(int messageOne) {
            this.messageOne = (String) context.getText(messageOne);
            return this;
        }

        public Builder setMessageTwo(int messageTwo) {
            this.messageTwo = (String) context.getText(messageTwo);
            return this;
        }
        public Builder setMessageOne(String messageOne) {
            this.messageOne = messageOne;
            return this;
        }

        public Builder setMessageTwo(String messageTwo) {
            this.messageTwo = messageTwo;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(
                int positiveButtonText,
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
            this.backl = back;

        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public MyDialogOfflineErrorTime create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //设置为自定义的dialog
            final MyDialogOfflineErrorTime dialog = new MyDialogOfflineErrorTime(context, R.style.Dialog);
            // Stored before the layout is inflated, so the static field already points at this
            // dialog even if a later step throws.
            offlineTimeErrorStyleDialog = dialog;

            View layout = inflater.inflate(R.layout.weight_dialog_offline_time_error_layout, null);

            // A null text hides the positive button; text without a listener leaves it visible but
            // inert.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.offline_positiveButton_err))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.offline_positiveButton_err))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the dialog whose button was tapped.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.offline_positiveButton_err).setVisibility(
                        View.GONE);
            }

            // The negative button follows the same rule and reports BUTTON_NEGATIVE.
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.offline_negativeButton_err))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.offline_negativeButton_err))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.offline_negativeButton_err).setVisibility(View.GONE);
            }

            //最外层容器布局---改变宽高
            LinearLayout groud_ll = (LinearLayout) layout
                    .findViewById(R.id.ll_offine_dialog_tanchuang_err);
            // A resource id of 0 keeps the layout's background.
            if (backl != 0) {
                groud_ll.setBackgroundResource(backl);
            }
            // The size is fixed by the dp_930 and dp_640 dimensions, converted to pixels and
            // truncated, instead of being derived from the screen width.
            int w = (int) groud_ll.getContext().getResources().getDimension(
                    R.dimen.dp_930);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    w,
                    (int) context.getResources().getDimension(R.dimen.dp_640));
            groud_ll.setLayoutParams(params);

            //内容设置
            if(messageTwo != null){
                ((TextView) layout.findViewById(R.id.offline_messageTwo_err))
                        .setText(messageTwo);
            }

            //标题设置
            if(title != null){
                // The span covers [length-2, length-1), which is one character: for the
                // 7-character title "Wait 5s" it colors only index 5, the '5'.
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                // The title must be at least 2 characters long, or setSpan receives a negative
                // start.
                ssBuilder.setSpan(span, title.length()-2, title.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                ((TextView) layout.findViewById(R.id.offline_measureTitle_err))
                        .setText(ssBuilder);
            }

            // A null messageOne leaves its TextView with the text from the layout.
            if (messageOne != null) {
                ((TextView) layout.findViewById(R.id.offline_messageOne_err))
                        .setText(messageOne);
            } else if (contentView != null) {
            }

            // Outside taps do not cancel the dialog, so it closes through a button listener, the
            // back key or clearDialog().
            offlineTimeErrorStyleDialog.setCanceledOnTouchOutside(false);
            offlineTimeErrorStyleDialog.setContentView(layout);
            return offlineTimeErrorStyleDialog;
        }

    }

    public MyDialogOfflineErrorTime(Context context, int theme) {
        super(context, theme);
    }

    public MyDialogOfflineErrorTime(Context context) {
        super(context);
    }


}
