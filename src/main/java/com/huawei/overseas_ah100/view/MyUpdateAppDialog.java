package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

/**
 * Says that an update is ready, with Update and Cancel. The listeners close it themselves.
 */
public class MyUpdateAppDialog extends Dialog {

    /** the type of the scale's firmware update */
    public static final int TYPE_SCALE = 2;

    /** the dialog shown last */
    private static MyUpdateAppDialog updateAppDialog;

    public MyUpdateAppDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Closes the dialog shown last, if any.
     */
    public static void updateAppDialogdismiss() {
        if (updateAppDialog != null) {
            updateAppDialog.dismiss();
            updateAppDialog = null;
        }
    }

    public static class Builder {

        private final Context context;
        private int type;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param type what is updated: TYPE_SCALE, the scale's firmware
         */
        public void setMeassureType(int type) {
            this.type = type;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        private void bind(final MyUpdateAppDialog dialog, View layout, int id, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) layout.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }

        public MyUpdateAppDialog create() {
            MyUpdateAppDialog dialog = new MyUpdateAppDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.weight_dialog_update_layout, null);
            if (type == TYPE_SCALE) {
                ((TextView) layout.findViewById(R.id.update_dialog_message)).setText(R.string.system_update_gu);
            }
            bind(dialog, layout, R.id.update_dialog_positiveButton, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, layout, R.id.update_dialog_negativeButton, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            updateAppDialog = dialog;
            return dialog;
        }
    }
}
