/*
 * Builds a two-button question dialog: the Builder collects the message, button texts and
 * listeners, and create() inflates the layout, wires the buttons and returns a new dialog on each
 * call. A button whose text was never set is hidden. A click passes the dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE to its listener, and the dialog stays open unless that listener closes it. On
 * dismissal the Builder's current DialogDisCallBack, if any, is told.
 */
package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

/**
 * A question with OK and Cancel. The button listeners get the dialog and close it themselves;
 * the Builder's DialogDisCallBack is told whenever the dialog goes away.
 */
public class MyCustomDialog extends Dialog {

    /**
     * The theme is a dialog style resource; create() passes R.style.Dialog.
     */
    public MyCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * Called once each time a dialog from this Builder is dismissed, however it was closed.
         */
        public interface DialogDisCallBack {
            void dialogDis();
        }

        private final Context context;
        /**
         * The message, texts and listeners are read only inside create(), so changing them later
         * affects only dialogs created afterwards.
         */
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogDisCallBack dialogDisCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * What the question is about and which screen asks it; every question looks the same.
         */
        public void setDeleteType(int type, int subType) {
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

        /**
         * May be set after show(): it is read when the dialog goes away.
         */
        public void setDialogDisListener(DialogDisCallBack callBack) {
            dialogDisCallBack = callBack;
        }

        /**
         * Wires one button of the inflated layout: null text hides it with GONE, and which tells
         * the listener which of the two was pressed.
         */
        private void bind(final MyCustomDialog dialog, View layout, int id, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) layout.findViewById(id);
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the button does nothing; nothing here dismisses the
                    // dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }

        public MyCustomDialog create() {
            final MyCustomDialog dialog = new MyCustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.weight_dialog_custom_layout, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_message)).setText(message);
            bind(dialog, layout, R.id.custom_dialog_positiveButton, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, layout, R.id.custom_dialog_negativeButton, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            // Touches outside do not cancel it, so the user answers through a button or the back
            // key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // A back-key cancel also ends here, since cancelling a dialog dismisses it.
                    if (dialogDisCallBack != null) {
                        dialogDisCallBack.dialogDis();
                    }
                }
            });
            return dialog;
        }
    }
}
