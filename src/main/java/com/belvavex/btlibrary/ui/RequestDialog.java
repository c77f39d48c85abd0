/*
 * Builds a dialog with no title bar from the request_dialog layout; createDialog only wraps the
 * constructor, and setImage and setMessage then fill the image and text views of that layout.
 */
package com.belvavex.btlibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.R;

/**
 * The waiting dialog that BTLoadingView shows: an image and a message.
 */
public class RequestDialog extends Dialog {

    public RequestDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set here so that setImage and setMessage can find their views in it.
        setContentView(R.layout.request_dialog);
    }

    public static RequestDialog createDialog(Context context) {
        return new RequestDialog(context);
    }

    /**
     * The context argument is not used; the image is always the loading_request drawable, and
     * returning this lets calls chain.
     */
    public RequestDialog setImage(Context context) {
        ((ImageView) findViewById(R.id.request_dialog_image)).setImageResource(R.drawable.loading_request);
        return this;
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.request_dialog_message)).setText(message);
    }
}
