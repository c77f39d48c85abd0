/*
 * Draws a half ring across the view's width: a light grey track over the whole top half, then a
 * coloured arc from the left end sweeping clockwise in proportion to a progress of 0 to 100.
 */
package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The body score as a half ring: the grey track, and the score (0 to 100) in the colour of its band.
 */
public class WidgetHalfProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progressColor = Color.GRAY;

    public WidgetHalfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range input is pinned, so 130 draws the full arc and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void drawProgressBack(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 8f;
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        // The oval is centred on the bottom edge, so only its upper half is in the view; with
        // height 80 and width 400 the stroke is 10 and the radius min(200, 80) - 10 = 70.
        oval.set(getWidth() / 2f - r, getHeight() - r, getWidth() / 2f + r, getHeight() + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(progressColor);
        // Each point is 1.8 degrees, so 50 sweeps 90 degrees and 100 the whole 180.
        canvas.drawArc(oval, 180, progress * 1.8f, false, paint);
    }
}
