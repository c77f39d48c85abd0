/*
 * Shows a text as a short Toast in the given context.
 */
package com.belvavex.btlibrary.util;

import android.content.Context;
import android.widget.Toast;

public class UToast {

    public static void ShowShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
