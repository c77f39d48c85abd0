package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The way from the current weight to the target: a bar between the lower and the higher of the
 * two, with a dot at each end; (0, 0) draws nothing.
 */
public class WidgetDrawLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float low;
    private float high;

    public WidgetDrawLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2EAD5B);
    }

    public void setProgress(float low, float high) {
        this.low = low;
        this.high = high;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (low == 0 && high == 0) {
            return;
        }
        float r = getHeight() / 4f;
        float y = getHeight() / 2f;
        paint.setStrokeWidth(r);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        canvas.drawCircle(r, y, r, paint);
        canvas.drawCircle(getWidth() - r, y, r, paint);
    }
}
