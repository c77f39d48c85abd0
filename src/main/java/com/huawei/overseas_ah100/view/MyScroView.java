package com.huawei.overseas_ah100.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that may be scrolled from any thread: off the main thread the scroll is posted to it.
 */
public class MyScroView extends ScrollView {

    public MyScroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(final int x, final int y) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.scrollTo(x, y);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    MyScroView.super.scrollTo(x, y);
                }
            });
        }
    }
}
