/*
 * Shows one modal message dialog at a time from static state and closes it after a delay. Each
 * show call dismisses any current dialog and builds a new one for the given context. It then
 * starts a timer thread that sleeps and posts message 0 to the handler, which dismisses the dialog
 * and runs the callback if one is set.
 */
package com.belvavex.btlibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvavex.btlibrary.R;

public class BTLoadingView {

    private static Thread contextThread;

    private static RequestDialog dialog;

    private static Context context;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * dismissal runs there and not on the timer thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
                if(callback!=null)
                    callback.onDismiss();
            }
        }
    };

    public static void showLoadingMessage(Context context, String msg) {
        dismiss();
        setDialog(context, msg, R.drawable.loading_request,false);
        if (dialog != null) {
            dialog.show();
            // Loading dialogs cannot be cancelled by the user and close after 10000 ms; info
            // dialogs below can be cancelled and close after 2000 ms.
            autoDismiss(10 * 1000);
        }
    }

    public static void showInfoMessage(Context context, String msg) {
        dismiss();
        setDialog(context, msg, R.drawable.loading_request,true);
        if (dialog != null) {
            dialog.show();
            autoDismiss(2 * 1000);
        }
    }

    /**
     * If the context is null or a finishing Activity, no dialog is built; because callers dismiss
     * first, dialog stays null and the show is skipped.
     */
    private static void setDialog(Context ctx, String msg, int resId,boolean cancelable) {
        context = ctx;
        if (isContextValid()) {
            dialog = RequestDialog.createDialog(ctx).setImage(ctx);
            if (dialog != null) {
                dialog.setMessage(msg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(cancelable);
            }
        }
    }

    public static void dismiss() {
        if (isContextValid()&&dialog!=null&&dialog.isShowing()) {
                dialog.dismiss();
        }
        // Cleared even when nothing was dismissed, so a dialog tied to an invalid context is
        // dropped.
        dialog = null;
    }


    private static void autoDismiss(final long time) {
        // Interrupting the old timer makes its sleep throw, so it posts nothing and only the
        // newest timer closes the dialog.
        if (contextThread != null && contextThread.isAlive()) {
            contextThread.interrupt();
            contextThread = null;
        }
        contextThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        contextThread.start();
    }


    public static void setCancelable(boolean canceled) {
        if (dialog != null) {
            dialog.setCancelable(canceled);
        }
    }

    private static boolean isContextValid() {
        boolean valid = false;
        if (context != null) {
            if (context instanceof Activity) {
                Activity act = ((Activity) context);
                if (act.isFinishing()) {
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    private static DialogDismissCallback callback =null;

    public class DialogDismissCallback {
        public void onDismiss(){}
    }

}
