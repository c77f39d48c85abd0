package com.huawei.overseas_ah100.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The ruler with its centre marked: the marker stands over the chosen value.
 */
public class ScaleRulerCenterView extends DecimalScaleRulerView {

    public ScaleRulerCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFF2EAD5B);
        paint.setStrokeWidth(4);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }
}
