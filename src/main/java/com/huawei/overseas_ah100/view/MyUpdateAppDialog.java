package com.huawei.overseas_ah100.view;

import android.app.Dialog;
import android.content.Context;

import com.huawei.overseas_ah100.R;

/**
 * Says that an update is ready, with Update and Cancel: the question dialog with the update's
 * text. The listeners close it themselves.
 */
public class MyUpdateAppDialog {

    /** the type of the scale's firmware update */
    public static final int TYPE_SCALE = 2;

    /** the dialog shown last */
    private static Dialog updateAppDialog;

    /**
     * Closes the dialog shown last, if any.
     */
    public static void updateAppDialogDismiss() {
        if (updateAppDialog != null) {
            updateAppDialog.dismiss();
            updateAppDialog = null;
        }
    }

    public static class Builder extends MyCustomDialog.Builder {

        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * @param type what is updated: TYPE_SCALE, the scale's firmware
         */
        public void setMeasureType(int type) {
            if (type == TYPE_SCALE) {
                setMessage(context.getString(R.string.system_update_gu));
            }
        }

        @Override
        public MyCustomDialog create() {
            MyCustomDialog dialog = super.create();
            updateAppDialog = dialog;
            return dialog;
        }
    }
}
