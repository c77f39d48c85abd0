/*
 * Draws a line chart from a CurveInfo. A grey base line is always drawn; when there are values,
 * there is also one dot per value, joined left to right, each with its value above and its date
 * below, and a dashed line at the target when the target is above zero. The vertical scale runs
 * from the smallest to the largest of the values and a positive target, so the target line always
 * falls inside the plot.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.overseas_ah100.model.CurveInfo;

import java.util.List;

/**
 * A trend curve: one point a period, oldest on the left, its date under it, and the target as a
 * dashed line. With no curve it shows an empty axis.
 */
public class CurveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CurveInfo curveInfo;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initNullView() {
        curveInfo = null;
        invalidate();
    }

    public void updateView(CurveInfo curveInfo) {
        this.curveInfo = curveInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // pad, an eighth of the height, is the side margin and the gap under the base line for the
        // dates; the top of the plot sits at twice pad, leaving room for the value labels.
        float pad = getHeight() / 8f;
        float bottom = getHeight() - pad;
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(pad, bottom, getWidth() - pad, bottom, paint);
        if (curveInfo == null || curveInfo.getValues().isEmpty()) {
            return;
        }
        List<String> values = curveInfo.getValues();
        List<String> dates = curveInfo.getDates();
        int n = values.size();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (String v : values) {
            min = Math.min(min, Float.parseFloat(v));
            max = Math.max(max, Float.parseFloat(v));
        }
        float target = curveInfo.getTarget();
        if (target > 0) {
            min = Math.min(min, target);
            max = Math.max(max, target);
        }
        // When every value is equal and there is no target, the span would be 0; using 1 instead
        // puts every point on the base line.
        float span = max - min == 0 ? 1 : max - min;
        float top = pad * 2;
        // With one value there is no step, and that point is placed at the middle of the width
        // instead.
        float step = n == 1 ? 0 : (getWidth() - 2 * pad) / (n - 1);
        paint.setTextSize(pad / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < n; i++) {
            // values come newest first
            float value = Float.parseFloat(values.get(n - 1 - i));
            // In a 400 by 200 px view, pad is 25; with 5 values the step is 87.5, so the points
            // fall at 25, 112.5, 200, 287.5 and 375.
            float x = n == 1 ? getWidth() / 2f : pad + i * step;
            // The smallest value lands on the base line and the largest at top, twice pad from the
            // view's top edge.
            float y = bottom - (value - min) / span * (bottom - top);
            paint.setColor(0xFF2E9BD6);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 6, paint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawText(values.get(n - 1 - i), x, y - 12, paint);
            paint.setColor(Color.GRAY);
            // There may be fewer dates than values; a value with no matching date is drawn without
            // one.
            if (n - 1 - i < dates.size()) {
                canvas.drawText(dates.get(n - 1 - i), x, getHeight() - pad / 4, paint);
            }
            lastX = x;
            lastY = y;
        }
        // A target of zero or below counts as no target: it neither widens the scale nor is drawn.
        if (target > 0) {
            float y = bottom - (target - min) / span * (bottom - top);
            paint.setColor(0xFF2EAD5B);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
            canvas.drawLine(pad, y, getWidth() - pad, y, paint);
        }
    }
}
