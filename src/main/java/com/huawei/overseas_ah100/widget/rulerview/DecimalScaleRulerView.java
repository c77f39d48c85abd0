/*
 * Shows a horizontal ruler whose centre marks the current value, and lets a sideways drag step
 * that value a tick at a time. initViewParam sets the range, the tick density and a start value,
 * which clamp snaps to a tick and keeps in range. onTouchEvent turns finger travel into whole
 * ticks and tells the listener of each real change. onDraw lays out only the ticks that fit within
 * half the width on either side of the centre.
 */
package com.huawei.overseas_ah100.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of tenths that is dragged sideways; the value under its centre is the one chosen. One
 * tick is a tenth of a unit, a long tick every whole unit carries its number. Each change is told
 * to the listener.
 */
public class DecimalScaleRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemSpacing = 20;
    private int minLineHeight = 20;
    private int middleLineHeight = 30;
    private int maxLineHeight = 40;
    private int textSize = 24;
    private float value;
    private float minValue;
    private float maxValue = 100;
    /** ticks per unit */
    private int perUnit = 10;
    private float lastX;
    private OnValueChangeListener listener;

    public DecimalScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParam(int itemSpacing, int minLineHeight, int middleLineHeight, int maxLineHeight, int textSize) {
        this.itemSpacing = itemSpacing;
        this.minLineHeight = minLineHeight;
        this.middleLineHeight = middleLineHeight;
        this.maxLineHeight = maxLineHeight;
        this.textSize = textSize;
        invalidate();
    }

    /**
     * @param factor units a long tick stands for
     */
    public void initViewParam(float value, float minValue, float maxValue, int factor) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Factor 1 gives ten ticks per unit and factor 2 twenty, so with factor 2 a tick is 0.05
        // of a unit while long ticks still fall on whole units.
        this.perUnit = 10 * factor;
        // The bounds and perUnit are set before this because clamp reads them.
        this.value = clamp(value);
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        // Snaps to the nearest tick, then bounds: with perUnit 10, 72.46 becomes 725 / 10 = 72.5.
        return Math.max(minValue, Math.min(maxValue, Math.round(v * perUnit) / (float) perUnit));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Moving the finger left raises the value. With spacing 20 and a 47 px move left,
                // ticks is round(2.35) = 2 and lastX shifts by only 40, so the other 7 px count
                // toward the next step.
                int ticks = Math.round((lastX - event.getX()) / itemSpacing);
                if (ticks != 0) {
                    lastX -= ticks * itemSpacing;
                    float moved = clamp(value + ticks / (float) perUnit);
                    // A step stopped at minValue or maxValue leaves the value as it was, so no
                    // redraw and no listener call follow.
                    if (moved != value) {
                        value = moved;
                        invalidate();
                        if (listener != null) {
                            listener.onValueChange(value);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float center = getWidth() / 2f;
        // These are the tick indices within center pixels of the value on each side; ticks outside
        // the range are skipped below.
        int first = (int) Math.ceil((value - center / itemSpacing / (float) perUnit) * perUnit);
        int last = (int) Math.floor((value + center / itemSpacing / (float) perUnit) * perUnit);
        for (int tick = first; tick <= last; tick++) {
            float v = tick / (float) perUnit;
            if (v < minValue || v > maxValue) {
                continue;
            }
            float x = center + (v - value) * perUnit * itemSpacing;
            // Every perUnit-th tick is long and labelled with its whole unit, each half unit gets
            // a middle tick, and the rest are short.
            int h = tick % perUnit == 0 ? maxLineHeight : tick % (perUnit / 2) == 0 ? middleLineHeight : minLineHeight;
            canvas.drawLine(x, 0, x, h / 2f, paint);
            if (tick % perUnit == 0) {
                canvas.drawText(String.valueOf(tick / perUnit), x, h / 2f + textSize, paint);
            }
        }
    }
}
