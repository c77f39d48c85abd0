/*
 * Builds an error dialog with an optional title, either a main message or a custom content view,
 * an optional second message and an optional positive button. create() inflates the layout, hides
 * the title and second message unless they were set, sizes the outer container from the screen
 * width and returns a new dialog that is not stored anywhere. Canceling the dialog sends the
 * broadcast action dialog_dimss_update_error through the builder's context so other components can
 * react. The positive listener receives the dialog and has to dismiss it itself.
 */
package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.UtilUnit;

public class MyDialogError extends Dialog {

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
     * Setters only store values; no view is touched until create().
     */
    public static class Builder {
        private String messageOne;
        private String messageTwo;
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

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            // Both setMessage overloads write messageOne, the text that takes priority over
            // contentView.
            this.messageOne = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.messageOne = message;
            return this;
        }

        /**
         * Shown in its own TextView, and only when non-null.
         */
        public Builder setMessageTwo(String message) {
            this.messageTwo = message;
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
         * Each call builds a fresh dialog from the builder's current field values.
         */
        public MyDialogError create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialogError dialog = new MyDialogError(context,
                    R.style.Dialog);
            View layout = inflater.inflate(
                    R.layout.weight_dialog_layout_error, null);
            // A null button text hides the positive button; with text but no listener, a tap on
            // the button does nothing.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                // The callback receives this dialog and BUTTON_POSITIVE; closing
                                // the dialog is up to the callback.
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            LinearLayout groud_ll = (LinearLayout) layout
                    .findViewById(R.id.ll_errord_ialog_tanchuang);
            // 0 keeps the layout's own background.
            if (backgroundRes != 0) {
                groud_ll.setBackgroundResource(backgroundRes);
            }
            // Width is the UtilUnit screen width minus 120, so 720 gives 600. Height is the dp_468
            // dimension converted to pixels and truncated.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    UtilUnit.getScreenWidth(context) - 120,
                    (int) context.getResources().getDimension(R.dimen.dp_468));
            groud_ll.setLayoutParams(params);
            // 第二个提示语
            ((TextView) layout.findViewById(R.id.messageTwo))
                    .setVisibility(View.GONE);
            // The view was just hidden, so it reappears only with a non-null text, whatever the
            // layout's default visibility is.
            if (messageTwo != null) {
                ((TextView) layout.findViewById(R.id.messageTwo))
                        .setText(messageTwo);
                layout.findViewById(R.id.messageTwo).setVisibility(View.VISIBLE);
            }
            // 错误提示语
            ((TextView) layout.findViewById(R.id.measureTitle))
                    .setVisibility(View.GONE);
            // The title follows the same hide-then-show rule.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.measureTitle))
                        .setText(title);
                layout.findViewById(R.id.measureTitle).setVisibility(View.VISIBLE);
            }
            // 中间content布局
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 60, 0, 0);
            // messageOne wins. contentView is used only when no message was set; then every child
            // of R.id.content is removed and replaced by the view, filling the container.
            if (messageOne != null) {
                ((TextView) layout.findViewById(R.id.messageOne))
                        .setText(messageOne);
            } else if (contentView != null) {
                ((ViewGroup) layout.findViewById(R.id.content)).removeAllViews();
                ((ViewGroup) layout.findViewById(R.id.content)).addView(
                        contentView, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // Outside taps never cancel, so a cancel comes from the back key or an explicit
            // cancel().
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            // Runs only on cancel, not on a plain dismiss(), so closing the dialog from a button
            // listener with dismiss() sends no broadcast.
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    context.sendBroadcast(new Intent("dialog_dimss_update_error"));
                }
            });
            // The dialog is not shown yet; the caller must call show().
            return dialog;
        }
    }

    public MyDialogError(Context context) {
        super(context);
    }

    public MyDialogError(Context context, int theme) {
        super(context, theme);
    }
}
